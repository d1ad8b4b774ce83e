/*
 * Runs the game's frame loop and owns its shared GL state. The first resize loads fonts, atlases
 * and textures from asset directories, builds the sprite program and index buffer, registers the
 * pool listeners, then calls loadContent. Other threads hand work in through postRunnable
 * (runnables queued under lock, plus a frame request), and through sendEvent and addTouchEvent
 * (pooled items posted to pools). On the GL thread, renderFrame runs the queued runnables, applies
 * pause and resume requests, dispatches the three pools, then renders the current screen.
 */
package app.render2;

import android.opengl.GLES20;

import app.audio.Audio;
import app.collections.ArrayMap;
import app.collections.EntryList;
import app.collections.FileEntryList;
import app.collections.IntKeyMap;
import app.core.ActivityTracker;
import app.core.GlHelper;
import app.core.SourceResolver;
import app.drums.BaseDrumScreen;
import app.drums.MessageHandler;
import app.drums.RatingSettings;
import app.events.EventFilter;
import app.font.BitmapFont;
import app.format.Records;
import app.format.VersionReader;
import app.main.Platform;
import app.platform.AppListener;
import app.main.GameActivity;
import app.pool.ObjectPool;
import app.pool.PoolHost;
import app.sprite.SpriteBatch;
import app.storage.PathUtils;
import app.texture.GlTexture;
import app.texture.TextureAtlas;
import app.texture.TextureAtlasData;
import app.ui.ActivityProvider;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Глобальная игра
 */
public abstract class GameApp implements AppListener, PoolHost {
    /**
     * Wraps one TouchEvent so it can be held in tasks or in tracks.
     */
    public static class QueuedEvent {

        public TouchEvent event;

        public QueuedEvent(TouchEvent event) { this.event = event; }
    }

    /**
     * The first resize scans these directories, joining each listed name to its directory with "/"
     * to form the file path.
     */
    public static final String ATLAS_DIR = PathUtils.makeUri("asset", "autoload/atlases");
    public static final String TEXTURE_DIR = PathUtils.makeUri("asset", "autoload/textures");
    public static final String FONT_DIR = PathUtils.makeUri("asset", "autoload/fonts");

    /**
     * The constructor sets this, and sendEvent and postToMain read it, so a game must be built
     * before they are called; a later game replaces the earlier one.
     */
    public static GameApp instance;

    public boolean created;
    public boolean resized;

    /**
     * width and height hold the size from the last resize, and setScreen passes them on to each
     * new screen.
     */
    public int displayWidth;
    public int displayHeight;
    public int width;
    public int height;

    /**
     * Field initializers run before the constructor body, so platform and view are ready when the
     * constructor reads platform members.
     */
    public final Platform platform = Platform.get();
    public final ActivityProvider view = platform.view;
    public final ArrayMap<String, TextureAtlas> atlases = new ArrayMap<>();
    public final ArrayMap<String, GlTexture> textures = new ArrayMap<>();

    public final ArrayMap<String, BitmapFont> fonts = new ArrayMap<>();
    public final FileEntryList<QueuedEvent> tasks = new FileEntryList<>();
    public final EntryList<TouchEvent> touchQueue = new FileEntryList<>();
    /** Per pointer, its QueuedEvent holding the latest MOVE not yet dispatched. */
    public final IntKeyMap tracks = new IntKeyMap();
    public GameListener listener = null;
    /**
     * The end of the first resize sets this; from then on resize only forwards the size to the
     * screen.
     */
    public boolean loaded = false;
    public Screen screen;

    public final Audio audio;
    public final SpriteBatch shader;
    public final ObjectPool<NavigationController> renderCallbacks;
    public final ObjectPool<TouchEvent> touchPool;
    /**
     * Holds items from sendEvent until the next renderFrame dispatches them.
     */
    public final ItemPool eventQueue;


    public final GlHelper gl;
    public final SourceResolver resolver;



