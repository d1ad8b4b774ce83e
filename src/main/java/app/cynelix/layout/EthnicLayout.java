/*
 * Supplies DrumSpec values for eleven drum names in the same order of steps as the other layouts:
 * a scale from the PatternLength ordinal, then defaults, then the matching case's overrides. Its
 * defaults differ from the others, with hasPedal true and shadowOffsetY 0. loadDrum writes into
 * the caller's spec and returns from the matching case. It throws for an unknown name or an
 * ordinal above 2, and the path getters return fixed names on the screen_Ethnic stem.
 */
package app.cynelix.layout;

import app.drums2.DrumPart;
import app.drums2.KitConfig;
import app.playback.AlternatePlayback;
import app.playback.DefaultPlayback;

/**
 * Declares no fields, so every value it supplies is a constant in the methods below.
 */
public class EthnicLayout extends KitConfig
{

    public EthnicLayout(final app.core.SourceResolver sourceResolver) {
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
            // Ordinals 0, 1 and 2 map to 0.036, 0.035 and 0.033945315, as in the other layouts.
            // Any higher ordinal throws before spec changes.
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
                throw new RuntimeException();
        }
        spec.rotates = true;
        // No case overrides this, so every drum in this kit gets hasPedal true. The shadowOffsetY
        // default of 0 applies unless a case sets its own.
        spec.hasPedal = true;
        spec.hasShadow = true;
        spec.shadowOffsetY = 0;
        spec.shadowOffsetX = 0;
        // A null name throws NullPointerException from the string switch. Each case replaces parts
        // with a new one-element array.
        switch (name) {
            case "sprite_Djembe1Drum":
                spec.parts = new DrumPart[1];
                // Djembe keeps the default Y offset of 0 and the default rotation.
                spec.parts[0] = new DrumPart(99, 127, new DefaultPlayback(), "Djembe");
                spec.assetName = "area_djembe1Drum";
                spec.radius = (float) 13.7;
                spec.name = "area_djembe1Caption";
                spec.width = (float) 1.5;
                return;
            // Krakeb turns rotation off and is the only drum in this kit with no shadow. It sets
            // no name or width, so those keep the values spec held on entry.
            case "sprite_Krakeb1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(100, 64, new DefaultPlayback(), "Krakeb");
                spec.assetName = "area_krakeb1Drum";
                spec.radius = (float) 10.64;
                spec.rotates = false;
                spec.hasShadow = false;
                return;
            case "sprite_Conga1Drum":
                spec.parts = new DrumPart[1];
                // Conga is the only part in this kit played through AlternatePlayback.
                spec.parts[0] = new DrumPart(63, 127, new AlternatePlayback(), "Conga");
                spec.assetName = "area_conga1Drum";
                spec.radius = (float) 14.4;
                spec.name = "area_conga1Caption";
                spec.width = (float) 1.5;
                spec.shadowOffsetY = (float) -0.05;
                return;
            // Bonga 2 differs from Bonga 1 only in its part values and the _mirror variant of the
            // same asset. Tambourine 2/1 and Bonga 4/3 pair up the same way, and all four bongas
            // share the area_bonga1Caption caption.
            case "sprite_Bonga2Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(61, 127, new DefaultPlayback(), "Bonga 2");
                spec.assetName = "area_bonga2Drum_mirror";
                spec.radius = (float) 11.8;
                spec.name = "area_bonga1Caption";
                spec.width = (float) 1.4;
                return;
            case "sprite_Bonga1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(60, 127, new DefaultPlayback(), "Bonga 1");
                spec.assetName = "area_bonga2Drum";
                spec.radius = (float) 11.8;
                spec.name = "area_bonga1Caption";
                spec.width = (float) 1.4;
                return;
            case "sprite_Tambourine2Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(98, 127, new DefaultPlayback(), "Tambourine 2");
                spec.assetName = "area_tambourine1Drum_mirror";
                spec.radius = (float) 13.6;
                spec.name = "area_tambourine1Caption";
                spec.width = (float) 1.3;
                spec.shadowOffsetY = (float) -0.05;
                return;
            case "sprite_Tambourine1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(54, 127, new DefaultPlayback(), "Tambourine 1");
                spec.assetName = "area_tambourine1Drum";
                spec.radius = (float) 13.6;
                spec.name = "area_tambourine1Caption";
                spec.width = (float) 1.3;
                spec.shadowOffsetY = (float) -0.05;
                return;
            case "sprite_Riq1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(101, 127, new DefaultPlayback(), "Riq");
                spec.assetName = "area_riq1Drum";
                spec.radius = (float) 8.41;
                spec.name = "area_riq1Caption";
                spec.width = (float) 1.4;
                // At -0.1, this is the lowest shadowOffsetY in this kit. The conga and both
                // tambourines use -0.05.
                spec.shadowOffsetY = (float) -0.1;
                return;
            case "sprite_Woodblock1Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(76, 127, new DefaultPlayback(), "Woodblock");
                spec.assetName = "area_woodblock1Drum";
                spec.radius = (float) 4.63;
                // Woodblock is the second drum with rotation off. Unlike Krakeb, it keeps its
                // shadow.
                spec.rotates = false;
                spec.name = "area_woodblock1Caption";
                spec.width = (float) 0.9;
                // This is the only positive shadowOffsetY in this kit.
                spec.shadowOffsetY = (float) 0.67;
                return;
            case "sprite_Bonga4Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(97, 127, new DefaultPlayback(), "Bonga 4");
                spec.assetName = "area_bonga1Drum_mirror";
                spec.radius = (float) 13.8;
                spec.name = "area_bonga1Caption";
                spec.width = (float) 1.5;
                return;
            case "sprite_Bonga3Drum":
                spec.parts = new DrumPart[1];
                spec.parts[0] = new DrumPart(96, 127, new DefaultPlayback(), "Bonga 3");
                spec.assetName = "area_bonga1Drum";
                spec.radius = (float) 13.8;
                spec.name = "area_bonga1Caption";
                spec.width = (float) 1.5;
                return;
            default:
                // When this throws, scale, rotates, hasPedal, hasShadow and both offsets are
                // already overwritten.
                throw new RuntimeException("Unknown name: " + name);
        }
    }

    /**
     * The positions and mixer paths extend this stem with a suffix and the .sav extension.
     */
    @Override
    public String getDrumsPath() {
        return "screen_Ethnic";
    }

    @Override
    public String getPositionsPath() {
        return "screen_Ethnic_positions.sav";
    }

    @Override
    public String getPartsPath() {
        return "screen_Ethnic_mixer.sav";
    }
}
