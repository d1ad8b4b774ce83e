/*
 * Supplies one drum kit's settings to the shared KitConfig base. loadDrum fills a DrumSpec owned
 * by the caller in three steps. First it picks a scale from the PatternLength ordinal. Then it
 * writes kit-wide defaults for rotation, pedal and shadow. Last, the case matching the drum name
 * sets the sound part, image asset, radius, caption and width, and returns. Any other name throws,
 * and the remaining getters return constants.
 */
package app.cynelix.layout;

import app.drums2.DrumPart;
import app.drums2.KitConfig;
import app.playback.AlternatePlayback;
import app.playback.DefaultPlayback;

/**
 * Declares no fields, so instances differ only by the SourceResolver handed to KitConfig, and
 * every value below is a constant.
 */
public class ClassicLayout extends KitConfig
{

    public ClassicLayout(final app.core.SourceResolver sourceResolver) {
        super(sourceResolver);
    }

    /**
     * EthnicLayout, HipHopLayout and JazzLayout return the same 1 here and the same 2 from
     * getPartsSize.
     */
    @Override
    public int getPositionsSize() {
        return 1;
    }

    @Override
    public int getPartsSize() {
        return 2;
    }

    @Override
    public void loadDrum(final app.drums.PatternLength category, final String name, final app.drums2.DrumSpec spec) {
        // scale chosen by the pattern length's position in its enum
        switch (category.ordinal()) {
            // The match is by position, so reordering or inserting PatternLength constants changes
            // the scale a length gets. For example, the constant at ordinal 1 gets 0.035f.
            case 0:
                spec.scale = 0.036f;
                break;
            case 1:
                spec.scale = 0.035f;
                break;
            case 2:
                spec.scale = 0.033945315f;
                break;
            // An ordinal of 3 or more throws a RuntimeException with no message before spec is
            // written at all.
            default:
                throw new RuntimeException();
        }
        // These defaults must be written before the name switch, because the cases override them.
        // The bass drums change rotates and both shadow offsets. The snare and toms reset
        // shadowOffsetY to 0, and the hi-hats use -0.55.
        spec.rotates = true;
        // No case changes hasPedal, so every drum in this kit returns with it false.
        spec.hasPedal = false;
        spec.hasShadow = true;
        spec.shadowOffsetY = -0.6f;
        spec.shadowOffsetX = 0;
        // A null name makes the string switch throw NullPointerException. By then scale and the
        // defaults above are already written.
        switch (name) {
            case "sprite_Bass1Drum":
                // Each case allocates a new one-element array, so a spec loaded twice has its
                // parts replaced, not extended.
                spec.parts = new DrumPart[1];
                // Every part in this kit uses DefaultPlayback except the pedal hi-hat, which gets
                // AlternatePlayback.
                spec.parts[0] = new DrumPart(35, 127, new DefaultPlayback(), "Bass 1");
                spec.assetName = "area_bass1Drum";
                spec.radius = 22;
                spec.rotates = false;
                spec.width = 1.6f;
                spec.name = "area_bass1Caption";
                // Bass 1 gets Y -0.08 and X +0.005, and Bass 2 gets the same Y with X -0.005.
                // These are the only nonzero X offsets in this kit.
                spec.shadowOffsetY = (float) (-0.08);
                spec.shadowOffsetX = (float) 0.005;
                return;
            // Crash 2 shares the area_crash1Caption caption with Crash 1 and has a larger radius,
            // 18 against 16.
            case "sprite_Crash2Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(57, 25, new DefaultPlayback(), "Crash 2");
                spec.assetName = "area_cymbals1";
                spec.radius = 18;
                spec.name = "area_crash1Caption";
                spec.width = 1.5f;
                return;
            case "sprite_Snare1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(38, 127, new DefaultPlayback(), "Snare");
                spec.assetName = "area_membran_drum1";
                spec.radius = 14;
                spec.name = "area_snare1Caption";
                spec.width = 1.3f;
                spec.shadowOffsetY = 0;
                return;
            case "sprite_China1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(52, 44, new DefaultPlayback(), "China");
                spec.assetName = "area_cymbals1";
                spec.radius = 13;
                spec.name = "area_China1Caption";
                spec.width = 1.2f;
                return;
            case "sprite_HiHatClose1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(42, 38, new DefaultPlayback(), "Hi-hat close");
                spec.assetName = "area_cymbals1";
                spec.radius = 13;
                spec.name = "area_hiHatClose1Caption";
                spec.width = 1.2f;
                spec.shadowOffsetY = (float) -0.55;
                return;
            case "sprite_Crash1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(49, 38, new DefaultPlayback(), "Crash 1");
                spec.assetName = "area_cymbals1";
                spec.radius = 16;
                spec.name = "area_crash1Caption";
                spec.width = 1.5f;
                return;
            case "sprite_Bass2Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(36, 127, new DefaultPlayback(), "Bass 2");
                spec.assetName = "area_BassDrum2";
                spec.radius = 22;
                spec.rotates = false;
                spec.width = 1.6f;
                spec.name = "area_bass1Caption";
                spec.shadowOffsetY = (float) -0.08;
                spec.shadowOffsetX = (float) -0.005;
                return;
            case "sprite_HiHatOpen1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(46, 25, new DefaultPlayback(), "Hi-hat open");
                spec.assetName = "area_cymbals1";
                spec.radius = 13;
                spec.name = "area_HiHatOpen1Caption";
                spec.width = 1.4f;
                spec.shadowOffsetY = (float) -0.55;
                return;
            case "sprite_Ride1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(51, 64, new DefaultPlayback(), "Ride");
                spec.assetName = "area_cymbals1";
                spec.radius = 20;
                spec.name = "area_ride1Caption";
                spec.width = 1.7f;
                return;
            case "sprite_Splash1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(55, 57, new DefaultPlayback(), "Splash");
                spec.assetName = "area_cymbals1";
                spec.radius = 10;
                spec.name = "area_Splash1Caption";
                spec.width = 1.3f;
                return;
            // Sets no name or width, so those keep what spec held on entry. shadowOffsetY stays at
            // the -0.6 default although hasShadow turns false.
            case "sprite_PedalHiHat1":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(44, 13, new AlternatePlayback(), "Hi-hat pedal");
                spec.assetName = "area_pedal_hi_hat1";
                spec.radius = (float) 9.42;
                spec.hasShadow = false;
                return;
            case "sprite_FloorTom1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(41, 89, new DefaultPlayback(), "Floor tom");
                spec.assetName = "area_membran_drum1";
                spec.radius = 16;
                spec.name = "area_floorTom1Caption";
                spec.width = 1.4f;
                spec.shadowOffsetY = 0;
                return;
            case "sprite_MidTom1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(47, 64, new DefaultPlayback(), "Mid tom");
                spec.assetName = "area_membran_drum1";
                spec.radius = 13;
                spec.name = "area_midTom1Caption";
                spec.width = 1.2f;
                spec.shadowOffsetY = 0;
                return;
            case "sprite_HiTom1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(48, 64, new DefaultPlayback(), "Hi tom");
                spec.assetName = "area_membran_drum1";
                spec.radius = 12;
                spec.name = "area_hiTom1Caption";
                spec.width = 1.1f;
                spec.shadowOffsetY = 0;
                return;
            default:
                // When this throws, spec already holds the new scale and defaults but keeps its
                // earlier parts, asset, radius, caption and width.
                throw new RuntimeException("Unknown name: " + name);
        }
    }

    /**
     * The three path getters share the screen_Classic stem. The positions and mixer names add a
     * suffix and the .sav extension.
     */
    @Override
    public String getDrumsPath() {
        return "screen_Classic";
    }

    @Override
    public String getPositionsPath() {
        return "screen_Classic_positions.sav";
    }

    @Override
    public String getPartsPath() {
        return "screen_Classic_mixer.sav";
    }

}
