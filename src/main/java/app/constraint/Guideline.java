/*
 * A constraint widget that is a single line across its parent, with one anchor standing for every
 * side. addToSolver adds solver rows that place that anchor in one of four ways: a resolved fixed
 * margin, an offset from the container's start, an offset back from its end, or a fraction. After
 * solving, applyConstraints reads the position back and stretches the widget across the parent.
 * setOrientation and the constructor keep the anchors list and listAnchors pointing at that single
 * anchor, and setMargin arms a one-time fixed position for the next addToSolver call.
 */
package app.constraint;

import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;

public class Guideline
extends ConstraintWidget {
    /**
     * Orientation 1 gives a vertical line placed by x and measured against the container's left
     * and right anchors. Orientation 0 gives a horizontal line placed by y against top and bottom.
     */
    public int orientation;
    /**
     * Starts as topAnchor, which matches the default orientation 0. setOrientation swaps it for
     * leftAnchor when orientation becomes 1.
     */
    public ConstraintAnchor anchor = this.topAnchor;
    /**
     * A value of -1 means unset. In addToSolver a resolved fixed margin wins first, then begin, then
     * end, then percent.
     */
    public float percent = -1.0f;
    /**
     * Offset from the container's start anchor; -1 means unset.
     */
    public int begin = -1;
    /**
     * Distance back from the container's end anchor, so the guideline sits at end minus this
     * value; -1 means unset.
     */
    public int end = -1;
    /**
     * Set by setMargin and cleared by addToSolver after it has pinned the anchor once, so the
     * fixed value takes part in only one solve.
     */
    public boolean resolved;

    /**
     * Without a parent nothing is placed. For example, a horizontal guideline solved at 120 inside
     * a 400-wide parent gets x 0, y 120, width 400 and height 0.
     */
    @Override
    public void applyConstraints(LinearSystem linearSystem, boolean optimize) {
        if (this.parent == null) {
            return;
        }
        int position = linearSystem.getObjectVariableValue(this.anchor);
        if (this.orientation != 1) {
            this.x = 0;
            this.y = position;
            this.setWidth(this.parent.getWidth());
            this.setHeight(0);
            return;
        }
        this.x = position;
        this.y = 0;
        this.setHeight(this.parent.getHeight());
        this.setWidth(0);
    }

    /**
     * A vertical guideline (orientation 1) answers only for ordinals 1 and 3, and a horizontal one
     * (orientation 0) only for 2 and 4. Every other request gets null, so constraints can attach
     * only across the line.
     */
    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType anchorType) {
        // Ordinals 1 and 3 are the horizontal sides, 2 and 4 the vertical ones.
        switch (anchorType.ordinal()) {
            case 1: 
            case 3: {
                if (this.orientation != 1) return null;
                return this.anchor;
            }
            case 2: 
            case 4: {
                if (this.orientation != 0) return null;
                return this.anchor;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * The margin goes into the anchor and resolved is flagged, so the next addToSolver pins the
     * guideline to this value instead of begin, end or percent.
     */
    public void setMargin(int margin) {
        this.anchor.value = margin;
        this.anchor.valueSet = true;
        this.resolved = true;
    }

    /**
     * keepInsideParent is true when the parent's dimension behavior on this axis is 2. In that
     * case inequalities also bound the guideline between the container's start and end.
     */
    @Override
    public void addToSolver(LinearSystem linearSystem, boolean optimize) {
        // The parent must be a WidgetContainer or null, otherwise the cast throws
        // ClassCastException.
        ConstraintWidget container = (WidgetContainer)this.parent;
        if (container == null) {
            return;
        }
        ConstraintAnchor startAnchor = container.getAnchor(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor endAnchor = container.getAnchor(ConstraintAnchor.AnchorType.RIGHT);
        boolean keepInsideParent = this.parent != null && this.parent.dimensionBehaviors[0] == 2;
        if (this.orientation == 0) {
            startAnchor = container.getAnchor(ConstraintAnchor.AnchorType.TOP);
            endAnchor = container.getAnchor(ConstraintAnchor.AnchorType.BOTTOM);
            keepInsideParent = this.parent != null && this.parent.dimensionBehaviors[1] == 2;
        }
        // The anchor is fixed at its stored value. Only the end bound is added when begin is set,
        // and both bounds when end is set. resolved is then cleared so later calls fall back to
        // begin, end or percent.
        if (this.resolved && this.anchor.valueSet) {
            SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            linearSystem.addEquality(guideVariable, this.anchor.getValue());
            if (this.begin != -1) {
                if (keepInsideParent) {
                    SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
                    linearSystem.addGreaterThan(endVariable, guideVariable, 0, SolverVariable.STRENGTH_EQUALITY);
                }
            } else if (this.end != -1 && keepInsideParent) {
                SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
                linearSystem.addGreaterThan(guideVariable, linearSystem.createObjectVariable(startAnchor), 0, SolverVariable.STRENGTH_EQUALITY);
                linearSystem.addGreaterThan(endVariable, guideVariable, 0, SolverVariable.STRENGTH_EQUALITY);
            }
            this.resolved = false;
            return;
        }
        if (this.begin != -1) {
            SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            // With begin 50 the guideline equals the container's start plus 50, at fixed strength.
            linearSystem.addEquality(guideVariable, linearSystem.createObjectVariable(startAnchor), this.begin, SolverVariable.STRENGTH_FIXED);
            if (!keepInsideParent) return;
            SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
            linearSystem.addGreaterThan(endVariable, guideVariable, 0, SolverVariable.STRENGTH_EQUALITY);
            return;
        }
        if (this.end != -1) {
            SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
            // With end 30 and the container's end at 400, the guideline is fixed at 370.
            linearSystem.addEquality(guideVariable, endVariable, -this.end, SolverVariable.STRENGTH_FIXED);
            if (!keepInsideParent) return;
            linearSystem.addGreaterThan(guideVariable, linearSystem.createObjectVariable(startAnchor), 0, SolverVariable.STRENGTH_EQUALITY);
            linearSystem.addGreaterThan(endVariable, guideVariable, 0, SolverVariable.STRENGTH_EQUALITY);
            return;
        }
        // With begin, end and percent all unset, no row is added and the guideline stays
        // unconstrained.
        if (this.percent == -1.0f) return;
        SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
        SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
        // The row weighs the guideline by -1 and the container's end by percent, with no start
        // term, so it ties the guideline to percent times the end position. For example, percent
        // 0.25 with the end at 400 gives 100.
        ArrayRow row = linearSystem.createRow();
        row.variables.put(guideVariable, -1.0f);
        row.variables.put(endVariable, this.percent);
        linearSystem.addConstraint(row);
    }

    /**
     * Clears the inherited anchors and points every listAnchors slot at the single anchor, so any
     * side lookup on the base class reaches it.
     */
    public Guideline() {
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.listAnchors.length;
        for (int i = 0; i < length; i++) {
            this.listAnchors[i] = this.anchor;
        }
    }

    /**
     * Always true, whatever the current settings.
     */
    @Override
    public boolean isResolvable() {
        return true;
    }

    /**
     * Both axes report the same flag, whatever the orientation.
     */
    @Override
    public boolean isResolvedHorizontally() {
        return this.resolved;
    }

    @Override
    public boolean isResolvedVertically() {
        return this.resolved;
    }

    /**
     * An unchanged orientation returns early. Any value other than 1 picks topAnchor, and the
     * anchor lists are rebuilt just as in the constructor.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        this.anchors.clear();
        this.anchor = this.orientation == 1 ? this.leftAnchor : this.topAnchor;
        this.anchors.add(this.anchor);
        int length = this.listAnchors.length;
        for (int i = 0; i < length; i++) {
            this.listAnchors[i] = this.anchor;
        }
    }
}
