/*
 * Opens Android UI from the game on the main thread: dispatch posts the file-picker launch to the
 * tracker's main handler, and task builds the rating dialog when run. Both cast the provider to
 * ActivityTracker and take its current activity at run time, not at construction.
 */
package app.drums;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;

import app.core.ActivityTracker;
import app.ui.ActivityProvider;

/**
 * The kit screen's bridge to Android UI, on the main thread: the file picker and the rate prompt.
 */
public class Navigator {
    public final ActivityProvider activity;

    /** Asks to rate the app; rate now (store page) and never ask again both stop the asking. */
    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Runs on the calling thread without posting, so it must itself be run on the main
            // thread, for example through the tracker's handler.
            final Activity host = (Activity) ((ActivityTracker) activity).requireActivity();
            final DialogInterface.OnClickListener stopAsking = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons that use this listener clear RatingSettings.ratingDialogShown;
                    // only the positive one also opens the store page for this package.
                    RatingSettings.ratingDialogShown = false;
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        host.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + host.getPackageName())));
                    }
                }
            };
            // Ask later has no listener, so it only closes the dialog and leaves the flag as it
            // was.
            new AlertDialog.Builder(host)
                    .setMessage(ResourceStrings.rateAppMessage)
                    .setPositiveButton(ResourceStrings.rateNowLabel, stopAsking)
                    .setNeutralButton(ResourceStrings.askLaterLabel, null)
                    .setNegativeButton(ResourceStrings.neverAskAgainLabel, stopAsking)
                    .show();
        }
    };

    public Navigator(ActivityProvider activity) {
        this.activity = activity;
    }

    /**
     * Opens the file picker for result (request code 0) on the tracked activity: 0 music tracks,
     * 2 MIDI files (own takes and rhythm patterns).
     */
    public void dispatch(final int what) {
        final ActivityTracker tracker = (ActivityTracker) activity;
        // Posting moves the launch onto the main thread, so dispatch may be called from another
        // thread.
        tracker.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity host = (Activity) tracker.requireActivity();
                // Both modes use request code 0; the mode travels in the EXTRA_MODE extra.
                host.startActivityForResult(new Intent(host, ActivityOpenFile.class)
                        .putExtra(ActivityOpenFile.EXTRA_MODE, what), 0);
            }
        });
    }
}
