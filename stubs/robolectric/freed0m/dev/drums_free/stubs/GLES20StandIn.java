package freed0m.dev.drums_free.stubs;

import android.opengl.GLES20;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the GPU (android.opengl.GLES20 under Robolectric, which has no GL driver).
 * Hands out increasing object ids, compiles every shader and links every program, never reports an
 * error, gives each attribute/uniform name of a program a location 0..n, and "rasterises" the
 * app's textured quads: each glDrawElements turns the bound position/texcoord arrays and the
 * uniform matrix into screen rectangles (pixels, y up from the bottom), kept since the last glClear
 * (drawn()). Every other GLES20 call keeps Robolectric's default: nothing, 0.
 */
@Implements(GLES20.class)
public class GLES20StandIn {
    /** One quad on screen: pixel bounds, bound texture id and its 8 texture coordinates. */
    public static final class Quad {
        public float left, bottom, right, top;
        public int texture;
        public final float[] uv = new float[8];
    }

    private static int nextId = 1;
    private static int texture;
    private static int viewportWidth = 1, viewportHeight = 1;
    private static final float[] matrix = new float[16];
    private static final Map<Integer, Map<String, Integer>> locations = new HashMap<>();
    private static final Map<Integer, String> attribNames = new HashMap<>();
    private static final Map<Integer, Buffer> attribs = new HashMap<>();
    private static final List<Quad> drawn = new ArrayList<>();

    @Resetter public static void reset() {
        nextId = 1; texture = 0; locations.clear(); attribNames.clear(); attribs.clear(); drawn.clear();
    }

    /** The quads drawn since the last glClear, in drawing order. */
    public static List<Quad> drawn() { return new ArrayList<>(drawn); }

    /**
     * One counter serves buffers, textures, shaders and programs alike, so no two objects of any
     * kind share an id.
     */
    private static void gen(int n, int[] ids, int offset) { for (int i = 0; i < n; i++) ids[offset + i] = nextId++; }

    @Implementation protected static void glGenBuffers(int n, int[] ids, int offset) { gen(n, ids, offset); }
    @Implementation protected static void glGenTextures(int n, int[] ids, int offset) { gen(n, ids, offset); }
    @Implementation protected static int glCreateShader(int type) { return nextId++; }
    @Implementation protected static int glCreateProgram() { return nextId++; }

    /**
     * Compile and link status are always GL_TRUE, whatever the shader source; any other query
     * gives 0.
     */
    private static int status(int pname) {
        return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }
    @Implementation protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) { params[offset] = status(pname); }
    @Implementation protected static void glGetProgramiv(int program, int pname, int[] params, int offset) { params[offset] = status(pname); }
    @Implementation protected static String glGetShaderInfoLog(int shader) { return ""; }
    @Implementation protected static String glGetProgramInfoLog(int program) { return ""; }
    @Implementation protected static int glGetError() { return GLES20.GL_NO_ERROR; }

    private static int location(int program, String name) {
        Map<String, Integer> byName = locations.computeIfAbsent(program, p -> new HashMap<>());
        // Locations go by first request per program, whatever the shader declares: the first name
        // asked gets 0, the next 1.
        return byName.computeIfAbsent(name, k -> byName.size());
    }
    @Implementation protected static int glGetUniformLocation(int program, String name) { return location(program, name); }
    @Implementation protected static int glGetAttribLocation(int program, String name) {
        int loc = location(program, name);
        attribNames.put(loc, name);
        return loc;
    }

    @Implementation protected static void glViewport(int x, int y, int width, int height) { viewportWidth = width; viewportHeight = height; }
    @Implementation protected static void glBindTexture(int target, int id) { texture = id; }
    /**
     * Location and count are ignored, so whichever matrix was uploaded last is the one
     * glDrawElements projects with.
     */
    @Implementation protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        System.arraycopy(value, offset, matrix, 0, 16);
    }
    @Implementation protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        attribs.put(index, ptr);
    }
    @Implementation protected static void glClear(int mask) { drawn.clear(); }

    private static FloatBuffer attrib(String part) {
        for (Map.Entry<Integer, String> e : attribNames.entrySet())
            if (e.getValue().contains(part)) return (FloatBuffer) attribs.get(e.getKey());
        return null;
    }

    /** Quads of two triangles, 4 vertices (x, y) each, as the app's index buffer lays them out. */
    @Implementation protected static void glDrawElements(int mode, int count, int type, int offset) {
        // Mode, type and offset are ignored; each six indices are read as one quad of four
        // consecutive vertices.
        FloatBuffer pos = attrib("Position"), uv = attrib("Texture");
        if (pos == null) return;
        for (int q = 0; q < count / 6; q++) {
            Quad quad = new Quad();
            quad.texture = texture;
            quad.left = quad.bottom = Float.MAX_VALUE;
            quad.right = quad.top = -Float.MAX_VALUE;
            for (int v = 0; v < 4; v++) {
                float x = pos.get(q * 8 + v * 2), y = pos.get(q * 8 + v * 2 + 1);
                float cx = matrix[0] * x + matrix[4] * y + matrix[12], cy = matrix[1] * x + matrix[5] * y + matrix[13];
                float px = (cx + 1) * 0.5f * viewportWidth, py = (cy + 1) * 0.5f * viewportHeight;
                quad.left = Math.min(quad.left, px); quad.right = Math.max(quad.right, px);
                quad.bottom = Math.min(quad.bottom, py); quad.top = Math.max(quad.top, py);
            }
            if (uv != null) for (int i = 0; i < 8; i++) quad.uv[i] = uv.get(q * 8 + i);
            drawn.add(quad);
        }
    }
}
