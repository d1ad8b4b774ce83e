package freed0m.dev.drums_free.stubs;

import android.opengl.GLSurfaceView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the GL thread and EGL surface of android.opengl.GLSurfaceView under Robolectric:
 * no thread is started; the test or the launcher plays the GL thread on its own thread with
 * surface(view, w, h) and frame(view), which runs the events queued with queueEvent first, as
 * the real GL thread does. onPause/onResume stay no-ops (ShadowGLSurfaceView).
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewStandIn extends ShadowGLSurfaceView {
    private GLSurfaceView.Renderer renderer;
    private final List<Runnable> events = new ArrayList<>();
    private int renderRequests;

    @Implementation protected void setRenderer(GLSurfaceView.Renderer renderer) { this.renderer = renderer; }
    /**
     * The mode is ignored: a frame runs only when frame is called.
     */
    @Implementation protected void setRenderMode(int mode) {}
    /**
     * A request is only counted; nothing draws until frame is called.
     */
    @Implementation protected void requestRender() { renderRequests++; }
    @Implementation protected void queueEvent(Runnable r) { events.add(r); }

    private static GLSurfaceViewStandIn of(GLSurfaceView view) { return Shadow.extract(view); }

    /** A new surface of this size: onSurfaceCreated, then onSurfaceChanged. */
    public static void surface(GLSurfaceView view, int width, int height) {
        GLSurfaceViewStandIn standIn = of(view);
        // Null stands for the GL10 and EGLConfig a real surface passes.
        standIn.renderer.onSurfaceCreated(null, null);
        standIn.renderer.onSurfaceChanged(null, width, height);
    }

    /** One turn of the GL thread: queued events, then onDrawFrame. */
    public static void frame(GLSurfaceView view) {
        events(view);
        of(view).renderer.onDrawFrame(null);
    }

    /** Runs only the queued events (what the GL thread does before it pauses). */
    public static void events(GLSurfaceView view) {
        GLSurfaceViewStandIn standIn = of(view);
        while (!standIn.events.isEmpty()) standIn.events.remove(0).run();
    }

    public static int renderRequests(GLSurfaceView view) { return of(view).renderRequests; }
}
