/*
 * Tests a guideline widget against a LinearSystem solver, and checks how WidgetResolver sizes a
 * child set to match its parent. The solve helper builds a guide inside a sized parent, adds both
 * to one solver, minimizes, and copies the solved values back into the guide. The tests then check
 * the guide's position from begin, end, percent or a fixed margin, its zero thickness across the
 * parent, and which anchor it exposes for each orientation. A value of -1 for begin, end or
 * percent marks that option as unused.
 */
package app.constraint;

import static org.junit.Assert.*;

import androidx.constraintlayout.core.LinearSystem;

import org.junit.Test;

public class GuidelineTest {
    static WidgetContainer parent(int w, int h) {
        WidgetContainer parent = new WidgetContainer();
        parent.setWidth(w);
        parent.setHeight(h);
        return parent;
    }

    /** Solves the parent and a vertical (orientation 1) or horizontal guide, then reads it back. */
    static Guideline solve(WidgetContainer parent, int orientation, int begin, int end, float percent, Integer fixed) throws Exception {
        Guideline guide = new Guideline();
        guide.setOrientation(orientation);
        guide.parent = parent;
        guide.begin = begin;
        guide.end = end;
        guide.percent = percent;
        // A margin is set only when the caller passes one, so the other cases rely on begin, end
        // or percent alone.
        if (fixed != null) guide.setMargin(fixed);
        LinearSystem system = new LinearSystem();
        parent.addToSolver(system, false);
        guide.addToSolver(system, false);
        // The order matters: applyConstraints reads the solved variables, so it must come after
        // minimize, and both widgets must already be added to the same system.
        system.minimize();
        guide.applyConstraints(system, false);
        return guide;
    }

    @Test
    public void guideSitsAtBeginEndPercentOrFixedValueAndSpansItsParent() throws Exception {
        WidgetContainer parent = parent(300, 200);
        Guideline begin = solve(parent, 1, 30, -1, -1f, null);
        assertEquals(30, begin.x);
        assertEquals(200, begin.getHeight());
        // A vertical guide is a line as tall as its 200-high parent and has no width.
        assertEquals(0, begin.getWidth());
        // With end 20 in a 300-wide parent, the guide sits at 300 - 20 = 280.
        assertEquals(280, solve(parent, 1, -1, 20, -1f, null).x);
        // Percent 0.25 of a 400-wide parent places the guide at 100.
        assertEquals(100, solve(parent(400, 50), 1, -1, -1, 0.25f, null).x);
        Guideline horizontal = solve(parent(300, 400), 0, -1, -1, 0.25f, null);
        // The horizontal guide takes the percent from the height, so 0.25 × 400 = 100 on y, and it
        // spans the full 300 width.
        assertEquals(100, horizontal.y);
        assertEquals(300, horizontal.getWidth());
        assertEquals(0, horizontal.getHeight());
    }

    @Test
    public void fixedValueWinsOverBeginAndIsClearedOnceAdded() throws Exception {
        Guideline solved = solve(parent(300, 200), 1, 30, -1, -1f, 55);
        assertEquals(55, solved.x);
        assertFalse(solved.isResolvedHorizontally());
    }

    @Test
    public void anchorsFollowTheOrientation() {
        Guideline guide = new Guideline();
        assertSame(guide.anchor, guide.getAnchor(ConstraintAnchor.AnchorType.TOP));
        assertSame(guide.anchor, guide.getAnchor(ConstraintAnchor.AnchorType.BOTTOM));
        assertNull(guide.getAnchor(ConstraintAnchor.AnchorType.LEFT));
        assertNull(guide.getAnchor(ConstraintAnchor.AnchorType.BASELINE));
        guide.setOrientation(1);
        assertSame(guide.leftAnchor, guide.anchor);
        assertSame(guide.anchor, guide.getAnchor(ConstraintAnchor.AnchorType.RIGHT));
        assertNull(guide.getAnchor(ConstraintAnchor.AnchorType.TOP));
        for (ConstraintAnchor a : guide.listAnchors) assertSame(guide.leftAnchor, a);
        assertEquals(1, guide.anchors.size());
    }

    @Test
    public void matchParentWidgetIsPinnedUnlessTheContainerWraps() throws Exception {
        WidgetContainer container = parent(300, 200);
        ConstraintWidget content = new ConstraintWidget();
        content.dimensionBehaviors[0] = 4;
        content.leftAnchor.margin = 10;
        content.rightAnchor.margin = 20;
        LinearSystem system = new LinearSystem();
        WidgetResolver.resolveDimensions(container, system, content);
        assertEquals(10, content.x);
        assertEquals(270, content.width);
        assertEquals(2, content.horizontalResolution);
        assertEquals(-1, content.verticalResolution);
        system.minimize();
        assertEquals(280, system.getObjectVariableValue(content.rightAnchor));

        ConstraintWidget wrapped = new ConstraintWidget();
        wrapped.dimensionBehaviors[0] = 4;
        // With the container's horizontal behavior set to 2, the same child is left unresolved
        // with width 0.
        container.dimensionBehaviors[0] = 2;
        WidgetResolver.resolveDimensions(container, new LinearSystem(), wrapped);
        assertEquals(-1, wrapped.horizontalResolution);
        assertEquals(0, wrapped.width);
        // These three cases are consistent with hasFlag requiring every bit of the flag to be set:
        // 0b110 contains 0b010, any value contains 0, and 0b100 lacks the 0b010 bit of 0b110.
        assertTrue(WidgetResolver.hasFlag(0b110, 0b010) && WidgetResolver.hasFlag(5, 0) && !WidgetResolver.hasFlag(0b100, 0b110));
    }
}
