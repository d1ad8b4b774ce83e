/*
 * Names the two axes, width and height.
 */
package app.geometry;

public enum Dimension {
    WIDTH,
    HEIGHT
}
