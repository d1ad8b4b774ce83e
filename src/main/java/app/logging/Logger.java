package app.logging;

import android.util.Log;

/**
 * The app's log, writing to logcat under one tag.
 */
public final class Logger {
    public final String tag;

    public Logger(String tag) { this.tag = tag; }

    public void log(String message) { Log.d(tag, message); }
}
