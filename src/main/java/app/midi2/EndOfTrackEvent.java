/*
 * An end-of-track meta event (type 0x2f) with zero data bytes, so serialize writes only the
 * header.
 */
package app.midi2;

public class EndOfTrackEvent extends MidiEvent {

    @Override
    public String toString() {
        return "EndOfTrackEvent: deltaTicks = " + this.deltaTicks;
    }

    public EndOfTrackEvent(int deltaTicks) {
        super(deltaTicks, (byte) 0x2f, 0);
    }
}