    /**
     * The GL helper, resolver and audio come from platform, which must exist before a game is
     * built.
     */
    public GameApp() {
        instance = this;

        // The pools take this game as host; their listeners are registered only at the end of the
        // first resize.
        this.eventQueue = new ItemPool(this);
        this.renderCallbacks = new ObjectPool<>(this, NavigationController::new);
        this.touchPool = new ObjectPool<>(this, SdkVersionFactory.sdkVersionReader);

        this.gl = platform.gl;
        this.resolver = platform.files;
        this.audio = platform.audio;

        // createShaders writes indices for 1000 quads, the same number passed here.
        this.shader = new SpriteBatch(gl, 1000);
    }

    /**
     * Fills a pooled item with the three values and posts it, so it reaches its listener during
     * the next frame rather than on the calling thread.
     */
    public static void sendEvent(int priority, String key, String value) {
        ItemPool queue = instance.eventQueue;
        PoolItem event = queue.obtain();

        event.priority = priority;
        event.key = key;
        event.value = value;

        queue.post(event);
    }

    /**
     * Runs r on the main handler of the view, which must be an ActivityTracker.
     */
    public static void postToMain(Runnable r) {
        ActivityTracker tracker = (ActivityTracker) instance.view;
        tracker.mainHandler.post(r);
    }
    /**
     * Loads every font, atlas and texture, then builds the GL program, so it must run on the
     * thread that owns the GL context. Only the first call loads; later ones resize the screen. An
     * unreadable directory listing becomes a RuntimeException.
     */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        // Later surface sizes only resize the current screen: the assets stay loaded (GameActivity
        // uploads them again after a lost GL context) and the listeners stay registered once.
        if(this.loaded) {
            ((Renderer) this.screen).resize(width, height);
            ((Renderer) this.screen).onResize();
            return;
        }

        final String[] files;
        try {
            // A directory that cannot be listed aborts loading with an unchecked exception.
            files = resolver.resolve(GameApp.FONT_DIR).list();
        } catch(final IOException ex) {
            throw new RuntimeException(ex);
        }

        for(int i = 0; i < files.length; i++) {
            final String name = files[i];
            final String ext = PathUtils.getExtension(name);

            // Only .fnt entries load, keyed by the full file name, so "title.fnt" is looked up as
            // "title.fnt".
            if(ext.equals("fnt")) {
                final String file = GameApp.FONT_DIR + "/" + name;
                fonts.put(name, new BitmapFont(gl, resolver, file));
            }
        }

        final String[] files2;
        try {
            files2 = resolver.resolve(ATLAS_DIR).list();
        } catch(final IOException ex) {
            throw new RuntimeException(ex);
        }

        for(int i = 0; i < files2.length; i++) {
            final String name = files2[i];
            final String ext = PathUtils.getExtension(name);

            if(ext.equals("atlas")) {
                final String file = GameApp.ATLAS_DIR + "/" + name;
                final TextureAtlasData data = new TextureAtlasData(resolver, file);

                // The atlas names its texture file, which is resolved in the atlas directory. The
                // atlas is stored under that texture name, not the .atlas file name, so two
                // atlases naming the same texture leave only the last.
                final String texFile = GameApp.ATLAS_DIR + "/" + data.textureName;
                final GlTexture texture = new GlTexture(gl, resolver.resolve(texFile));
                texture.setFilter(GlTexture.TextureFilter.LINEAR_MIPMAP_NEAREST, GlTexture.TextureFilter.LINEAR);
                // both wrap modes become 2; a change marks the texture dirty
                if(texture.wrapS != 2) {
                    texture.filtersDirty = true;
                    texture.wrapS = 2;
                }
                if(texture.wrapT != 2) {
                    texture.filtersDirty = true;
                    texture.wrapT = 2;
                }

                final TextureAtlas atlas = new TextureAtlas(data, texture);
                this.atlases.put(data.textureName, atlas);
            }
        }

        final String[] files3;
        try {
            files3 = resolver.resolve(GameApp.TEXTURE_DIR).list();
        } catch(final IOException ex) {
            throw new RuntimeException(ex);
        }

