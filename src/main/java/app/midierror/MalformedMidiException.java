/*
 * Signals broken MIDI input, and the message lists the offending bytes so the failing read can be
 * seen.
 */
package app.midierror;

import java.io.IOException;
import java.util.Arrays;

/**
 * The bytes read do not form the MIDI structure expected at that place (short read, bad magic or
 * length).
 */
public class MalformedMidiException extends IOException {
    public MalformedMidiException(byte[] bytes) {
        super("Malformed midi data: " + Arrays.toString(bytes));
    }
}
