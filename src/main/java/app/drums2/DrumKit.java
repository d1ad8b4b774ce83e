/*
 * Builds a drum kit from a layout. It picks one of three drum files by the screen's aspect ratio
 * and creates a Drum for each line. It then applies the saved positions and saved part velocities,
 * and finally aims the pedal at the closed hi-hat. Each position or velocity change made while
 * loading is followed by syncBody, so the render-side copy in each drum's body stays current.
 * savePositions and saveParts write the two saved files back, each starting with a version line.
 * Lookups walk the drums list in order, so the first drum holding a name or pitch wins.
 */
package app.drums2;

import android.util.DisplayMetrics;

import app.core.ActivityTracker;
import app.display.ScreenSize;
import app.drums.PatternLength;
import app.errors.ConfigException;
import app.format.Records;
import app.format.VersionReader;
import app.render2.GameApp;
import app.text.LineFields;
import app.texture.TextureAtlas;
import app.collections.EntryList;
import app.collections.FileEntryList;
import app.events.MixerScreen;
import app.ui.ToggleButton;

public class DrumKit implements Drum.Host {
    public final KitConfig layout;
    public final FileEntryList<Drum> drums = new FileEntryList<>();
    public final Owner host;

    /**
     * Twenty Tuning entries, each created in the constructor so no slot is null.
     */
    public final Tuning[] drumPool = new Tuning[20];

