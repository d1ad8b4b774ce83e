package app.audio;

/**
 * The game's audio handle, held by the Platform for the game (the game only checks it is there).
 */
public final class Audio {
}
