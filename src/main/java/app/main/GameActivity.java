/*
 * Bridges Android and a GameApp: onCreate registers the activity with the Platform's tracker,
 * picks the game and starts a GLSurfaceView whose renderer resizes and draws it on the GL thread.
 * Input arriving on the UI thread becomes touch events and navigation posts, and lifecycle calls
 * set the game's running, resumeRequested and stopped flags under its locks for the GL thread to
 * act on.
 */
package app.main;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.core.ActivityTracker;
import app.render2.DeferredAction;
import app.render2.GameApp;
import app.render2.GameListener;
import app.render2.NavigationController;
import app.render2.TouchEvent;

/**
 * Hosts a game in a GL ES 2 view: the GL thread sizes and draws it, touches and keys go into its
 * pools, pointer-downs also reach game.listener on the UI thread, and pause and resume become
 * requests the next frame carries out.
 */
public class GameActivity extends Activity {
    public GameApp game;
    public GLSurfaceView view;

    /** One frame on the GL thread. */
    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Set under game.lock on every frame, including the one queued from onPause.
            synchronized (game.lock) {
                game.running = true;
            }
            game.renderFrame();
        }
    };

    public final GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            // A new GL context after the first one lost every texture and the program.
            if (game.loaded) game.createShaders();
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            game.resize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            frame.run();
        }
    };

    /** The game this activity hosts; by default the current one. The launcher builds its own. */
    public GameApp createGame() {
        return GameApp.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityTracker tracker = Platform.get().view;
        // Weak, so the tracker does not keep a finished activity alive.
        tracker.activityRef = new WeakReference<>(this);
        tracker.destroyed = false;
        // game is set before setRenderer starts the GL thread, whose callbacks read it.
        game = createGame();
        view = new GLSurfaceView(this);
        view.setEGLContextClientVersion(2);
        // Asks to keep the GL context across pauses; when the system drops it anyway,
        // onSurfaceCreated rebuilds the shaders.
        view.setPreserveEGLContextOnPause(true);
        view.setRenderer(renderer);
        setContentView(view);
    }

    public void requestRender() {
        view.requestRender();
    }

    /** Surface pixels with y flipped to the GL convention (0 at the bottom). */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Read once per event; with a height of 1920, a touch at y 100 becomes y 1820.
        final float height = game.height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The action index picks the pointer that just went down; the listener is then
                // called at once on the UI thread, without waiting for a frame.
                final int i = e.getActionIndex(), id = e.getPointerId(i);
                final float x = e.getX(i), y = height - e.getY(i);
                game.addTouchEvent(TouchEvent.TouchAction.DOWN, id, x, y);
                final GameListener listener = game.listener;
                if (listener != null) listener.onPointerDown(id, x, y);
            } break;
            case MotionEvent.ACTION_MOVE:
                // One MOVE event carries every pointer, so each one is forwarded.
                for (int i = 0; i < e.getPointerCount(); i++)
                    game.addTouchEvent(TouchEvent.TouchAction.MOVE, e.getPointerId(i), e.getX(i), height - e.getY(i));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Only the lifted pointer ends; the others stay down.
                final int i = e.getActionIndex();
                game.addTouchEvent(TouchEvent.TouchAction.UP, e.getPointerId(i), e.getX(i), height - e.getY(i));
            } break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends every pointer, so the game holds no stuck touches.
                for (int i = 0; i < e.getPointerCount(); i++)
                    game.addTouchEvent(TouchEvent.TouchAction.UP, e.getPointerId(i), e.getX(i), height - e.getY(i));
                break;
            default:
                return super.onTouchEvent(e);
        }
        // Returning true keeps the rest of the gesture coming to this method.
        return true;
    }

    /** Posts a navigation key to the game's screen. */
    public void navigate(NavigationController.NavigationTarget target) {
        // The controller comes from the renderCallbacks pool and must be filled before post hands
        // it to the game.
        final NavigationController c = game.renderCallbacks.obtain();
        c.target = target;
        game.renderCallbacks.post(c);
    }

    @Override
    public void onBackPressed() {
        // Back reaches the game as a navigation instead of finishing the activity, since super is
        // not called.
        navigate(NavigationController.NavigationTarget.BACK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only MENU is consumed; every other key keeps its default behaviour.
        if (keyCode != KeyEvent.KEYCODE_MENU) return super.onKeyDown(keyCode, event);
        navigate(NavigationController.NavigationTarget.MENU);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause request is carried out by one more frame, which the GL thread runs before it
        // pauses.
        new DeferredAction(game, 0).run();
        view.queueEvent(frame);
        view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (game.stateLock) {
            // Checked under stateLock, which onDestroy also holds when it sets stopped, so a
            // destroyed game is never flagged for resume.
            if (!game.stopped) game.resumeRequested = true;
        }
        view.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (game.stateLock) {
            game.stopped = true;
        }
        final ActivityTracker tracker = Platform.get().view;
        // Cleared only if the tracker still points here; an activity that registered since is left
        // in place.
        if (tracker.getActivity() == this) {
            tracker.activityRef = null;
            tracker.destroyed = true;
        }
    }
}
