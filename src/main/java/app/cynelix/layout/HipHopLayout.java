/*
 * Supplies DrumSpec values for fourteen drum names, the same names ClassicLayout handles, but with
 * larger widths, different part values and its own shadow offsets. loadDrum picks the scale from
 * the PatternLength ordinal and writes defaults for rotation, pedal, shadow and the X offset. The
 * matching case then sets the part, asset, radius, caption, width and Y offset and returns.
 * Unknown names and ordinals above 2 throw RuntimeException, and the path getters return fixed
 * names on the screen_Hip_Hop stem.
 */
package app.cynelix.layout;

import app.drums2.DrumPart;
import app.drums2.KitConfig;
import app.playback.AlternatePlayback;
import app.playback.DefaultPlayback;

/**
 * Declares no fields, so every value it supplies is a constant in the methods below.
 */
public class HipHopLayout extends KitConfig
{

    public HipHopLayout(final app.core.SourceResolver sourceResolver) {
        super(sourceResolver);
    }

    @Override
    public int getPositionsSize() {
        return 1;
    }

    @Override
    public int getPartsSize() {
        return 2;
    }

    /**
     * Unlike the other layouts, this one sets no default shadowOffsetY before the name switch.
     * Every case assigns its own, except the pedal hi-hat. That case keeps shadowOffsetY, name and
     * width from whatever spec held on entry.
     */
    @Override
    public void loadDrum(final app.drums.PatternLength category, final String name, final app.drums2.DrumSpec spec) {
        // scale chosen by the pattern length's position in its enum
        switch (category.ordinal()) {
            // Ordinal 0 gives 0.036, 1 gives 0.035 and 2 gives 0.033945315, the same table the
            // other layouts use.
            case 0:
                spec.scale = 0.036f;
                break;
            case 1:
                spec.scale = 0.035f;
                break;
            case 2:
                spec.scale = 0.033945315f;
                break;
            default:
                // Thrown before spec is touched, so an ordinal of 3 or more leaves spec unchanged.
                throw new RuntimeException();
        }
        spec.rotates = true;
        // No case sets hasPedal, so every drum here returns with it false.
        spec.hasPedal = false;
        spec.hasShadow = true;
        // Only the two bass drums override this, both with +0.05, ten times the +0.005 that
        // ClassicLayout gives its Bass 1.
        spec.shadowOffsetX = 0;
        // A null name throws NullPointerException here, after the defaults above are written.
        switch (name) {
            case "sprite_Bass1Drum":
                spec.parts = new DrumPart[1];
                // Both bass drums and the pedal hi-hat use AlternatePlayback. The other eleven
                // parts use DefaultPlayback.
                spec.parts[0] = new DrumPart(35, 127, new AlternatePlayback(), "Bass 1");
                spec.assetName = "area_bass1Drum";
                spec.radius = 27;
                spec.rotates = false;
                spec.name = "area_bass1Caption";
                spec.width = 1.5f;
                // The bass drums have the only positive Y offset, 0.75. The cymbals use -0.6, and
                // the snare and toms use -0.5.
                spec.shadowOffsetY = (float) (0.75);
                spec.shadowOffsetX = (float) 0.05;
                return;
            case "sprite_Crash2Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(57, 76, new DefaultPlayback(), "Crash 2");
                spec.assetName = "area_cymbals1";
                spec.radius = 18;
                spec.name = "area_crash1Caption";
                spec.width = 1.9f;
                spec.shadowOffsetY = (float) -0.6;
                return;
            case "sprite_Snare1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(38, 127, new DefaultPlayback(), "Snare");
                spec.assetName = "area_membran_drum1";
                spec.radius = 14;
                spec.name = "area_snare1Caption";
                spec.width = 1.7f;
                spec.shadowOffsetY = (float) -0.5;
                return;
            case "sprite_China1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(52, 89, new DefaultPlayback(), "China");
                spec.assetName = "area_cymbals1";
                spec.radius = 13;
                spec.name = "area_China1Caption";
                spec.width = 1.7f;
                spec.shadowOffsetY = (float) -0.6;
                return;
            case "sprite_HiHatClose1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(42, 76, new DefaultPlayback(), "Hi-hat close");
                spec.assetName = "area_cymbals1";
                spec.radius = 13;
                spec.name = "area_hiHatClose1Caption";
                spec.width = 2.2f;
                spec.shadowOffsetY = (float) -0.6;
                return;
            case "sprite_Crash1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(49, 38, new DefaultPlayback(), "Crash 1");
                spec.assetName = "area_cymbals1";
                spec.radius = 16;
                spec.name = "area_crash1Caption";
                spec.width = 1.8f;
                spec.shadowOffsetY = (float) -0.6;
                return;
            case "sprite_Bass2Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(36, 127, new AlternatePlayback(), "Bass 2");
                // Bass 2 reuses the area_bass1Drum asset and every size and offset of Bass 1. Only
                // its part differs.
                spec.assetName = "area_bass1Drum";
                spec.radius = 27;
                spec.rotates = false;
                spec.name = "area_bass1Caption";
                spec.width = 1.5f;
                spec.shadowOffsetY = (float) (0.75);
                spec.shadowOffsetX = (float) 0.05;
                return;
            case "sprite_HiHatOpen1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(46, 76, new DefaultPlayback(), "Hi-hat open");
                spec.assetName = "area_cymbals1";
                spec.radius = 13;
                spec.name = "area_HiHatOpen1Caption";
                spec.width = 2.0f;
                spec.shadowOffsetY = (float) -0.6;
                return;
            case "sprite_Ride1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(51, 64, new DefaultPlayback(), "Ride");
                spec.assetName = "area_cymbals1";
                spec.radius = 20;
                spec.name = "area_ride1Caption";
                spec.width = 2.1f;
                spec.shadowOffsetY = (float) -0.6;
                return;
            case "sprite_Splash1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(55, 102, new DefaultPlayback(), "Splash");
                spec.assetName = "area_cymbals1";
                spec.radius = 10;
                spec.name = "area_Splash1Caption";
                spec.width = 1.4f;
                spec.shadowOffsetY = (float) -0.6;
                return;
            // This case assigns no shadowOffsetY, name or width, so it depends entirely on the
            // state spec arrives in.
            case "sprite_PedalHiHat1":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(44, 38, new AlternatePlayback(), "Hi-hat pedal");
                spec.assetName = "area_pedal_hi_hat1";
                spec.radius = 12;
                // This is the only drum in this kit with hasShadow false.
                spec.hasShadow = false;
                return;
            case "sprite_FloorTom1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(41, 127, new DefaultPlayback(), "Floor tom");
                spec.assetName = "area_membran_drum1";
                spec.radius = 16;
                spec.name = "area_floorTom1Caption";
                // At 3.6, the floor tom is the widest drum in this kit. The mid tom is 2.2 and the
                // hi tom 1.8.
                spec.width = 3.6f;
                spec.shadowOffsetY = (float) -0.5;
                return;
            case "sprite_MidTom1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(47, 127, new DefaultPlayback(), "Mid tom");
                spec.assetName = "area_membran_drum1";
                spec.radius = 13;
                spec.name = "area_midTom1Caption";
                spec.width = 2.2f;
                spec.shadowOffsetY = (float) -0.5;
                return;
            case "sprite_HiTom1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(48, 127, new DefaultPlayback(), "Hi tom");
                spec.assetName = "area_membran_drum1";
                spec.radius = 12;
                spec.name = "area_hiTom1Caption";
                spec.width = 1.8f;
                spec.shadowOffsetY = (float) -0.5;
                return;
            default:
                // When this throws, scale, rotates, hasPedal, hasShadow and shadowOffsetX are
                // already overwritten, but shadowOffsetY is not.
                throw new RuntimeException("Unknown name: " + name);
        }
    }

    /**
     * The positions and mixer paths extend this stem with a suffix and the .sav extension.
     */
    @Override
    public String getDrumsPath() {
        return "screen_Hip_Hop";
    }

    @Override
    public String getPositionsPath() {
        return "screen_Hip_Hop_positions.sav";
    }

    @Override
    public String getPartsPath() {
        return "screen_Hip_Hop_mixer.sav";
    }
}
