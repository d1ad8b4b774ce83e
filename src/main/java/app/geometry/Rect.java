/*
 * Axis-aligned rectangle used for placement and hit tests. Edge setters move the center and keep
 * the size, while the size setters keep the center and derive the other extent from an aspect
 * ratio of width over height. contains treats points on the edges as inside.
 */
package app.geometry;

import androidx.annotation.NonNull;

/**
 * Y grows upward (as in the GL projection): top is center plus halfHeight. Only the center and
 * half-extents are stored, and edges are derived.
 */
public class Rect {
    public final Vector2 center;
    /**
     * Half the full height; getHeight doubles it.
     */
    public float halfHeight;
    public float halfWidth;

    public Rect() {
        this.center = new Vector2();
    }

    public float getBottom() {
        return this.center.y - this.halfHeight;
    }

    public float getHeight() {
        return 2f * this.halfHeight;
    }

    public float getLeft() {
        return this.center.x - this.halfWidth;
    }

    public float getRight() {
        return this.center.x + this.halfWidth;
    }

    public float getTop() {
        return this.center.y + this.halfHeight;
    }

    public float getCenterX() {
        return this.center.x;
    }

    public void setCenterX(final float x) {
        this.center.x = x;
    }

    /** Moves the center and keeps the height, like setLeft. */
    public void setTop(final float top) {
        this.center.y = top - this.halfHeight;
    }

    public float getWidth() {
        return 2f * this.halfWidth;
    }

    /**
     * Copies values into this rectangle's own center, so later changes to rect do not affect this
     * one.
     */
    public void set(final Rect rect) {
        this.center.set(rect.center);
        this.halfWidth = rect.halfWidth;
        this.halfHeight = rect.halfHeight;
    }

    public void setLeft(final float left) {
        // E.g. halfWidth 2 and left 1 put center.x at 3, so getRight returns 5.
        this.center.x = left + this.halfWidth;
    }

    public void setRight(final float right) {
        this.center.x = right - this.halfWidth;
    }

    public void setSizeFromHeight(final float height, final float aspect) {
        this.halfHeight = height * 0.5F;
        // Aspect is width over height: height 4 with aspect 1.5 gives halfHeight 2 and halfWidth
        // 3, a 6 by 4 box.
        this.halfWidth = this.halfHeight * aspect;
    }

    public void setSizeFromWidth(final float width, final float aspect) {
        this.halfWidth = width * 0.5F;
        // Width 6 with aspect 1.5 gives halfWidth 3 and halfHeight 2; an aspect of 0 yields an
        // infinite halfHeight.
        this.halfHeight = this.halfWidth / aspect;
    }

    public boolean contains(@NonNull final Vector2 point) {
        // Inclusive on all four sides, so a point exactly on an edge counts as inside.
        return point.x >= this.getLeft() && point.x <= this.getRight() && point.y >= this.getBottom() && point.y <= this.getTop();
    }
}
