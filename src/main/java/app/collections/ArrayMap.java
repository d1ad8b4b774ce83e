/*
 * Map kept as two parallel lists, keys and entries, in insertion order; every lookup scans entries
 * linearly, so cost grows with the number of keys.
 */
package app.collections;

/** Small insertion-ordered map; keys compared with {@code equals}. */
public class ArrayMap<K, V> {
    public final FileEntryList<K> keys = new FileEntryList<>();
    public final FileEntryList<Entry<K, V>> entries = new FileEntryList<>();

    public static class Entry<K, V> {
        public final K key;
        public V value;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Sets the value of {@code key}, replacing the old one if the key is present. */
    public void put(K key, V value) {
        // Replacing keeps the entry where it is, so the order reflects first insertion only.
        Entry<K, V> entry = getEntry(key);
        if (entry != null) {
            entry.value = value;
            return;
        }
        // Adding to both lists together keeps index i of keys matching entry i.
        keys.add(key);
        entries.add(new Entry<>(key, value));
    }

    /** The entry of {@code key}, or null when absent. */
    public Entry<K, V> getEntry(K key) {
        for (int i = 0; i < entries.size; i++) {
            Entry<K, V> entry = entries.get(i);
            // A null key is allowed and matches only a null key.
            if (key == null ? entry.key == null : key.equals(entry.key)) return entry;
        }
        return null;
    }

    public V get(K key) {
        Entry<K, V> entry = getEntry(key);
        return entry == null ? null : entry.value;
    }

    public V getValueAt(int index) {
        // Index in insertion order; an index at or past the size throws IndexOutOfBoundsException.
        return entries.get(index).value;
    }
}
