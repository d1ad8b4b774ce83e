/*
 * Supplies DrumSpec values for nine drum names, all also handled by ClassicLayout with the same
 * asset, radius, caption, width and offsets. Only some part values and labels differ. loadDrum
 * writes the scale for the PatternLength ordinal, then the defaults, then the matching case's
 * values, and returns. Unknown names and ordinals above 2 throw RuntimeException.
 */
package app.cynelix.layout;

import app.drums2.DrumPart;
import app.drums2.KitConfig;
import app.playback.AlternatePlayback;
import app.playback.DefaultPlayback;

/**
 * Declares no fields, so every value it supplies is a constant in the methods below.
 */
public class JazzLayout extends KitConfig
{

    public JazzLayout(final app.core.SourceResolver sourceResolver) {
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

    @Override
    public void loadDrum(final app.drums.PatternLength category, final String name, final app.drums2.DrumSpec spec) {
        // scale chosen by the pattern length's position in its enum
        switch (category.ordinal()) {
            // Ordinals 0, 1 and 2 map to 0.036, 0.035 and 0.033945315. The match is by position,
            // not by constant.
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
                // Thrown before spec is written, so an ordinal of 3 or more leaves spec unchanged.
                throw new RuntimeException();
        }
        spec.rotates = true;
        // No case sets hasPedal, so every drum here returns with it false.
        spec.hasPedal = false;
        spec.hasShadow = true;
        // The bass drum overrides both shadow offsets, the snare and toms reset shadowOffsetY to
        // 0, and the hi-hats use -0.55.
        spec.shadowOffsetY = -0.6f;
        spec.shadowOffsetX = 0;
        // A null name throws NullPointerException here. An unknown name reaches default with scale
        // and defaults already written.
        switch (name) {
            case "sprite_Bass1Drum":
                // Each case replaces parts with a new one-element array rather than adding to the
                // old one.
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(35, 127, new DefaultPlayback(), "Bass");
                spec.assetName = "area_bass1Drum";
                spec.radius = 22;
                // The bass drum is the only drum in this kit with rotation off.
                spec.rotates = false;
                spec.name = "area_bass1Caption";
                spec.width = 1.6f;
                spec.shadowOffsetY = (float) (-0.08);
                spec.shadowOffsetX = (float) 0.005;
                return;
            // The ride and the crash keep the -0.6 default Y offset.
            case "sprite_Ride1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(51, 51, new DefaultPlayback(), "Ride");
                spec.assetName = "area_cymbals1";
                spec.radius = 20;
                spec.name = "area_ride1Caption";
                spec.width = 1.7f;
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
            case "sprite_HiHatClose1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(42, 38, new DefaultPlayback(), "Hi-hat close");
                spec.assetName = "area_cymbals1";
                spec.radius = 13;
                spec.name = "area_hiHatClose1Caption";
                spec.width = 1.2f;
                spec.shadowOffsetY = (float) -0.55;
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
            case "sprite_FloorTom1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(41, 89, new DefaultPlayback(), "Floor tom");
                spec.assetName = "area_membran_drum1";
                spec.radius = 16;
                spec.name = "area_floorTom1Caption";
                spec.width = 1.4f;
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
            case "sprite_Crash1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(49, 25, new DefaultPlayback(), "Crash");
                spec.assetName = "area_cymbals1";
                spec.radius = 16;
                spec.name = "area_crash1Caption";
                spec.width = 1.5f;
                return;
            // Sets no name or width, so those keep spec's values from entry. shadowOffsetY stays
            // at -0.6 with the shadow turned off.
            case "sprite_PedalHiHat1":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(44, 38, new AlternatePlayback(), "Hi-hat pedal");
                spec.assetName = "area_pedal_hi_hat1";
                spec.radius = (float) 9.42;
                spec.hasShadow = false;
                return;
            default:
                throw new RuntimeException("Unknown name: " + name);
        }
    }

    /**
     * The three path getters share the screen_Jazz stem, and the positions and mixer names add the
     * .sav extension.
     */
    @Override
    public String getDrumsPath() {
        return "screen_Jazz";
    }

    @Override
    public String getPositionsPath() {
        return "screen_Jazz_positions.sav";
    }

    @Override
    public String getPartsPath() {
        return "screen_Jazz_mixer.sav";
    }
}
