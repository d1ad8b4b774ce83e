/*
 * Keeps a weak reference to the current GameActivity, so holding the tracker does not keep that
 * activity alive, and offers two ways to get it. getActivity returns null when there is none,
 * while requireActivity throws one of three exceptions that tell apart why. showToast posts a
 * ToastRunnable to a handler bound to the constructing thread, so the toast is built on that
 * thread's looper.
 */
package app.core;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.display.ScreenSize;
import app.main.GameActivity;
import app.ui.ActivityProvider;

public class ActivityTracker implements ActivityProvider {
    @Nullable
    public WeakReference<GameActivity> activityRef;
    public final SourceResolver assetSource;
    /**
     * Read only by requireActivity, to choose which exception to throw when no reference is set.
     */
    public boolean destroyed;
    public final Handler mainHandler;

    public ScreenSize screenSize;

    @SuppressWarnings("WeakerAccess")
    public static class ActivityDestroyedException extends RuntimeException {
        public ActivityDestroyedException() {
            super("ActivityDestroyedException");
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class ActivityNotRegisteredException extends RuntimeException {
        public ActivityNotRegisteredException() {
            super("ActivityNotRegisteredException");
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class ActivityWeakReferenceException extends RuntimeException {
        public ActivityWeakReferenceException() {
            super("ActivityWeakReferenceException");
        }
    }

    public ActivityTracker(@NonNull final SourceResolver assetSource) {
        // Handler() binds to the looper of the thread running this constructor and throws if that
        // thread has none.
        this.mainHandler = new Handler();
        this.activityRef = null;
        this.assetSource = assetSource;
        this.destroyed = false;
        this.screenSize = null;
    }

    @Nullable
    public GameActivity getActivity() {
        if (this.activityRef == null) {
            return null;
        }
        return this.activityRef.get();
    }

    @NonNull
    public Object requireActivity() {
        final GameActivity host;
        // With no reference set, the destroyed flag picks the exception:
        // ActivityDestroyedException if set, else ActivityNotRegisteredException.
        if (this.activityRef == null) {
            if (this.destroyed) {
                throw new ActivityDestroyedException();
            }
            throw new ActivityNotRegisteredException();
        }
        host = this.activityRef.get();
        // A reference was set, but its activity has since been garbage collected.
        if (host == null) {
            throw new ActivityWeakReferenceException();
        }
        return host;
    }

    public void showToast(final String message) {
        // May be called from any thread; the activity lookup and the toast happen later on the
        // handler's thread.
        this.mainHandler.post(new ToastRunnable(this, message));
    }
}
