/*
 * Pins a child widget's edges directly with solver equalities when its dimension behavior on an
 * axis is 4 and the container's on that axis is not 2. The child is stretched between its margins,
 * and the outcome is recorded in its x/y, size and resolution fields. Each axis is handled on its
 * own, and hasFlag provides a bit-mask test.
 */
package app.constraint;

import android.view.View;

import androidx.constraintlayout.core.LinearSystem;

public class WidgetResolver {

    public static boolean[] flags = new boolean[3];

    /**
     * True only when every bit of flag is set: with flags 0b110, flag 0b010 gives true and 0b011
     * gives false. A flag of 0 always gives true.
     */
    public static final boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static void resolveDimensions(WidgetContainer container, LinearSystem system, ConstraintWidget content) {
        // Both resolutions are reset to -1 first, so an axis that is not handled below reads as
        // unresolved.
        content.horizontalResolution = -1;
        content.verticalResolution = -1;
        if (container.dimensionBehaviors[0] != 2
                && content.dimensionBehaviors[0] == 4) {
            // For example, a container width of 500 with margins 10 and 20 gives left 10 and right
            // 480, so x is 10 and width is 470.
            int left = content.leftAnchor.margin;
            int right = container.getWidth() - content.rightAnchor.margin;
            content.leftAnchor.solverVariable = system.createObjectVariable(content.leftAnchor);
            content.rightAnchor.solverVariable = system.createObjectVariable(content.rightAnchor);
            system.addEquality(content.leftAnchor.solverVariable, left);
            system.addEquality(content.rightAnchor.solverVariable, right);
            content.horizontalResolution = 2;
            content.x = left;
            content.width = right - left;
            // Only the stored width is raised to minWidth; the solver equalities above still fix
            // the edges at right minus left.
            if (content.width < content.minWidth) {
                content.width = content.minWidth;
            }
        }
        if (container.dimensionBehaviors[1] != 2
                && content.dimensionBehaviors[1] == 4) {
            // For example, a container height of 300 with margins 5 and 15 gives top 5, bottom 285
            // and height 280.
            int top = content.topAnchor.margin;
            int bottom = container.getHeight() - content.bottomAnchor.margin;
            content.topAnchor.solverVariable = system.createObjectVariable(content.topAnchor);
            content.bottomAnchor.solverVariable = system.createObjectVariable(content.bottomAnchor);
            system.addEquality(content.topAnchor.solverVariable, top);
            system.addEquality(content.bottomAnchor.solverVariable, bottom);
            // The baseline is pinned at top plus baselineDistance when that distance is positive
            // or visibility is GONE.
            if (content.baselineDistance > 0 || content.visibility == View.GONE) {
                content.baselineAnchor.solverVariable = system.createObjectVariable(content.baselineAnchor);
                system.addEquality(content.baselineAnchor.solverVariable, top + content.baselineDistance);
            }
            content.verticalResolution = 2;
            content.y = top;
            content.height = bottom - top;
            // As with width, only the field is raised to minHeight, not the pinned edge variables.
            if (content.height < content.minHeight) {
                content.height = content.minHeight;
            }
        }
    }
}
