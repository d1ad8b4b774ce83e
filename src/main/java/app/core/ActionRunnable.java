/*
 * Packs one of three deferred actions into a Runnable, so the action runs later on whichever
 * thread calls run. Each constructor stores a target and an argument as Object together with a
 * kind code, and run casts both back by that code. Kind 0 opens an app by package name, 1 attaches
 * a listener to a game app, and 2 delivers an event to the listener that is a map entry's key.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import app.ui.ActivityProvider;
import app.render2.GameApp;
import app.render2.GameListener;
import app.listener.Event;
import app.listener.EventListener;

// Runs one of three deferred actions, selected by kind.
public final class ActionRunnable implements Runnable {
    public final Object argument;
    public final Object target;

    /**
     * Fixed by the constructor to 0, 1 or 2; run treats any value other than 0 and 1 as the event
     * case.
     */
    public final int kind;

    public ActionRunnable(final ActivityProvider activityProvider, final String packageName) {
        this.kind = 0;
        this.target = activityProvider;
        this.argument = packageName;
    }
    public ActionRunnable(final Map.Entry entry, final Event event) {
        this.kind = 2;
        this.target = entry;
        this.argument = event;
    }
    public ActionRunnable(final GameApp gameApp, final GameListener gameListener) {
        this.kind = 1;
        this.target = gameApp;
        this.argument = gameListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ActivityProvider activityProvider;
                final String packageName;
                activityProvider = (ActivityProvider) this.target;
                packageName = (String) this.argument;
                // requireActivity throws when no live activity is registered, so the action fails
                // instead of running without a context; the cast assumes the provider is an
                // ActivityTracker.
                final Context context = (Context) ((ActivityTracker) activityProvider).requireActivity();
                // The action name is built from the package, e.g. package "com.example.game" gives
                // "com.example.game.START_MAIN_ACTIVITY".
                Intent intent = new Intent(packageName + ".START_MAIN_ACTIVITY");
                // Falls back to the store page when the app is not installed.
                if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                }
                context.startActivity(intent);
                return;
            }
            case 1: {
                final GameApp gameApp;
                final GameListener gameListener;
                gameApp = (GameApp) this.target;
                gameListener = (GameListener) this.argument;
                // Only the field is replaced; nothing here tells the previous listener.
                gameApp.listener = gameListener;
                return;
            }
            default: {
                final Map.Entry entry;
                final Event event;
                entry = (Map.Entry) this.target;
                event = (Event) this.argument;
                // Only the entry's key is used; its value is ignored.
                final EventListener key = (EventListener) entry.getKey();
                key.onEvent(event);
                return;
            }
        }
    }
}
