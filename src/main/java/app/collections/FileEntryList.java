/*
 * Growable array with its fields exposed: ensureCapacity reallocates while keeping the first size
 * slots, add and addAll append after them, and removals null the freed slots so they hold no
 * references. Lookups check only the upper bound and match by identity.
 */
package app.collections;

/**
 * Allocation-light growable array. Callers read and write {@code items} and {@code size} directly
 * (fill {@code items[size]} after {@link #ensureCapacity}, then bump {@code size}).
 */
public class FileEntryList<T> implements EntryList<T> {
    public Object[] items;
    public int size;

    public FileEntryList() {
        this(16);
    }

    public FileEntryList(int capacity) {
        items = new Object[capacity];
    }

    /** Grows {@code items} so that it holds at least {@code capacity} slots; keeps the contents. */
    public void ensureCapacity(int capacity) {
        if (capacity > items.length) {
            // Grows to at least 7/4 of the length plus 8: with 16 slots, needing 17 gives max(17,
            // 28 + 8) = 36.
            Object[] grown = new Object[Math.max(capacity, items.length * 7 / 4 + 8)];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
    }

    public void add(T value) {
        ensureCapacity(size + 1);
        items[size++] = value;
    }

    public void addAll(FileEntryList<? extends T> other) {
        ensureCapacity(size + other.size);
        System.arraycopy(other.items, 0, items, size, other.size);
        size += other.size;
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        // A negative index passes this check and fails on the array access instead.
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        return (T) items[index];
    }

    /** The last element. */
    @SuppressWarnings("unchecked")
    public T peek() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return (T) items[size - 1];
    }

    /** Index of the first element identical to {@code value}, or -1. */
    public int indexOf(Object value) {
        // Compares with ==, not equals, unlike ArrayMap's key lookup.
        for (int i = 0; i < size; i++) if (items[i] == value) return i;
        return -1;
    }

    /** Removes the last element. */
    public void dropLast() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        items[--size] = null;
    }

    public void clear() {
        // Clears only the used slots and keeps the capacity.
        java.util.Arrays.fill(items, 0, size, null);
        size = 0;
    }
}
