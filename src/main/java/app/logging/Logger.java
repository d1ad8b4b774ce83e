/*
 * Holds only the tag; MainApp builds it with "drums".
 */
package app.logging;

/**
 * The app's log under one tag, held by the Platform for the game.
 */
public final class Logger {
    public final String tag;

    public Logger(String tag) { this.tag = tag; }
}
