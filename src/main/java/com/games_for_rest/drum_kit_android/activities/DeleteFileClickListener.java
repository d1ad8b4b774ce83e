/*
 * Dialog click handler that deletes the file behind a URI through the activity's SourceResolver,
 * toasts success or failure with the display name, and refreshes the lists after both outcomes.
 */
package com.games_for_rest.drum_kit_android.activities;

import android.content.DialogInterface;

import java.io.IOException;

import app.drums.ResourceStrings;

/**
 * The confirmed delete of a take: deletes the file, toasts the outcome and lists the files again.
 */
public class DeleteFileClickListener implements DialogInterface.OnClickListener {
    public final ActivityOpenFile activity;
    public final String uri;
    public final String displayName;

    public DeleteFileClickListener(ActivityOpenFile activity, String uri, String displayName) {
        this.activity = activity;
        this.uri = uri;
        this.displayName = displayName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // An IOException from this line gives the cannot-delete toast instead of the deleted
            // one.
            activity.resourceHelper.resolve(uri).delete();
            activity.toast(ResourceStrings.deletedMessage, displayName);
        } catch (IOException e) {
            activity.toast(ResourceStrings.cannotDeleteFileMessage, displayName);
        }
        // Runs after both outcomes, so the lists show the file's real state.
        activity.refresh();
    }
}
