/*
 * Signals MIDI input that parses but is outside what is read, with either a free-text reason or
 * the offending chunk bytes listed.
 */
package app.midierror;

import java.io.IOException;
import java.util.Arrays;

/**
 * A well-formed MIDI file that uses something MidiFile does not read (version, track layout, event
 * kind).
 */
public class UnsupportedMidiException extends IOException {
    public UnsupportedMidiException(String message) {
        super(message);
    }

    public UnsupportedMidiException(byte[] bytes) {
        super("Unsupported chunk: " + Arrays.toString(bytes));
    }
}
