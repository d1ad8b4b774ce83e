package app.drums2;

import java.nio.Buffer;

import app.events.MixerScreen;
import app.geometry.Vector2;
import app.midi.ControlState;
import app.render2.GameApp;
import app.scene.Sprite;
import app.sprite.SpriteBatch;
import app.texture.GlTexture;
import app.texture.TextureAtlas;

/**
 * A drum sprite that can turn toward its hinge point and pass a pedal value to its parts.
 */

public class Drum extends Sprite {
    public final Host host;
    public final String name;
    /**
     * Rotation angle in radians.
     */
    public float angle;
    public final DrumPart[] parts;
    public final DoubleBufferedParts body;
    public final DrumShape geometry;

    public Drum(TextureAtlas atlas, String name, float x, float y, DrumSpec spec, Host host) {
        super(atlas.findRegion(spec.assetName));
        this.name = name;
        this.rotates = spec.rotates;
        this.hasPedal = spec.hasPedal;
        this.host = host;
        // When rotates is false, angle keeps the sprite's initial rotation.
        this.angle = rotation;
        this.parts = spec.parts;
        this.body = new DoubleBufferedParts(this.parts);

        center.x = x;
        center.y = y;
        setRadius(spec.radius * spec.scale);
        // These need the position set first, and syncBody comes last so it publishes the updated
        // rotation and part values.
        updateRotation();
        applyPedalToParts();
        syncBody();
        if (spec.hasShadow)
            this.geometry = new DrumShape(atlas, spec);
        else
            this.geometry = null;
    }

    @Override
        public void draw(SpriteBatch batch) {
            super.draw(batch);
            // custom shadow drawing
            if (geometry != null) {
                final GlTexture texture = geometry.texture;
                final float[] vertices = geometry.vertices.vertices;
                final float[] texCoords = geometry.uvRegion.vertices;
                // The shadow must be exactly four x,y pairs; any other length would misalign the
                // vertex and texture-coordinate streams.
                if (vertices.length != 8 || texCoords.length != 8)
                    throw new IllegalArgumentException();
                // A texture change must flush first, or the already queued vertices would be drawn
                // with the shadow texture.
                if (batch.texture != texture) {
                    batch.flush();
                    batch.texture = texture;
                }
                ((Buffer) batch.vertexBuffer).position(batch.count); // index into float
                batch.vertexBuffer.put(vertices, 0, 8);
                ((Buffer) batch.texCoordBuffer).position(batch.count); // index into float
                batch.texCoordBuffer.put(texCoords, 0, 8);
                batch.count += 8;
            }
    }

    public void updateRotation() {
        if (rotates) {
            tmpVec.set(hingeOffset);
            tmpVec.subtract(center);
            // face the hinge, rotated by 90 degrees (counterclockwise)
            rotation = angle = (float) Math.atan2(tmpVec.y, tmpVec.x) + 1.5707964F;
        }
    }

    /**
     * Maps the pedal angle to [-1, 1] and stores it for every part's pitch.
     */
    public final void applyPedalToParts() {
        float pedal;
        if (hasPedal) {
            tmpVec.set(center);
            tmpVec.subtract(pedalPivot);
            // A drum straight above pedalPivot gives 0, directly right gives -1 and directly left
            // gives +1; directions further round are clamped below.
            tmpVec.rotate(-1.5707964F);
            pedal = (float) Math.atan2(tmpVec.y, tmpVec.x) / 1.5707964F;
        } else {
            pedal = 0.0F;
        }
        if (pedal < -1.0F) {
            pedal = -1.0F;
        }
        if (pedal > 1.0F) {
            pedal = 1.0F;
        }
        for (int i = 0; i < parts.length; i++) {
            int pitch = parts[i].pitch;
            // The host must be a DrumKit whose owner is a MixerScreen, otherwise this cast throws
            // ClassCastException.
            ControlState state = ((MixerScreen) ((DrumKit) host).host).controlState;
            // Values are written under the state's own lock.
            synchronized (state) {
                state.values[pitch] = pedal;
            }
        }
    }

    /**
     * Copies the current state into the body and hands it to the renderer.
     */
    public final void syncBody() {
        float rotation = this.rotation;
        synchronized (body.lock) {
            body.pendingBounds.set(this);
            // The rotation angle is carried in pendingRotation.
            body.pendingRotation = rotation;
            // sourceParts was built from this same parts array, so the indices match; only
            // velocities are copied.
            for (int i = 0; i < body.sourceParts.length; i++) {
                body.sourceParts[i].velocity = parts[i].velocity;
            }
        }
        // Publishing is deferred to syncTask; body.lock keeps it from reading a half-written
        // state.
        GameApp.postToMain(body.syncTask);
    }

    public DrumPart findPartByPitch(int pitch) {
        for (int i = 0; i < parts.length; i++) {
            DrumPart part = parts[i];
            if (part.pitch == pitch) {
                return part;
            }
        }
        // The first part with the pitch wins; null when none matches.
        return null;
    }

    /**
     * Reference point for the pedal angle.
     */
    public final Vector2 pedalPivot = new Vector2(1.0F, -2.0F);
    /**
     * The point this drum faces when it rotates.
     */
    public Vector2 hingeOffset = new Vector2(1.0F, -1.0F);
    /**
     * whether this drum turns toward hingeOffset
     */
    public final boolean rotates;
    /**
     * whether this drum has a pedal attached
     */
    public final boolean hasPedal;
    public final Vector2 tmpVec = new Vector2();
    public boolean swingForward;
    public final Vector2 grabOffset = new Vector2();
    public int frameCount;
    public float swingTime;
    public float swingOffset;
    public boolean held;
    public enum MoveState {
        IDLE,
        MOVED,
        PRE_IDLE
    }
    public MoveState moveState = MoveState.IDLE;
    public enum KickState {
        IDLE,
        ANIMATE_KICK
    }
    public KickState kickState = KickState.IDLE;
    public static final float TWO_DEGREES = (float) Math.toRadians(2);
    public int pointerId;
    /** Touch point in drum space, divided by the drum size (see Hittable). */
    public final Vector2 hitPosition = new Vector2();

    public interface Host {
    }
}
