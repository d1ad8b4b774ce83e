/*
 * Builds the Platform once in Application.onCreate, before any activity starts; the resolver is
 * made first because the tracker takes it. The Platform keeps a reference to itself, so the result
 * need not be stored.
 */
package app.main;

import android.app.Application;

import app.audio.Audio;
import app.core.ActivityTracker;
import app.core.GlHelper;
import app.core.SourceResolver;
import app.logging.Logger;

/**
 * The Application: builds the Platform once per process, on the main thread, so the tracker's
 * Handler binds to the main looper.
 */
public class MainApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SourceResolver files = new SourceResolver(this);
        ActivityTracker tracker = new ActivityTracker(files);
        new Platform(tracker, new GlHelper(), files, new Audio(), new Logger("drums"));
    }
}
