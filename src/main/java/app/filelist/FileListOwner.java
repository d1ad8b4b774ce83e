package app.filelist;

/** What a file row belongs to: the page (FileListHolder) it is shown on. */
public interface FileListOwner {
}
