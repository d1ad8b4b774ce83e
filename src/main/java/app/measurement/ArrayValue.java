/*
 * Stores a sparse script array in a sorted map, so the length and the ascending indices come
 * straight from its keys.
 */
package app.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A sparse array of the interpreter: indices never set are holes, and the length is the highest
 * index set plus one.
 */
public final class ArrayValue implements Value {
    private final TreeMap<Integer, Value> elements = new TreeMap<>();

    /** The indices set, ascending, as they are when called; later changes don't affect the walk. */
    public Iterator<Integer> indices() {
        // The copy lets a caller set elements while walking without a
        // ConcurrentModificationException.
        return new ArrayList<>(elements.keySet()).iterator();
    }

    public boolean has(int index) {
        return elements.containsKey(index);
    }

    /** The element at index, or null for a hole. */
    public Value get(int index) {
        return elements.get(index);
    }

    public void set(int index, Value value) {
        elements.put(index, value);
    }

    public int length() {
        // Setting only index 5 gives a length of 6, with indices 0–4 as holes.
        return elements.isEmpty() ? 0 : elements.lastKey() + 1;
    }

    @Override
    public Boolean asBoolean() {
        // True even when no element is set.
        return Boolean.TRUE;
    }
}
