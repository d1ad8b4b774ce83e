/*
 * Maps one pointer's horizontal position onto a value clamped to 0..1. touchDown claims the
 * pointer if it lands inside the slider, touchDragged updates the value while that id holds it,
 * and touchUp releases it. Subclasses react through onChange and may move the rail by overriding
 * getRailLeft and getRailLength, which both drag and draw use.
 */
package app.mixer;

import app.geometry.Rect;
import app.geometry.Vector2;
import app.sprite.SpriteBatch;
import app.texture.TextureRegion;

/**
 * A horizontal slider: a rail across the rect and a knob at {@link #value} (0 at the left end, 1 at
 * the right). One pointer drags it; while it is held, {@link #setValue} from outside is ignored.
 */
public class Slider extends Rect {
    public final TextureRegion rail;
    public final TextureRegion knob;
    public float value;
    /** Height factor of the drawn and touched slider about its centre. */
    public float scale = 1;
    /** Width over height of the slider set by {@link #setWidth}. */
    public float aspect = 10;
    /**
     * Id of the pointer holding the knob, or -1 when the knob is free.
     */
    public int pointer = -1;

    public Slider(TextureRegion rail, TextureRegion knob) {
        this.rail = rail;
        this.knob = knob;
    }

    public void setValue(float value) {
        if (pointer < 0) {
            // Clamped so the knob never leaves the rail; for example, 1.3 becomes 1.
            this.value = Math.max(0, Math.min(1, value));
        }
    }

    public void setWidth(float width) {
        setSizeFromWidth(width, aspect);
    }

    /** Left end and length of the rail: the knob's half width is kept free at both ends. */
    public float getRailLeft() {
        return getLeft() + halfHeight * scale;
    }

    public float getRailLength() {
        return getWidth() - 2 * halfHeight * scale;
    }

    public boolean touchDown(Vector2 point, int id) {
        // The horizontal hit test uses the full half width and the vertical test the scaled half
        // height. A second pointer is refused while one is held.
        if (pointer >= 0 || Math.abs(point.x - center.x) > halfWidth || Math.abs(point.y - center.y) > halfHeight * scale) {
            return false;
        }
        pointer = id;
        drag(point);
        return true;
    }

    public boolean touchDragged(Vector2 point, int id) {
        if (pointer != id) {
            return false;
        }
        drag(point);
        return true;
    }

    public boolean touchUp(int id) {
        if (pointer != id) {
            return false;
        }
        pointer = -1;
        return true;
    }

    private void drag(Vector2 point) {
        // For example, rail left 10, length 80 and x 50 give 0.5, while x 0 clamps to 0. onChange
        // runs on every move, even when the value stays the same.
        value = Math.max(0, Math.min(1, (point.x - getRailLeft()) / getRailLength()));
        onChange(value);
    }

    /** The user moved the knob to {@code value}. */
    protected void onChange(float value) {
    }

    public void draw(SpriteBatch batch) {
        final float h = halfHeight * scale;
        // The rail is drawn centred on its own span and a quarter of the knob size tall. The knob
        // is a square of half size h placed at value along the rail.
        batch.addSprite(rail, getRailLeft() + getRailLength() * 0.5f, center.y, getRailLength() * 0.5f, h * 0.25f, 1, 0);
        batch.addSprite(knob, getRailLeft() + getRailLength() * value, center.y, h, h, 1, 0);
    }
}