    public DrumKit(KitConfig layout, TextureAtlas atlas, Owner host) {
        this.layout = layout;
        this.host = host;

        for (int i = 0; i < drumPool.length; i ++) {
            drumPool[i] = new Tuning();
        }

       final PatternLength len;
        String drumsFileName;

        // The screen size is read from display metrics only the first time and cached on the
        // tracker for later kits.
        ActivityTracker tracker = GameApp.instance.platform.view;
        if (tracker.screenSize == null) {
            DisplayMetrics displayMetrics = tracker.assetSource.resources.getDisplayMetrics();
            tracker.screenSize = new ScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        ScreenSize screenSize = tracker.screenSize;
        // Width over height, flipped to be at least 1, so portrait and landscape pick the same
        // file: 1080x1920 gives 0.5625, flipped to about 1.78, which is LONG and small.sav;
        // 2048x1536 gives about 1.33, which is NOT_LONG and large.sav.
        double aspect = (double) screenSize.width / screenSize.height;
        // flip bounding box
        {
            if (aspect < 1) {
                aspect = 1 / aspect;
            }
        }
        if (aspect < 1) {
            throw new RuntimeException("aspect < 1, aspect = " + aspect + " width = " + screenSize.width
                    + " height = " + screenSize.height);
        }
        if (aspect <= 1.5) {
            len = PatternLength.NOT_LONG;
            drumsFileName = "large.sav";
        } else if (aspect <= 1.6) {
            len = PatternLength.MEDIUM;
            drumsFileName = "medium.sav";
        } else {
            len = PatternLength.LONG;
            drumsFileName = "small.sav";
        }

        // One spec object is reused for every drum; loadDrum overwrites it before each Drum
        // constructor reads it.
        DrumSpec spec = new DrumSpec();
        // Parse the drums file and create a sprite for every drum
        {
            EntryList lines = Records.readLines(layout.asset.resolve(drumsFileName));
            FileEntryList entries = (FileEntryList) lines;
            // read the file line
            for (int i = 0; i < entries.size; i++) {
                // Lines are trimmed, and the name is the text before the first space. A line "END"
                // stops reading, and any name ending in neither "Drum" nor "PedalHiHat1" throws.
                String line = (String) entries.get(i);
                line = line.trim();
                // parse the drum type and position
                int space = line.indexOf(" ");
                String name = space == -1 ? line : line.substring(0, space);
                if (name.equals("END")) {
                    break;
                } else if (!name.endsWith("Drum") &&
                        !name.endsWith("PedalHiHat1")) {
                    throw new RuntimeException("Unknown name: " + name);
                }

                // The x and y values become the drum's centre and are passed to the Drum
                // constructor.
                float newX = Float.parseFloat(LineFields.getValue(line, "x="));
                float newY = Float.parseFloat(LineFields.getValue(line, "y="));

                layout.loadDrum(len, name, spec);
                // add the drum to a list of drums
                drums.add(new Drum(atlas, name, newX, newY, spec, this));
            }
        }

        // Read the saved drum positions.
        {
            // A null result means there are no usable saved positions, so the drums keep their
            // file positions. The loop starts at 1 to skip the version line that savePositions
            // writes first.
            EntryList lines = VersionReader.readVersion(layout.positionsFile, layout.getPositionsSize());
            if (lines != null) {
                FileEntryList entries = (FileEntryList) lines;
                for (int i = 1; i < entries.size; i++) {
                    String line = (String) entries.get(i);
                    // parse the drum type and position
                    int space = line.indexOf(" ");
                    String name = space == -1 ? line : line.substring(0, space);

                    float newX = Float.parseFloat(LineFields.getValue(line, "x="));
                    float newY = Float.parseFloat(LineFields.getValue(line, "y="));

                    // A saved name missing from the current layout throws ConfigException. After
                    // moving, rotation, pedal value and body are refreshed in that order, so
                    // syncBody publishes the new angle.
                    Drum drum = requireDrum(name);
                    drum.center.x = newX;
                    drum.center.y = newY;
                    drum.updateRotation();
                    drum.applyPedalToParts();
                    drum.syncBody();
                }
            }
        }

        // Read the saved drum part states.
        {
            EntryList lines = VersionReader.readVersion(layout.partsFile, layout.getPartsSize());
            if (lines != null) {
                FileEntryList entries = (FileEntryList) lines;
                for (int i = 1; i < entries.size; i++) {
                    String line = (String) entries.get(i);
                    // pitch=35 velocity=0
                    int pitch = LineFields.getInt(line, "pitch=");
                    int velocity = Integer.parseInt(LineFields.getValue(line, "velocity="));

                    setPartVelocity(pitch, velocity);
                }
            }
        }

        // attach the pedal to the hi-hat
        Drum pedal = findDrumByName("sprite_PedalHiHat1");
        // The pedal drum is optional, but if it exists the closed hi-hat must too. hingeOffset
        // becomes the hi-hat's own centre vector, not a copy, so later moves of the hi-hat change
        // where the pedal faces the next time updateRotation runs.
        if (pedal != null) {
            pedal.hingeOffset = requireDrum("sprite_HiHatClose1Drum").center;
            pedal.updateRotation();
            pedal.syncBody();
        }
    }

    /**
     * Linear search by exact name; returns the first match, or null when none.
     */
    public final Drum findDrumByName(String name) {
        for (int i = 0; i < drums.size; i++) {
            Drum drum = drums.get(i);
            if (drum.name.equals(name))
                return drum;
        }

        return null;
    }

    public final Drum requireDrum(String name) {
        Drum result = findDrumByName(name);
        if (result == null) {
            throw new ConfigException("Drum not found: " + name);
        }
        return result;
    }

    /**
     * Returns the part of the first drum that has this pitch; throws when no drum has it.
     */
    public final DrumPart findPart(int pitch) {
        for (int i = 0; i < drums.size; i++) {
            Drum drum = drums.get(i);
            DrumPart result = drum.findPartByPitch(pitch);
            if (result != null) {
                return result;
            }
        }

        throw new RuntimeException();
    }

    /**
     * Writes the version line, then one "name x=.. y=.." line per drum in list order, the same
     * format the constructor reads back.
     */
    public void savePositions() {
        FileEntryList<String> lines = new FileEntryList<>();
        lines.add(VersionReader.versionLine(layout.getPositionsSize()));
        for (int i = 0; i < drums.size; i++) {
            Drum value = drums.get(i);
            String line = value.name + " " + "x=" + value.center.x + " " + "y=" + value.center.y;
            lines.add(line);
        }
        Records.writeLines(layout.positionsFile, lines);
    }

    /**
     * Writes the version line, then one line per part via toString; the loader reads each line
     * back through its "pitch=" and "velocity=" fields.
     */
    public void saveParts() {
        FileEntryList<String> lines = new FileEntryList<>();
        lines.add(VersionReader.versionLine(layout.getPartsSize()));
        for (int i = 0; i < drums.size; i++) {
            Drum value = drums.get(i);
            for (int x = 0; x < value.parts.length; x++) {
                DrumPart part = value.parts[x];
                lines.add(part.toString());
            }
        }
        Records.writeLines(layout.partsFile, lines);
    }

    /**
     * Sets the velocity on the first drum owning the pitch and syncs only that drum; throws with
     * the pitch if none owns it.
     */
    public void setPartVelocity(int pitch, int velocity) {
        boolean found = false;

        // find the drum that owns this pitch
        for (int i = 0; i < drums.size; i++) {
            Drum drum = drums.get(i);
            if (drum.findPartByPitch(pitch) == null) continue;

            found = true;

            DrumPart part = drum.findPartByPitch(pitch);
            if (part == null) {
                throw new RuntimeException();
            }
            part.velocity = velocity;
            drum.syncBody();
            break;
        }
        if (!found) {
            throw new RuntimeException("pitch = " + pitch);
        }
    }

    /** Number of drum parts of the kit, the mixer channels. */
    public int channelCount() {
        // Sums the part counts of all drums.
        int count = 0;
        for (int i = 0; i < drums.size; i++) {
            count += drums.get(i).parts.length;
        }
        return count;
    }

    /** The index-th drum part, counting the parts of the drums in order. */
    public DrumPart channel(int index) {
        // Walks the drums, subtracting each part count until the index fits. With drums of 2 and 3
        // parts, index 3 becomes 1 at the second drum and returns its parts[1].
        for (int i = 0; i < drums.size; i++) {
            DrumPart[] parts = drums.get(i).parts;
            if (index < parts.length) {
                return parts[index];
            }
            index -= parts.length;
        }
        throw new IndexOutOfBoundsException();
    }

    /** Closes the fader bank and saves the mixer values. */
    public void closeMixer() {
        ((MixerScreen) host).faderBank.active = false;
        // Writes every part's velocity to the parts file.
        saveParts();
    }

    /**
     * Leaves move mode as the MOVE button does: unchecks it, settles the drums, saves their
     * positions.
     */
    public void leaveMoveMode() {
        // Requires the owner to be a MixerScreen.
        MixerScreen screen = (MixerScreen) host;
        screen.moveMode = false;
        ((ToggleButton) screen.mixerPanel.buttons[5]).checked = false;
        for (int i = 0; i < drums.size; i++) {
            Drum drum = drums.get(i);
            // A swing offset of zero or more counts as forward, and every drum goes to PRE_IDLE
            // before positions are saved.
            drum.swingForward = drum.swingOffset >= 0.0f;
            drum.moveState = Drum.MoveState.PRE_IDLE;
        }
        savePositions();
    }

    public static class Tuning {
        public boolean enabled;
        public int index;
    }

    public interface Owner {
    }
}
