/*
 * Widget rectangle that adds its own constraints to a core LinearSystem and reads the solved
 * positions back. addToSolver, for each axis not already resolved directly, pins the start side at
 * an offset from the parent's start (or absolutely) and the end side at start plus size, or at
 * least start plus minimum size when wrapping; applyConstraints then copies the solved sides into
 * x, y, width and height. The size setters clamp to the minimum, and a gone widget reports zero
 * size.
 */
package app.constraint;

import android.view.View;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;

import java.util.ArrayList;

/**
 * A rectangle laid out by the solver. Dimension behaviours: 1 fixed, 2 wrap content, 3 match
 * constraint, 4 match parent. Resolution -1 is unknown, 2 is fixed directly (see WidgetResolver).
 */
public class ConstraintWidget {
    public ConstraintAnchor leftAnchor = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.LEFT);
    public ConstraintAnchor topAnchor = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.TOP);
    public ConstraintAnchor rightAnchor = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.RIGHT);
    public ConstraintAnchor bottomAnchor = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.BOTTOM);
    public ConstraintAnchor baselineAnchor = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.BASELINE);
    public ConstraintAnchor centerAnchor = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.CENTER);
    /** In the order left, right, top, bottom, baseline, center. */
    public ConstraintAnchor[] listAnchors = {leftAnchor, rightAnchor, topAnchor, bottomAnchor, baselineAnchor, centerAnchor};
    public ArrayList<ConstraintAnchor> anchors = new ArrayList<>();
    public ConstraintWidget parent;
    public int x, y, width, height, minWidth, minHeight;
    /**
     * Index 0 is horizontal, 1 vertical; both start as fixed.
     */
    public int[] dimensionBehaviors = {1, 1};
    public int horizontalResolution = -1;
    public int verticalResolution = -1;
    public int baselineDistance;
    public int visibility;

    public ConstraintWidget() {
        // Fills anchors from listAnchors in the same order.
        for (ConstraintAnchor a : listAnchors) anchors.add(a);
    }

    public int getWidth() {
        // A gone widget reports 0 but keeps its stored width.
        return visibility == View.GONE ? 0 : width;
    }

    public int getHeight() {
        return visibility == View.GONE ? 0 : height;
    }

    public void setWidth(int w) {
        // The minimum wins: with minWidth 40, setWidth(25) stores 40.
        width = Math.max(w, minWidth);
    }

    public void setHeight(int h) {
        height = Math.max(h, minHeight);
    }

    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType type) {
        switch (type) {
            case LEFT: return leftAnchor;
            case TOP: return topAnchor;
            case RIGHT: return rightAnchor;
            case BOTTOM: return bottomAnchor;
            case BASELINE: return baselineAnchor;
            case CENTER: return centerAnchor;
            // CENTER_X, CENTER_Y and NONE have no field here and give null.
            default: return null;
        }
    }

    /**
     * Puts the widget at x, y inside its parent (or absolutely, with no parent), its size fixed,
     * or at least its minimum size when it wraps. An axis already resolved directly adds nothing.
     */
    public void addToSolver(LinearSystem system, boolean optimize) {
        if (horizontalResolution != 2) {
            // The horizontal axis measures from the parent's left anchor, the vertical one from
            // its top.
            addAxis(system, leftAnchor, rightAnchor, parent == null ? null : parent.leftAnchor, x, width, minWidth, dimensionBehaviors[0]);
        }
        if (verticalResolution != 2) {
            addAxis(system, topAnchor, bottomAnchor, parent == null ? null : parent.topAnchor, y, height, minHeight, dimensionBehaviors[1]);
        }
    }

    private static void addAxis(LinearSystem system, ConstraintAnchor start, ConstraintAnchor end, ConstraintAnchor parentStart, int position, int size, int minSize, int behaviour) {
        SolverVariable begin = system.createObjectVariable(start);
        SolverVariable finish = system.createObjectVariable(end);
        if (parentStart == null) {
            system.addEquality(begin, position);
        } else {
            // With a parent whose left side solves to 10 and x = 5, this left side is pinned at
            // 15.
            system.addEquality(begin, system.createObjectVariable(parentStart), position, SolverVariable.STRENGTH_FIXED);
        }
        if (behaviour == 2) {
            // Wrap content only bounds the end from below: end is at least start plus minSize.
            system.addGreaterThan(finish, begin, minSize, SolverVariable.STRENGTH_FIXED);
        } else {
            // Every behaviour other than wrap, including match constraint and match parent, pins
            // the end at start plus size: x 5 and width 100 give sides 5 and 105.
            system.addEquality(finish, begin, size, SolverVariable.STRENGTH_FIXED);
        }
    }

    /** Reads the solved sides back into x, y, width and height. */
    public void applyConstraints(LinearSystem system, boolean optimize) {
        // x and y get the solved side values, which include the parent's offset when there is a
        // parent.
        x = system.getObjectVariableValue(leftAnchor);
        y = system.getObjectVariableValue(topAnchor);
        // Width is right minus left, raised to minWidth if smaller: sides 5 and 105 give 100.
        setWidth(system.getObjectVariableValue(rightAnchor) - x);
        setHeight(system.getObjectVariableValue(bottomAnchor) - y);
    }

    /** A gone widget takes no part in the layout. */
    public boolean isResolvable() {
        return visibility != View.GONE;
    }

    /** Resolved horizontally: fixed directly, or both sides hold a fixed value. */
    public boolean isResolvedHorizontally() {
        return horizontalResolution == 2 || (leftAnchor.valueSet && rightAnchor.valueSet);
    }

    /** Resolved vertically: fixed directly, or both sides hold a fixed value. */
    public boolean isResolvedVertically() {
        return verticalResolution == 2 || (topAnchor.valueSet && bottomAnchor.valueSet);
    }
}
