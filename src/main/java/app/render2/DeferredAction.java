/*
 * A Runnable whose kind picks one of three actions. Kind 0 asks the GameApp to pause unless it is
 * stopped, kind 1 clears its listener, and any other kind finishes the tracked activity if there
 * is one.
 */
package app.render2;

import app.main.GameActivity;
import app.core.ActivityTracker;

public final class DeferredAction implements Runnable {
  public final int kind; // 0: pause request, 1: listenerReset, other: activityFinish
  public final Object payload;

  public DeferredAction(GameApp app, int kind) {
    this.kind = kind;
    this.payload = app;
  }

  public DeferredAction(ActivityTracker tracker) {
    this.kind = 2;
    this.payload = tracker;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        GameApp app = (GameApp) this.payload;
        // stopped is read and both request flags are set under stateLock, so they change together.
        synchronized (app.stateLock) {
          if (!app.stopped) {
            app.pauseRequested = true;
            app.resumeRequested = false;
          }
        }
      } break;
      case 1: {
        ((GameApp) this.payload).listener = null;
      } break;
      default: {
        GameActivity act = ((ActivityTracker) this.payload).getActivity();
        if (act != null) {
          act.finish();
        }
      } break;
    }
  }
}
