/*
 * Pairs the URI a picker row opens with the text shown for it; both are fixed once built.
 */
package app.filelist;

/** One row of a picker page: the file's SourceResolver URI and the name shown for it. */
public class FileEntry {
    public final String path;
    public final String name;

    public FileEntry(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
