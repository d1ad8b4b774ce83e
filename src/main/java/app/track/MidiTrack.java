/*
 * Keeps one MIDI track's messages in insertion order in a FileEntryList; add appends to it, and
 * chunkHeader holds the fixed bytes that begin the chunk.
 */
package app.track;

import app.collections.FileEntryList;
import app.midi.MidiMessage;

/**
 * One MTrk chunk: its events in file order.
 */
public class MidiTrack {
    /** "MTrk" and a 4-byte length that MidiFile.write fills in before copying. */
    public static final byte[] chunkHeader = new byte[]{'M', 'T', 'r', 'k', 0, 0, 0, 0};
    public final FileEntryList<MidiMessage> events = new FileEntryList<>();

    public void add(MidiMessage message) {
        events.add(message);
    }
}
