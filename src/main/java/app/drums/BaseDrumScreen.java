package app.drums;

import android.app.Activity;

import freed0m.dev.drums_free.DrumsFreeRunner;

import app.collections.EntryList;

import app.collections.FileEntryList;

import app.core.ActivityTracker;

import app.core.AudioPlayer;

import app.format.VersionReader;

import app.render2.ItemPool;

import app.render2.GameApp;

import app.render2.PoolItem;

import app.session.SessionConnector;

import app.text.LineFields;

import app.ui.ActivityProvider;

/**
 * Drum screen base: loads rating settings on resize, plays chosen files, and routes a kit choice
 * through the session connector before openKit.
 */
public abstract class BaseDrumScreen extends GameApp implements DrumScreen {
    /**
     * Volatile because openKitTask reads it when it runs, possibly on a different thread from the
     * one calling select.
     */
    public volatile int selectedKit;
    public boolean active;
    public final AppRunner runner;
    public String fileName;
    /** Whether the track was playing when the app paused; a resume starts it again. */
    public boolean playingAtPause;
    public final AudioPlayer musicPlayer;
    public final RatingSettings ratingSettings;
    /**
     * Posts message 1005 with the selected kit. MessageHandler then calls openKit with
     * the kit kept in slot.
     */
    public final Runnable openKitTask = new Runnable() {
        @Override
        public void run() {
            int kit = BaseDrumScreen.this.selectedKit;
            ItemPool queue = GameApp.instance.eventQueue;
            PoolItem message = queue.obtain();
            message.priority = 1005;
            message.slot = kit;
            queue.post(message);
        }
    };

    public BaseDrumScreen(AppRunner runner) {
        this.runner = runner;
        this.musicPlayer = new AudioPlayer(this.platform.files);
        this.ratingSettings = new RatingSettings(this.resolver);
    }

    @Override
    public void resize(int width, int height) {
        final boolean first = !this.loaded;
        super.resize(width, height);
        // The settings are read and the handler registered on the first size only.
        if (!first) return;
        // A missing file means no saved settings: the dialog flag becomes true and the count
        // becomes 0. A file must have exactly two lines, with both keys on the second; anything
        // else throws.
        EntryList lines = VersionReader.readVersion(this.ratingSettings.settingsFile, 1);
        int count;
        if (lines == null) {
            RatingSettings.ratingDialogShown = true;
            count = 0;
        } else {
            FileEntryList lineList = (FileEntryList)lines;
            if (lineList.size != 2) {
                throw new RuntimeException();
            }

            String line = (String)lineList.get(1);
            RatingSettings.ratingDialogShown = Boolean.parseBoolean(LineFields.getValue(line, "is_show_rating_dialog="));
            count = Integer.parseInt(LineFields.getValue(line, "rating_count="));
        }

        RatingSettings.ratingCount = count;
        // Messages 1002 and 1005 reach this screen only after the first resize.
        this.eventQueue.register(new MessageHandler(this));
    }

    /**
     * With a session client, the action is deferred: openKitTask becomes pendingTask and
     * showAdTask is posted to the main handler. Without a client, it runs at once; if the last ad
     * load failed, loadFailed is cleared and connectTask is posted, so one new load starts.
     */
    @Override
    public void select(int kit) {
        this.selectedKit = kit;
        SessionConnector connector = ((DrumsFreeRunner)this.runner).sessionConnector;
        // The activity is looked up lazily, on the first touch.
        if (connector.activity == null) {
            connector.activity = (Activity)((ActivityTracker)connector.registry).requireActivity();
        }

        boolean posted;
        if (connector.client == null) {
            posted = false;
            if (connector.loadFailed) {
                connector.loadFailed = false;
                ((ActivityTracker)connector.registry).mainHandler.post(connector.connectTask);
            }
        } else {
            connector.pendingTask = this.openKitTask;
            ((ActivityTracker)connector.registry).mainHandler.post(connector.showAdTask);
            posted = true;
        }

        if (!posted) {
            this.openKit(kit);
        }

    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void openKit(int kit) {
    }

    public void showMessage(String text) {
        ActivityProvider provider = this.view;
        String message = ResourceStrings.errorLabel + " " + text;
        ((ActivityTracker)provider).showToast(message);
    }
}
