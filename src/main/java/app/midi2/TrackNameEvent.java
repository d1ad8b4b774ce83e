/*
 * A track-name meta event (type 0x03) whose data is the name as US-ASCII bytes, with the data
 * length taken from the parsed length.
 */
package app.midi2;

import java.nio.charset.Charset;

public class TrackNameEvent extends MidiEvent {
    public final String trackName;

    public TrackNameEvent(int deltaTicks, byte[] data, int offset, int length) {
        super(deltaTicks, (byte) 0x03, length);
        this.trackName = new String(data, offset, length, Charset.forName("US-ASCII"));
    }

    @Override
    public String toString() {
        return
                "TrackNameEvent: deltaTicks = " + this.deltaTicks + " trackName = " + this.trackName;
    }

    @Override
    public void writeData(byte[] data, int offset) {
        byte[] trackNameBytes = trackName.getBytes(Charset.forName("US-ASCII"));
        // Each char encodes to one US-ASCII byte, so this copies exactly the number of bytes the
        // buffer reserved.
        System.arraycopy(trackNameBytes, 0, data, offset, trackNameBytes.length);
    }
}
