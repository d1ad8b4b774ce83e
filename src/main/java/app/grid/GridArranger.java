/*
 * Lays out equal-size rectangles in a rows by cols grid inside a working area, leaving equal gaps
 * between units and at the edges, by writing each unit's center in place. Units are taken in
 * row-major order, and every unit is assumed to be the size of units[0].
 */
package app.grid;

import app.geometry.Rect;
import app.geometry.Vector2;

public class GridArranger {

    public static void arrangeGrid(
            Rect[] units,
            // ↓ working area rectangle
            Rect area,
            // ↓ grid dimensions
            int rows,
            int cols,
            // ↓ grid direction
            int direction)
    {
        float workingAreaCenterX = area.center.x;
        float workingAreaCenterY = area.center.y;
        float workingAreaWidth = area.getWidth();
        float workingAreaHeight = area.getHeight();

        // Checked before units[0] is read; an empty array with rows or cols of 0 passes this check
        // and then throws ArrayIndexOutOfBoundsException.
        if (units.length != rows * cols) {
            throw new IllegalArgumentException("units.length != rows * cols; rows = "
                    + rows + "; cols = " + cols);
        }
        float unitWidthInScene = units[0].getWidth();
        float unitHeightInScene = units[0].getHeight();
        // The leftover width is split into cols + 1 equal gaps: width 100, cols 3 and unit width
        // 20 give (100 - 60) / 4 = 10. When the units are wider than the area the gap goes
        // negative and units overlap.
        float gridGapWidth  = (workingAreaWidth  - unitWidthInScene  * cols) / (cols + 1);
        float gridGapHeight = (workingAreaHeight - unitHeightInScene * rows) / (rows + 1);
        // The first center sits one gap plus half a unit from the edge, and each next one a gap
        // plus a unit further on: with the numbers above, centers land at left + 20, 50 and 80,
        // leaving a gap of 10 on the right.
        float gridGapOffsetX = gridGapWidth  + unitWidthInScene  * 0.5f;
        float gridGapOffsetY = gridGapHeight + unitHeightInScene * 0.5f;
        float gridIncrementX = gridGapWidth  + unitWidthInScene;
        float gridIncrementY = gridGapHeight + unitHeightInScene;
        // Left edge of the working area rectangle.
        float referencePointX = workingAreaCenterX - workingAreaWidth  * 0.5f;
        float halfHeight = workingAreaHeight * 0.5f;
        float bottomEdgeY = workingAreaCenterY - halfHeight;
        float topEdgeY = workingAreaCenterY + halfHeight;
        for (int gridY = 0; gridY < rows; ++gridY) {
            for (int gridX = 0; gridX < cols; ++gridX) {
                Rect unit = units[gridY * cols + gridX];
                // Direction 1 fills rows starting at the bottom edge, 2 starting at the top edge.
                switch (direction - 1) {
                    case 0: {
                        Vector2 position = unit.center;
                        position.x = referencePointX + gridGapOffsetX + gridIncrementX * gridX;
                        position.y = bottomEdgeY + gridGapOffsetY + gridIncrementY * gridY;
                        break;
                    }
                    case 1: {
                        Vector2 position = unit.center;
                        position.x = referencePointX + gridGapOffsetX + gridIncrementX * gridX;
                        position.y = topEdgeY - gridGapOffsetY - gridIncrementY * gridY;
                        break;
                    }
                    // Direction is checked per unit, so any value other than 1 or 2 throws on the
                    // first unit before any center is moved.
                    default:
                        throw new RuntimeException();
                }
            }
        }
    }
}
