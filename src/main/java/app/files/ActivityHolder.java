package app.files;

import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;

import app.filelist.FileList;
import app.filelist.FileListView;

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

    public ActivityHolder(final FileListView.Holder target) {
        this.target = target;
    }
}
