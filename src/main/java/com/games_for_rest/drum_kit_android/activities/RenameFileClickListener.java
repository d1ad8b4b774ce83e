/*
 * Dialog click handler that builds a target URI in the file's own directory from the typed name
 * and the old extension. It checks through SourceResolver that nothing exists there and then
 * renames the underlying File. It toasts when the name is taken or the rename fails.
 */
package com.games_for_rest.drum_kit_android.activities;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import java.io.FileNotFoundException;
import java.io.IOException;

import app.core.FileSource;
import app.drums.ResourceStrings;
import app.storage.PathUtils;

/**
 * The confirmed rename of a take: the typed name gets the file's old extension back; a name that
 * is taken is refused with already_exists. The files are listed again.
 */
public class RenameFileClickListener implements DialogInterface.OnClickListener {
    public final ActivityOpenFile activity;
    public final TextInputEditText newName;
    public final String uri;

    public RenameFileClickListener(ActivityOpenFile activity, TextInputEditText newName, String uri) {
        this.activity = activity;
        this.newName = newName;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String extension = PathUtils.getExtension(PathUtils.fileName(uri));
        // For example, "take1.mid" renamed to "groove" becomes "groove.mid", and a file with no
        // extension gets the typed name as is.
        String name = newName.getText().toString() + (extension.isEmpty() ? "" : "." + extension);
        String path = PathUtils.stripScheme(uri);
        // Keeps the original scheme and the path up to and including its last slash, so the file
        // stays in its directory.
        String target = PathUtils.makeUri(PathUtils.getScheme(uri), path.substring(0, path.lastIndexOf('/') + 1) + name);
        try {
            // If verifyExists succeeds, the target exists and the rename is refused; only
            // FileNotFoundException lets the rename go ahead.
            activity.resourceHelper.resolve(target).verifyExists();
            activity.toast(ResourceStrings.alreadyExistsMessage, name);
            return;
        } catch (FileNotFoundException free) {
            // The name is free.
        } catch (IOException e) {
            // Other I/O failures during the check are rethrown unchecked, since onClick cannot
            // declare IOException.
            throw new RuntimeException(e);
        }
        // Takes live in internal storage, which is file-backed.
        if (!((FileSource) activity.resourceHelper.resolve(uri)).file.renameTo(((FileSource) activity.resourceHelper.resolve(target)).file)) {
            // File.renameTo reports failure by returning false, which gives the error toast.
            activity.toast(ResourceStrings.errorLabel, name);
        }
        // Reached after both a successful and a failed rename, but not when the name is taken,
        // because that path returns early.
        activity.refresh();
    }
}
