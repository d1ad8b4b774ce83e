package app.drums;

/**
 * The flavour's launcher activity that the game is built with (the free flavour's
 * freed0m.dev.drums_free.DrumsFreeRunner, which holds the interstitial connector).
 */
public interface AppRunner {
}
