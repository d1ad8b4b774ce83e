/*
 * Turns a choice from the file actions list into an action on the file picked in ActivityOpenFile.
 * Choice 0 opens a delete confirmation whose positive button hands off to DeleteFileClickListener.
 * Choice 1 opens a rename dialog prefilled with the name minus its extension and passes the edit
 * field to RenameFileClickListener. Choice 2 returns the file to the caller by finishing the
 * activity with result code 2. All three paths share the uri and displayName fixed at
 * construction.
 */
package app.files;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;
import com.games_for_rest.drum_kit_android.activities.DeleteFileClickListener;
import com.games_for_rest.drum_kit_android.activities.RenameFileClickListener;
import com.google.android.material.textfield.TextInputEditText;

import app.drums.ResourceStrings;

public final class OpenFileDialogListener implements DialogInterface.OnClickListener {
    public final ActivityOpenFile activity;
    public final String uri;
    public final String displayName;

    public OpenFileDialogListener(final ActivityOpenFile activity, final String uri, final String displayName) {
        this.activity = activity;
        this.uri = uri;
        this.displayName = displayName;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // which is the index of the tapped item, and any index outside 0 to 2 throws.
        switch (which) {
            case 0: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(ResourceStrings.deleteFileQuestion);
                builder.setMessage(displayName);
                // A null listener on the negative button just dismisses the dialog without
                // deleting.
                builder.setNegativeButton(ResourceStrings.noLabel, null);
                builder.setPositiveButton(ResourceStrings.deleteLabel, new DeleteFileClickListener(activity, uri, displayName));
                builder.show();

                break;
            }

            case 1: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(ResourceStrings.renameCaption);
                builder.setMessage(displayName);

                final View view = activity.getLayoutInflater()
                        .inflate(activity.resourceHelper.getResourceId("dialog_rename", "layout"), null);
                final TextInputEditText text = view.findViewById(activity.resourceHelper.getResourceId("text_view_new_filename", "id"));

                // Only the last dot counts, so "kick.wav" is offered as "kick" and "a.b.wav" as
                // "a.b". A name with no dot is offered whole, and ".cfg" gives an empty field.
                final int lastDot = displayName.lastIndexOf('.');
                final String dialogFilename = lastDot != -1 ? displayName.substring(0, lastDot) : displayName;

                text.setText(dialogFilename);
                // Selecting the whole prefilled text lets typing replace the name outright.
                text.setSelection(0, dialogFilename.length());

                builder.setView(view);
                builder.setNegativeButton(ResourceStrings.cancelLabel, null);
                builder.setPositiveButton(ResourceStrings.renameLabel, new RenameFileClickListener(activity, text, uri));
                builder.show();

                break;
            }

            case 2: {
                final Intent intent = new Intent();

                intent.putExtra("URI", uri);
                intent.putExtra("DISPLAY_NAME", displayName);

                // For request code 0, OpenFileResultHandler turns result code 2 with these two
                // extras into event 1001.
                activity.setResult(2, intent);
                activity.finish();

                break;
            }

            default: {
                throw new RuntimeException();
            }
        }
    }
}
