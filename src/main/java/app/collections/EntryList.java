package app.collections;

/**
 * What a list of entries is typed as where only its kind matters (file lines, queued touches);
 * always a {@link FileEntryList}.
 */
public interface EntryList<T> {
}
