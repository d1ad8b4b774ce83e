/*
 * Runs the drum game's screen switching: loadContent shows the kit menu, openKit turns a kit index
 * into its layout, labels and samples and shows a MixerScreen for them, and exit returns to the
 * menu. The Navigator and the static STORE are shared by every screen it opens.
 */
package app.drums;

import app.areaselect.AreaSelectScene;
import app.audio.KitSamples;
import app.core.SourceResolver;
import app.cynelix.layout.ClassicLayout;
import app.cynelix.layout.EthnicLayout;
import app.cynelix.layout.HipHopLayout;
import app.cynelix.layout.JazzLayout;
import app.drums2.KitConfig;
import app.events.MixerScreen;
import app.render2.Screen;
import app.store.Store;

/**
 * The drum game: opens on the kit menu; a chosen kit gets its kit screen; exit goes back to the
 * menu.
 */
public class SubScreen extends BaseDrumScreen {
    /** The paid app the menu's buy button leads to. */
    public static final Store STORE = new Store();

    /**
     * Field initialisers run after BaseDrumScreen's constructor returns, so this takes whatever
     * view that constructor left.
     */
    public final Navigator navigator = new Navigator(this.view);

    public SubScreen(AppRunner runner) {
        super(runner);
    }

    @Override
    public void loadContent() {
        setScreen(new AreaSelectScene(this, STORE));
    }

    /** Builds the kit screen for kit index 0 classic, 1 hip hop, 2 ethnic or 3 jazz. */
    @Override
    public void openKit(int kit) {
        // Every layout reads its files through the resolver this screen holds.
        final SourceResolver files = this.resolver;
        final KitConfig config;
        switch (kit) {
            case 0: config = new ClassicLayout(files); break;
            case 1: config = new HipHopLayout(files); break;
            case 2: config = new EthnicLayout(files); break;
            case 3: config = new JazzLayout(files); break;
            // Any index outside 0–3 fails here, before a screen is built, so a KitLabels made on
            // this path never indexes past ATLASES.
            default: throw new RuntimeException("Unknown kit = " + kit);
        }
        // The one index picks both the atlas and the samples; kit 2, for example, gets ethnic.png.
        setScreen(new MixerScreen(this, navigator, new KitLabels(kit), config, new KitSamples(kit)));
    }

    /**
     * A kit's font and atlas keys: the autoload font for every kit and the kit's own atlas
     * (autoload/atlases/<name>.atlas with texture <name>.png).
     */
    public static final class KitLabels implements LabelSource {
        public static final String[] ATLASES = {"classic.png", "hip_hop.png", "ethnic.png", "jazz.png"};
        public final int kit;

        public KitLabels(int kit) { this.kit = kit; }

        @Override public String title() { return "font.fnt"; }

        @Override public String subtitle() { return ATLASES[kit]; }
    }

    /** Leaves the kit screen (which saves and releases its sounds) for the menu. */
    public void exit() {
        // Read before loadContent, because setScreen replaces this.screen; the kit screen is
        // hidden only after the menu is already in place.
        final Screen kitScreen = this.screen;
        loadContent();
        kitScreen.hide();
    }
}
