/*
 * Maps int keys to values with a linear scan of entries; get returns the first entry with the key,
 * so a duplicate appended later is never found. Entry is an inner class, so creating one needs a
 * map instance.
 */
package app.collections;

/**
 * Map from an int key (a touch pointer id) to a value; callers append new entries to
 * {@code entries} themselves.
 */
public class IntKeyMap {
    public final FileEntryList<Entry> entries = new FileEntryList<>();

    public class Entry {
        public final int key;
        public Object value;
        /** The entry this one was chained after (callers give null). */
        public Entry next;

        public Entry(int key, Object value, Entry next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

    /** The entry of {@code key}, or null when absent. */
    public Entry get(int key) {
        for (int i = 0; i < entries.size; i++) {
            Entry entry = entries.get(i);
            if (entry.key == key) return entry;
        }
        return null;
    }
}
