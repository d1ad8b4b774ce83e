/*
 * Launches the free drum app: createGame creates a SessionConnector for the interstitial unit and
 * returns a SubScreen bound to this runner, which also handles file-open results as an
 * OpenFileResultHandler.
 */
package freed0m.dev.drums_free;

import app.drums.AppRunner;
import app.drums.SubScreen;
import app.files.OpenFileResultHandler;
import app.render2.GameApp;
import app.session.SessionConnector;

/**
 * The free flavour's launcher: hosts the drum game and shows an interstitial before a kit opens.
 */
public class DrumsFreeRunner extends OpenFileResultHandler implements AppRunner {
    /** Google's published test interstitial unit: only test ads are ever requested. */
    public static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Null until createGame runs.
     */
    public SessionConnector sessionConnector;

    /** Called from onCreate: starts loading the first interstitial, then builds the game. */
    @Override
    public GameApp createGame() {
        sessionConnector = new SessionConnector(this, INTERSTITIAL_UNIT);
        return new SubScreen(this);
    }
}
