package app.files;

import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;

import app.collections.FileEntryList;
import app.filelist.FileEntry;
import app.filelist.FileList;
import app.filelist.FileListHolder;

// Holds either the activity or a list item holder as the listener target.
public final class ActivityHolder implements FileList.Listener {
    /**
     * Holds exactly one of the two types passed to the constructors, so callers must check its
     * runtime type.
     */
    public final Object target;

    public ActivityHolder(final ActivityOpenFile target) {
        this.target = target;
    }

    public ActivityHolder(final FileListHolder target) {
        this.target = target;
    }

    /** As the listener of a page's FileList, shows the listed files on that page. */
    @Override
    public void onFilesListed(final int mode, final boolean storageScanned, final FileEntryList<FileEntry> files) {
        ((FileListHolder) target).setFiles(mode, storageScanned, files);
    }
}
