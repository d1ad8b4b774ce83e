/*
 * Looks a pitch up in the kit's list and, on a hit, has the player load the matching wav and pairs
 * it with the pitches that sample chokes.
 */
package app.audio;

import app.core.SoundPlayer;
import app.db.StatementArgs;

/**
 * The sample bank of one kit (index as on the kit menu: 0 Classic, 1 Hip-hop, 2 Ethnic, 3 Jazz):
 * one sample "asset:sounds/<pitch>.wav" for each pitch the kit's layout uses, none for the others.
 * A closed (42) or pedal (44) hi-hat chokes the open one (46).
 */
public class KitSamples implements SoundBoard.StreamFactory {
    private static final int[] DRUM_KIT = {35, 36, 38, 41, 42, 44, 46, 47, 48, 49, 51, 52, 55, 57};
    private static final int[][] PITCHES = {
            DRUM_KIT,
            DRUM_KIT,
            {54, 60, 61, 63, 76, 96, 97, 98, 99, 100, 101},
            {35, 38, 41, 42, 44, 46, 48, 49, 51},
    };
    private static final int[] OPEN_HI_HAT = {46};

    public final int[] pitches;

    public KitSamples(int kit) {
        this.pitches = PITCHES[kit];
    }

    @Override
    public StatementArgs createStream(SoundPlayer player, int pitch) {
        for (int p : pitches) {
            if (p == pitch) {
                // Pitch 42 loads asset:sounds/42.wav with choke list {46}; pitch 46 or 38 gets
                // null and chokes nothing. Every choke list is the same shared array.
                return new StatementArgs(player.loadSound("asset:sounds/" + pitch + ".wav"),
                        pitch == 42 || pitch == 44 ? OPEN_HI_HAT : null);
            }
        }
        // A pitch outside the kit, such as 60 on kit 0, gives null.
        return null;
    }
}
