/*
 * Holds the process's shared services; each constructor call stores itself in a static field that
 * get returns, so the newest Platform replaces any older one.
 */
package app.main;

import app.audio.Audio;
import app.core.ActivityTracker;
import app.core.GlHelper;
import app.core.SourceResolver;
import app.logging.Logger;

/**
 * Process-wide services, built once on the main thread by MainApp before any game exists
 * (GameApp's field initialisers read it).
 */
public final class Platform {
    private static Platform instance;

    /**
     * The ActivityTracker that GameActivity registers into and clears from.
     */
    public final ActivityTracker view;
    public final GlHelper gl;
    public final SourceResolver files;
    public final Audio audio;
    public final Logger logger;

    public Platform(ActivityTracker view, GlHelper gl, SourceResolver files, Audio audio, Logger logger) {
        this.view = view;
        this.gl = gl;
        this.files = files;
        this.audio = audio;
        this.logger = logger;
        // Set last, after every field has been assigned.
        instance = this;
    }

    /** The platform built last; null before the Application has started. */
    public static Platform get() { return instance; }
}
