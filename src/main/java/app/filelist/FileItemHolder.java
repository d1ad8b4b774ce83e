/*
 * Represents one row of the file list and turns a tap on it into an action on the open-file
 * activity. The adapter in FileListHolder fills filePath and fileName when it binds the row, and
 * onClick reads the current mode from that same list holder to choose what happens.
 */
package app.filelist;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;

import app.drums.ResourceStrings;
import app.files.ActivityHolder;
import app.files.OpenFileDialogListener;

public class FileItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final FileListOwner owner;
    public String filePath;
    public String fileName;

    public final AppCompatTextView nameView;

    public FileItemHolder(View itemView, int displayNameResId, FileListOwner owner) {
        super(itemView);
        this.owner = owner;
        nameView = itemView.findViewById(displayNameResId);
        // Throws NullPointerException at construction if the row layout has no view with the given
        // id.
        nameView.getClass();
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The owner must be a FileListHolder and its host target an ActivityOpenFile, otherwise
        // these casts throw ClassCastException.
        FileListHolder listHolder = (FileListHolder) owner;
        ActivityHolder host = listHolder._host;
        int mode = listHolder.mode;
        ActivityOpenFile activity = (ActivityOpenFile) host.target;
        switch (mode) {
            case 0:
            case 1:
                activity.onFileClicked(filePath, fileName, 1);
                break;
            case 2: {
                // Lets the user pick what to do with the file.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog reports the chosen entry by its index in this array, so delete,
                // rename and open reach the listener as 0, 1 and 2.
                String[] items = {
                        ResourceStrings.deleteLabel,
                        ResourceStrings.renameLabel,
                        ResourceStrings.openLabel};
                String title = ResourceStrings.fileLabel + ": " + fileName;
                builder.setTitle(title);
                OpenFileDialogListener listener = new OpenFileDialogListener(activity, filePath, fileName);
                builder.setItems(items, listener);
                builder.show();
                break;
            }
            case 3:
                activity.onFileClicked(filePath, fileName, 3);
                break;
            // Modes outside 0 to 3 throw here rather than being ignored.
            default:
                throw new RuntimeException();
        }
    }
}
