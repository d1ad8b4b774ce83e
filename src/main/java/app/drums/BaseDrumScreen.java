package app.drums;

import android.app.Activity;

import androidx.lifecycle.l_2;

import freed0m.dev.drums_free.DrumsFreeRunner;

import app.audio.Player;

import app.collections.EntryStore;

import app.collections.FileEntryList;

import app.core.ActivityTracker;

import app.core.AudioPlayer;

import app.core.SourceResolver;

import app.format.VersionReader;

import app.render2.EventQueue;

import app.render2.GameApp;

import app.render2.PoolItem;

import app.session.SessionConnector;

import app.text.KeyValueParser;

import app.ui.ActivityProvider;

/**
 * Drum screen base: loads rating settings on resize, plays chosen files, and routes touches
 * through the session connector before onTouchMessage.
 */
public abstract class BaseDrumScreen extends GameApp implements DrumScreen {
    /**
     * Volatile because touchTask reads it when it runs, possibly on a different thread from the
     * one calling onTouch.
     */
    public volatile int touchState;
    public boolean active;
    public final AppRunner runner;
    public String fileName;
    public final Player fileStore;
    public final RatingSettings ratingSettings;
    /**
     * Posts message 1005 with the current state. MessageHandler then calls onTouchMessage with
     * touchState read again at handling time, not with slot.
     */
    public final Runnable touchTask = new Runnable() {
        @Override
        public void run() {
            int state = BaseDrumScreen.this.touchState;
            EventQueue queue = GameApp.instance.eventQueue;
            PoolItem message = queue.obtain();
            message.priority = 1005;
            message.slot = state;
            queue.push(message);
        }
    };

    public BaseDrumScreen(AppRunner runner) {
        this.runner = runner;
        l_2 host = (l_2)this.platform.host;
        this.fileStore = new AudioPlayer((SourceResolver)host.n);
        this.ratingSettings = new RatingSettings(this.graphics);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // A missing file means no saved settings: the dialog flag becomes true and the count
        // becomes 0. A file must have exactly two lines, with both keys on the second; anything
        // else throws.
        EntryStore lines = VersionReader.readVersion(this.ratingSettings.settingsFile, 1);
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
            RatingSettings.ratingDialogShown = Boolean.parseBoolean(KeyValueParser.read(line, "is_show_rating_dialog="));
            count = Integer.parseInt(KeyValueParser.read(line, "rating_count="));
        }

        RatingSettings.ratingCount = count;
        // Adds one MessageHandler per call, so messages 1002 and 1005 reach this screen only after
        // the first resize.
        this.eventQueue.addCallback(new MessageHandler(this));
    }

    /**
     * With a session client, the action is deferred: touchTask becomes pendingTask and
     * bindActivity is posted to the main handler. Without a client, it runs at once, and a pending
     * connection is started only once by clearing connected before connectTask is posted.
     */
    public void onTouch(int state) {
        this.touchState = state;
        AppRunner appRunner = this.runner;
        Runnable task = this.touchTask;
        SessionConnector connector = ((DrumsFreeRunner)appRunner).sessionConnector;
        // The activity is looked up lazily, on the first touch.
        if (connector.activity == null) {
            connector.activity = (Activity)((ActivityTracker)connector.registry).requireActivity();
        }

        boolean posted;
        if (connector.client == null) {
            posted = false;
            if (connector.connected) {
                connector.connected = false;
                ActivityProvider registry = connector.registry;
                Runnable connectTask = connector.connectTask;
                ((ActivityTracker)registry).mainHandler.post(connectTask);
            }
        } else {
            connector.pendingTask = task;
            ActivityProvider registry = connector.registry;
            Runnable bindTask = connector.bindActivity;
            ((ActivityTracker)registry).mainHandler.post(bindTask);
            posted = true;
        }

        if (!posted) {
            this.onTouchMessage(state);
        }

    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onTouchMessage(int state) {
    }

    public void showMessage(String text) {
        ActivityProvider provider = this.view;
        String message = ResourceStrings.errorLabel + " " + text;
        ((ActivityTracker)provider).showToast(message);
    }
}