        // Every entry in the texture directory loads, with no extension check, keyed by its file
        // name.
        for(int i = 0; i < files3.length; i++) {
            final String name = files3[i];

            final String texFile = GameApp.TEXTURE_DIR + "/" + name;
            final GlTexture texture = new GlTexture(gl, resolver.resolve(texFile));
            texture.setFilter(GlTexture.TextureFilter.LINEAR_MIPMAP_NEAREST, GlTexture.TextureFilter.LINEAR);
            if(texture.wrapS != 2) {
                texture.filtersDirty = true;
                texture.wrapS = 2;
            }
            if(texture.wrapT != 2) {
                texture.filtersDirty = true;
                texture.wrapT = 2;
            }
            this.textures.put(name, texture);
        }
        // This runs after the three loading loops because createShaders uploads every loaded
        // texture.
        createShaders();
        this.renderCallbacks.register(new EventFilter(this));
        this.touchPool.register(new MessageHandler(this));
        // loaded is set before loadContent, so a resize made from inside loadContent only resizes
        // the screen.
        this.loaded = true;
        loadContent();
    }










    public abstract void loadContent();

    /**
     * Guards mainTasks, scheduled, running, stopping and paused between the posting threads and
     * the frame.
     */
    public final Object lock = new Object();
    public final FileEntryList<Runnable> mainTasks = new FileEntryList<>();
    public final FileEntryList<Runnable> renderTasks = new FileEntryList<>();
    /**
     * True while mainTasks holds runnables waiting for a frame. postRunnable sets it, and
     * renderFrame clears it when it takes the batch.
     */
    public boolean scheduled;
    public long startTime = System.nanoTime();
    public boolean running;
    public boolean paused;
    public boolean stopping;
    public boolean disposed;
    /** Pause and resume requests from the UI thread, consumed by the next frame. */
    public final Object stateLock = new Object();
    public boolean stopped;
    public boolean pauseRequested;
    public boolean resumeRequested;
    /**
     * A frame draws only while running is true, and the end of the frame clears running again.
     * stopping turns away a second call made while one is still in progress.
     */
    public final void renderFrame() {
        final Audio audio = this.audio;
        // getClass throws a NullPointerException if audio is null, so the frame fails before doing
        // any work.
        audio.getClass();

        final boolean scheduled;
        final Object lock = this.lock;
        final FileEntryList<Runnable> mainTasks = this.mainTasks;
        final FileEntryList<Runnable> renderTasks = this.renderTasks;

        synchronized(lock) {
            final boolean running = this.running;
            if(!running) return;
            this.paused = false;

            if(this.stopping) return;
            this.stopping = true;

            // The batch moves to renderTasks under the lock and runs after it is released. Posters
            // are therefore never blocked by running tasks, and a runnable that posts again lands
            // in mainTasks for the next frame.
            if(this.scheduled) {
                this.scheduled = false;
                scheduled = true;

                renderTasks.clear();
                renderTasks.addAll(mainTasks);
                mainTasks.clear();
            } else {
                scheduled = false;
            }
        }

        if(scheduled) {
            // The count is read once, so only the batch taken in this frame runs.
            final int count = renderTasks.size;
            for(int i = 0; i < count; i++) {
                renderTasks.get(i).run();
            }
        }

        final boolean pause, resume;
        // Both requests are read and cleared together, so each one is acted on in exactly one
        // frame.
        synchronized(this.stateLock) {
            pause = this.pauseRequested;
            resume = this.resumeRequested;
            this.pauseRequested = false;
            this.resumeRequested = false;
        }
        // Items posted from other threads reach their listeners before the screen draws.
        this.eventQueue.dispatch();
        this.renderCallbacks.dispatch();
        this.touchPool.dispatch();

        if(pause) {
            // Requires the concrete game to extend BaseDrumScreen. On a pause request the track's
            // playing state is remembered and the track paused, and the screen pauses.
            BaseDrumScreen drums = (BaseDrumScreen) this;
            drums.playingAtPause = drums.musicPlayer.isPlaying();
            drums.musicPlayer.pause();
            this.screen.pause();

            final RatingSettings settings = drums.ratingSettings;

            settings.getClass();
            {
                // The settings file is rewritten with a version line and the current rating values.
                final FileEntryList<String> newLines = new FileEntryList<>();
                // The first line of the settings file carries format version 1.
                newLines.add(VersionReader.versionLine(1));

                newLines.add("Rating dialog: is_show_rating_dialog=" + RatingSettings.ratingDialogShown + " rating_count=" + RatingSettings.ratingCount);
                Records.writeLines(settings.settingsFile, newLines);
            }
        }

        // A resume request restarts the track if it was playing at the pause.
        if(resume && ((BaseDrumScreen) this).playingAtPause) {
            ((BaseDrumScreen) this).playingAtPause = false;
            ((BaseDrumScreen) this).musicPlayer.start();
        }

        // setScreen must have run before the first frame, or this read is null.
        final Screen screen = this.screen;
        screen.render();

        synchronized(lock) {
            this.stopping = false;
            this.running = false;
        }
    }

    /**
     * Uploads all textures and then builds the only GL program. It records attribute and uniform
     * locations in the SpriteBatch, fills the shared index buffer, and sets the blend state, all
     * on the GL thread.
     */
    public void createShaders() {
        int i;

        for(i = 0; i < this.textures.keys.size; i++) this.textures.getValueAt(i).load();
        for(i = 0; i < this.atlases.keys.size; i++) this.atlases.getValueAt(i).texture.load();
        for(i = 0; i < this.fonts.keys.size; i++) this.fonts.getValueAt(i).texture.load();

        final SpriteBatch shader = this.shader;
        final GlHelper gl = shader.renderer;

        final int vs = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        // Each GL call is followed by checkError so that a failure is reported at the call that
        // caused it.
        gl.checkError();
        if(vs == 0) throw new RuntimeException("ERROR in glCreateShader, result == 0");
        final String vsSource =
                "uniform mat4 u_mProjection;\n" +
                        "attribute vec4 a_Position;\n" +
                        "attribute vec2 a_TextureCoordinates;\n" +
                        "varying vec2 v_TextureCoordinates;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_TextureCoordinates = a_TextureCoordinates;\n" +
                        "   gl_Position = u_mProjection * a_Position;\n" +
                        "}\n";
        GLES20.glShaderSource(vs, vsSource);
        gl.checkError();
        gl.compileShader(vs);

        final int fs = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        gl.checkError();
        if(fs == 0) throw new RuntimeException("ERROR in glCreateShader, result == 0");
        final String fsSource =
                "precision mediump float;\n" +
                        "uniform sampler2D u_TextureSlot;\n" +
                        "varying vec2 v_TextureCoordinates;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_FragColor = texture2D(u_TextureSlot, v_TextureCoordinates);\n" +
                        "}\n";
        GLES20.glShaderSource(fs, fsSource);
        gl.checkError();
        gl.compileShader(fs);

        final int program = GLES20.glCreateProgram();
        gl.checkError();
        if(program == 0) throw new RuntimeException("ERROR in glCreateProgram, result == 0");
        shader.handle = program;
        GLES20.glAttachShader(program, vs);
        gl.checkError();
        GLES20.glAttachShader(program, fs);
        gl.checkError();
        GLES20.glLinkProgram(program);
        gl.checkError();

        // The shared scratch array receives the link status, and only element 0 is read, right
        // after the query.
        final int[] linkStatus = GlHelper.scratch;
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        gl.checkError();
        if(linkStatus[0] == GLES20.GL_FALSE) {
            final String log = GLES20.glGetProgramInfoLog(program);
            gl.checkError();
            GLES20.glDeleteProgram(program);
            gl.checkError();
            throw new RuntimeException("ERROR in glLinkProgram, linkStatus == 0, log = " + log);
        }

        GLES20.glReleaseShaderCompiler();
        gl.checkError();

        shader.positionLocation = gl.getAttribLocation(program, "a_Position");
        shader.texCoordLocation = gl.getAttribLocation(program, "a_TextureCoordinates");
        shader.samplerLocation = gl.getUniformLocation(program, "u_TextureSlot");
        shader.matrixLocation = gl.getUniformLocation(program, "u_mProjection");

        // Exactly one buffer name is generated, and the loop rejects a non-positive handle.
        GLES20.glGenBuffers(1, shader.handleHolder, 0);
        gl.checkError();
        for(i = 0; i < 1; i++) {
            if(shader.handleHolder[i] <= 0) throw new RuntimeException("ERROR in glGenBuffers, result <= 0");
        }
        shader.indexBuffer = shader.handleHolder[0];

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, shader.indexBuffer);
        gl.checkError();
        // 12,000 bytes hold 6,000 shorts, which is 1000 quads at 6 indices each. For quad 2 the
        // offset is 8, giving triangles 8,9,11 and 11,9,10, which share edge 9–11. The highest
        // index, 3999, fits in a short.
        final ShortBuffer indexBuffer = ByteBuffer.allocateDirect(12_000).order(ByteOrder.nativeOrder()).asShortBuffer();
        for(i = 0; i < 1000; i++) {
            final int offset = (i * 4);
            indexBuffer.put((short) (offset + 0));
            indexBuffer.put((short) (offset + 1));
            indexBuffer.put((short) (offset + 3));
            indexBuffer.put((short) (offset + 3));
            indexBuffer.put((short) (offset + 1));
            indexBuffer.put((short) (offset + 2));
        }
        ((Buffer) indexBuffer).position(0);
        // The size in bytes is capacity times 2, which gives 12,000.
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 2, indexBuffer, GLES20.GL_STATIC_DRAW);
        gl.checkError();
        // The buffer is unbound again; SpriteBatch binds it through indexBuffer when it draws.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl.checkError();

        // The program stays current and unit 0 stays active from here on, matching the
        // u_TextureSlot sampler.
        GLES20.glUseProgram(program);
        gl.checkError();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        gl.checkError();

        final GlHelper r = this.gl;

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        r.checkError();
        GLES20.glEnable(GLES20.GL_BLEND);
        r.checkError();
        // Source colour is added at full weight over the destination scaled by one minus source
        // alpha, which expects premultiplied-alpha textures.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        r.checkError();
    }

    /**
     * The old screen is paused, not disposed. The new one must be a non-null Renderer and gets
     * the size from the last resize, which is 0 by 0 before the first one.
     */
    public void setScreen(final Screen screen) {
        // The outgoing screen receives pause, not hide.
        if(this.screen != null) this.screen.pause();
        this.screen = screen;
        this.screen.show();

        final int width = this.width;
        final int height = this.height;

        final Renderer base = (Renderer) this.screen;
        base.resize(width, height);
        base.onResize();
    }

    /**
     * The event is posted to touchPool and reaches its listener when the next frame dispatches the
     * pool.
     */
    public final void addTouchEvent(TouchEvent.TouchAction action, int pointerId, float pDisplayX, float pDisplayY) {
        final ObjectPool<TouchEvent> pool = this.touchPool;

        final TouchEvent event = pool.obtain();

        event.action = action;
        event.pointer = pointerId;
        event.x = pDisplayX;
        event.y = pDisplayY;

        pool.post(event);
    }

    /**
     * Only the first post since the last frame requests a frame; later posts join that same batch.
     */
    public void postRunnable(final Runnable r) {
        final Object lock = this.lock;
        final FileEntryList<Runnable> mainTasks = this.mainTasks;

        synchronized(lock) {
            final int size = mainTasks.size;
            mainTasks.ensureCapacity(size + 1);
            // After ensureCapacity the runnable is written straight into the backing array and the
            // size is raised by one.
            mainTasks.items[size] = r;
            mainTasks.size = size + 1;

            if(this.scheduled) return;
            this.scheduled = true;
        }

        requestFrame();
    }

    /**
     * The key is the atlas's texture name, as stored by resize, not the .atlas file name.
     */
    public TextureAtlas getAtlas(String pName) { return this.atlases.get(pName); }

    /** Asks the host activity for a frame, if one is alive. */
    @Override
    public void requestFrame() {
        final ActivityTracker tracker = (ActivityTracker) this.view;
        final GameActivity activity = tracker.getActivity();
        if(activity != null) activity.requestRender();
    }
}
