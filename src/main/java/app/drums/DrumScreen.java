package app.drums;

/**
 * The game as the kit menu sees it.
 */
public interface DrumScreen {
    /** Opens kit index (0 classic, 1 hip hop, 2 ethnic, 3 jazz), maybe after an interstitial. */
    void select(int index);
}
