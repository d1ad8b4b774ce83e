/*
 * Anchor for one side of a widget that extends the core library's anchor, so the core solver can
 * create and read a variable for it, while owner, type, fixed value and margin are held here. The
 * constructor maps its own type to the core type by ordinal.
 */
package app.constraint;

import androidx.constraintlayout.core.SolverVariable;

/**
 * One side of a widget. It is a constraintlayout-core anchor underneath, so the core LinearSystem
 * keys its variable on it (createObjectVariable / getObjectVariableValue).
 */
public class ConstraintAnchor extends androidx.constraintlayout.core.widgets.ConstraintAnchor {
    /** Same order as the core anchor types; callers switch on the ordinals. */
    public enum AnchorType { NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y }

    public final ConstraintWidget owner;
    public final AnchorType type;
    /** A fixed position, in force once valueSet is true. */
    public int value;
    public boolean valueSet;
    public int margin;
    public SolverVariable solverVariable;

    public ConstraintAnchor(ConstraintWidget owner, AnchorType type) {
        // The core anchor gets no owner widget; the owner is held in this class only.
        super(null, Type.values()[type.ordinal()]);
        this.owner = owner;
        this.type = type;
    }

    public int getValue() {
        return value;
    }
}
