/*
 * Runs the launcher as a command-line session. main runs this class's single test through JUnit;
 * the test starts the launcher, carries out the actions and prints a report after each one. Open
 * activities sit on a stack of controllers. settle renders GL frames and advances main-looper
 * time, pushes activities started for a result and pops finished ones, handing back their results.
 * report names each drawn quad by matching its texture and coordinates against keys built in
 * start, and adds music changes, new sound playbacks, new toasts and any showing dialog.
 */
package freed0m.dev.drums_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import app.collections.ArrayMap;
import app.drums.BaseDrumScreen;
import app.events.MixerScreen;
import app.main.GameActivity;
import app.texture.TextureAtlas;
import app.texture.TextureRegion;
import app.texture.UvQuad;
import freed0m.dev.drums_free.stubs.GLES20StandIn;
import freed0m.dev.drums_free.stubs.GLSurfaceViewStandIn;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone: starts the launcher under Robolectric, gives its GL view a surface (-Dsize=WxH), drives
 * frames, carries out -Dactions (";"-separated) and prints what a user notices after each step.
 *   mvn -q test-compile exec:exec -Dactions="tap 400 300;wait 500;back"
 * Taps are surface pixels from the top-left corner. Surefire skips it (no "Test" in the name).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Runs run() outside the test runner. The exit code is 0 only if it passed, and each failure's
     * trace is printed.
     */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Launch.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the open activities, top first; top() is the one that receives input.
     */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Result requests of activities that settle pushed, popped as those activities finish.
     */
    final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
    /**
     * regions maps a texture name plus quad coordinates to a region name. sounds maps a descriptor
     * key to an asset name and is sorted, so sounds print in name order.
     */
    final Map<String, String> regions = new HashMap<>(), sounds = new TreeMap<>();
    /**
     * Playbacks already printed for each sound key of the current pool.
     */
    final Map<String, Integer> played = new HashMap<>();
    int width = 1280, height = 720, toasts;
    boolean paused;
    /**
     * The last printed music line. It starts empty, so the first game report prints one.
     */
    String music = "";
    /**
     * The pool seen last; a different pool resets played.
     */
    Object pool;

    Activity top() { return stack.peek().get(); }

    @Test public void run() throws Exception {
        String[] size = System.getProperty("size", "1280x720").split("x");
        width = Integer.parseInt(size[0]); height = Integer.parseInt(size[1]);
        // At mdpi one dp is one pixel, so -Dsize=1280x720 gives a 1280x720 display.
        RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi"); // the display is the surface's size
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        System.out.println("[launch] " + info.activityInfo.name + " " + width + "x" + height);
        start(main);
        // Keys each sound asset by its offset and length in the asset file, which is the key
        // sounds() uses to look up playbacks.
        for (String s : app.getAssets().list("sounds")) {
            AssetFileDescriptor fd = app.getAssets().openFd("sounds/" + s);
            sounds.put("fd:" + fd.getStartOffset() + "+" + fd.getLength(), s);
            fd.close();
        }
        settle(3);
        report();
        for (String a : System.getProperty("actions", "").split(";")) {
            if (a.trim().isEmpty()) continue;
            System.out.println("> " + a.trim());
            // Splits off the action word, so "tap 400 300" gives tap and "400 300".
            act(a.trim().split(" ", 2));
            settle(6);
            report();
            if (stack.isEmpty()) break;
        }
    }

    void start(Intent intent) throws Exception {
        // settle calls this only for intents that resolve in this app.
        Class<? extends Activity> cls = Class.forName(app.getPackageManager().resolveActivity(intent, 0)
                .activityInfo.name).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (top() instanceof GameActivity) {
            GameActivity g = (GameActivity) top();
            GLSurfaceViewStandIn.surface(g.view, width, height);
            // Each region is keyed by its page's texture name and its first quad's eight floats.
            // Each of its 2x2 frames gets the key name#0 to name#3, so report can name a drawn
            // quad from its coordinates.
            for (int i = 0; i < g.game.atlases.entries.size; i++) {
                TextureAtlas atlas = g.game.atlases.entries.get(i).value;
                ArrayMap<String, UvQuad> m = atlas.data.regions;
                for (int j = 0; j < m.entries.size; j++) {
                    String name = m.entries.get(j).key;
                    regions.put(atlas.data.textureName + Arrays.toString(Arrays.copyOf(m.entries.get(j).value.vertices, 8)), name);
                    TextureRegion[] sheet = new TextureRegion(atlas.texture, m.entries.get(j).value).slice(1, 2, 2);
                    // putIfAbsent never lets a frame key replace one already present.
                    for (int k = 0; k < 4; k++) regions.putIfAbsent(atlas.data.textureName + Arrays.toString(sheet[k].quad.vertices), name + "#" + k);
                }
            }
        }
    }

    /** n turns of the phone: a GL frame (when the game shows), 16 ms of main-thread time. */
    void settle(int n) throws Exception {
        for (int i = 0; i < n && !stack.isEmpty(); i++) {
            if (top() instanceof GameActivity && !paused) GLSurfaceViewStandIn.frame(((GameActivity) top()).view);
            // The real sleep lets wall-clock animation advance, while idleFor moves the looper
            // clock on 16 ms and runs whatever falls due.
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Starts that are not for a result, or that resolve outside this app, are only
            // printed.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                System.out.println("[started] action=" + started.getAction() + " data=" + started.getData()
                        + (started.getComponent() == null ? "" : " " + started.getComponent().getShortClassName()));
                ShadowActivity.IntentForResult r = shadowOf(top()).getNextStartedActivityForResult();
                if (r != null && app.getPackageManager().resolveActivity(started, 0) != null) {
                    // Pauses the caller and records its request before the new activity is built
                    // on top.
                    stack.peek().pause();
                    pausedEvents();
                    requests.push(r);
                    start(started);
                }
            }
            // Tears down a finished activity and hands any pending request's result to the new top
            // before resuming it.
            if (top().isFinishing()) {
                System.out.println("[finished] " + top().getClass().getSimpleName());
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                if (stack.isEmpty()) return;
                if (!requests.isEmpty()) shadowOf(top()).receiveResult(requests.pop().intent,
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                stack.peek().resume();
            }
        }
    }

    void pausedEvents() {
        if (top() instanceof GameActivity) GLSurfaceViewStandIn.events(((GameActivity) top()).view);
    }

    void act(String[] a) throws Exception {
        String arg = a.length > 1 ? a[1] : "";
        float[] n = new float[4];
        String[] p = arg.split(" ");
        // Up to four numbers follow the action word, and non-numeric words leave 0, so "tap 400
        // 300" gives {400, 300, 0, 0}.
        for (int i = 0; i < Math.min(4, p.length); i++) if (p[i].matches("-?[0-9.]+")) n[i] = Float.parseFloat(p[i]);
        // A showing dialog takes back, click and type in place of the activity.
        Dialog d = dialog();
        switch (a[0]) {
            // A tap is down, two turns, then up at the same point, in surface pixels from the
            // top-left.
            case "tap": touch(MotionEvent.ACTION_DOWN, n[0], n[1]); settle(2); touch(MotionEvent.ACTION_UP, n[0], n[1]); break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, n[0], n[1]); settle(1);
                // Eight equal steps: "drag 0 0 800 0" moves through x = 100, 200, … 800 and then
                // lifts at the end point.
                for (int i = 1; i <= 8; i++) { touch(MotionEvent.ACTION_MOVE, n[0] + (n[2] - n[0]) * i / 8, n[1] + (n[3] - n[1]) * i / 8); settle(1); }
                touch(MotionEvent.ACTION_UP, n[2], n[3]); break;
            case "back": if (d != null) d.onBackPressed(); else top().onBackPressed(); break;
            // uptimeMillis follows the looper clock, which settle moves on 16 ms per turn, so
            // "wait 500" runs 32 turns.
            case "wait": for (long end = SystemClock.uptimeMillis() + (long) n[0]; SystemClock.uptimeMillis() < end; ) settle(1); break;
            case "click": click(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), arg); break;
            case "type": {
                View root = d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
                // Types into the focused text field, or else into the first visible one.
                View f = root.findFocus() instanceof EditText ? root.findFocus() : find(root, v -> v instanceof EditText);
                if (f != null) ((EditText) f).setText(arg); else System.out.println("[type] no text field");
            } break;
            case "put": {
                String[] q = arg.split(" ");
                // Copies a local file into the app's files directory, or into external storage
                // when the second word is external, replacing any file of the same name.
                File dir = q.length > 1 && q[1].equals("external") ? Environment.getExternalStorageDirectory() : app.getFilesDir();
                File src = new File(q[0]), dst = new File(dir, src.getName());
                dst.getParentFile().mkdirs();
                Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("[put] " + dst);
            } break;
            // Short names get the android.permission prefix, so "grant RECORD_AUDIO" grants
            // android.permission.RECORD_AUDIO.
            case "grant": shadowOf(app).grantPermissions(arg.contains(".") ? arg : "android.permission." + arg); break;
            // While paused, settle renders no frames until resume.
            case "pause": stack.peek().pause(); pausedEvents(); paused = true; break;
            case "resume": paused = false; stack.peek().resume(); break;
            default: System.out.println("[?] unknown action " + a[0]);
        }
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        top().dispatchTouchEvent(e);
        e.recycle();
    }

    void click(View root, String text) {
        // Finds the first visible TextView showing exactly this text, then climbs to the nearest
        // ancestor that takes clicks.
        View v = find(root, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
        while (v != null && !clicks(v) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v != null && clicks(v)) { v.performClick(); return; }
        // Failing that, clicks the first list row whose adapter item prints as the text.
        AbsListView list = (AbsListView) find(root, x -> x instanceof AbsListView);
        if (list != null && list.getAdapter() != null)
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) { list.performItemClick(null, i, i); return; }
        System.out.println("[click] nothing shows \"" + text + "\"");
    }

    /** A view a tap acts on: one with a click listener, or a tab (TabLayout's tabs select themselves). */
    static boolean clicks(View v) { return v.hasOnClickListeners() || v instanceof com.google.android.material.tabs.TabLayout.TabView; }

    /**
     * Searches depth-first in child order. A view that is not VISIBLE hides its whole subtree.
     */
    static View find(View v, java.util.function.Predicate<View> p) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * A list contributes its adapter items instead of its child views.
     */
    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" | ").append(((TextView) v).getText());
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null)
            for (int i = 0; i < ((AbsListView) v).getAdapter().getCount(); i++) sb.append(" | ").append(((AbsListView) v).getAdapter().getItem(i));
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /**
     * Only the latest dialog counts, and only while it is showing.
     */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    void report() {
        if (stack.isEmpty()) return;
        StringBuilder sb = new StringBuilder("[screen] " + top().getClass().getSimpleName());
        if (top() instanceof GameActivity) {
            BaseDrumScreen game = (BaseDrumScreen) ((GameActivity) top()).game;
            sb.append(" / ").append(game.screen.getClass().getSimpleName()).append(":");
            int glyphs = 0;
            for (GLES20StandIn.Quad q : GLES20StandIn.drawn()) {
                String name = null; // regions are told apart by their atlas page: pages share coordinates
                // The quad's texture handle picks the atlas whose key, joined with the
                // coordinates, is looked up.
                for (int i = 0; i < game.atlases.entries.size; i++)
                    if (game.atlases.entries.get(i).value.texture.handle == q.texture) name = regions.get(game.atlases.entries.get(i).key + Arrays.toString(q.uv));
                // Quads wholly off the surface are skipped. On-screen quads that match no region
                // are counted as glyphs.
                if (q.right <= 0 || q.left >= width || q.top <= 0 || q.bottom >= height) continue;
                if (name == null) { glyphs++; continue; }
                // Top is measured from the top edge, so at height 720 a quad whose top is 720
                // prints y 0; width x height follows.
                sb.append(String.format(" %s[%.0f,%.0f %.0fx%.0f]", name, q.left, height - q.top, q.right - q.left, q.top - q.bottom));
            }
            if (glyphs > 0) sb.append(" +").append(glyphs).append(" glyphs");
            // The line prints only when the player state, the track or the position changes.
            String m = game.fileName == null ? "no track" : shadowOf(game.musicPlayer.player).getState() + " '" + game.fileName + "' at "
                    + game.musicPlayer.getCurrentPosition() + " ms";
            if (!m.equals(music)) System.out.println("[music] " + (music = m));
            if (game.screen instanceof MixerScreen) sounds(((MixerScreen) game.screen).audio.soundPool);
        } else texts(top().getWindow().getDecorView(), sb);
        System.out.println(sb);
        List<Toast> shown = shadowOf(app).getShownToasts();
        // toasts carries over between reports, so each toast prints once.
        for (; toasts < shown.size(); toasts++)
            System.out.println("[toast] " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        Dialog d = dialog();
        if (d != null) { StringBuilder t = new StringBuilder("[dialog]"); texts(d.getWindow().getDecorView(), t); System.out.println(t); }
    }

    void sounds(android.media.SoundPool pool) {
        if (pool != this.pool) played.clear();
        this.pool = pool;
        ShadowSoundPool s = Shadow.extract(pool);
        for (Map.Entry<String, String> e : sounds.entrySet()) {
            List<ShadowSoundPool.Playback> l = s.getPathPlaybacks(e.getKey());
            // Prints only playbacks after those already counted for this key, with their left and
            // right volumes.
            for (int i = played.getOrDefault(e.getKey(), 0); i < l.size(); i++)
                System.out.printf("[sound] %s volume %.2f/%.2f%n", e.getValue(), l.get(i).leftVolume, l.get(i).rightVolume);
            played.put(e.getKey(), l.size());
        }
    }
}
