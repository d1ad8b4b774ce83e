/*
 * A time-signature meta event (type 0x58) with four one-byte data fields, written in the same
 * order the parsing constructor reads them: numerator, power of two of the denominator, MIDI
 * clocks per metronome click, and 32nd notes per 24 MIDI clocks.
 */
package app.midi2;

import app.format.VarIntCodec;

public class TimeSignatureEvent extends MidiEvent {
    public final int nominator;
    public final int denominatorPower;

    public final int midiClocksPerBeat;

    public final int thirtySecondNotesPer24Clocks;

    public TimeSignatureEvent(int deltaTicks, int nominator, int denominatorPower) {
        super(deltaTicks, (byte) 0x58, 4);
        this.nominator = nominator;
        this.denominatorPower = denominatorPower;

        // Objects built from values fix the last two fields at 24 and 8, so nominator 3 with
        // denominatorPower 2 serializes as 3, 2, 24, 8, which is 3/4 time.
        this.midiClocksPerBeat = 24;
        this.thirtySecondNotesPer24Clocks = 8;
    }

    @Override
    public String toString() {
        return
                "TimeSignatureEvent: deltaTicks = " + this.deltaTicks + " nominator = " + this.nominator + " denominatorPower = " +
                        this.denominatorPower + " midiClockPerOneMetronomeBeat = " + this.midiClocksPerBeat + " notes32Per24MidiClock = " +
                        this.thirtySecondNotesPer24Clocks;
    }

    public TimeSignatureEvent(int deltaTicks, byte[] data, int offset) {
        super(deltaTicks, (byte) 0x58, 4);

        this.nominator = VarIntCodec.readBigEndian(data, offset++, 1);

        this.denominatorPower = VarIntCodec.readBigEndian(data, offset++, 1);

        this.midiClocksPerBeat = VarIntCodec.readBigEndian(data, offset++, 1);

        this.thirtySecondNotesPer24Clocks = VarIntCodec.readBigEndian(data, offset++, 1);
    }

    @Override
    public void writeData(byte[] data, int offset) {
        data[offset++] = (byte) nominator;
        data[offset++] = (byte) denominatorPower;
        data[offset++] = (byte) midiClocksPerBeat;
        data[offset++] = (byte) thirtySecondNotesPer24Clocks;
    }
}
