/*
 * Callback that Button.touchUp calls with the clicked button itself.
 */
package app.ui;

/** Told of a button click (released inside by the pointer that pressed it). */
public interface PanelListener {
    void onButtonClick(Object button);
}
