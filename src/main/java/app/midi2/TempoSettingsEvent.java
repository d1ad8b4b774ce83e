/*
 * A tempo meta event (type 0x51, three data bytes) that keeps beats per minute in tempo but stores
 * microseconds per quarter note in the data, converting each way as 60,000,000 divided by the
 * value; tempo 120 writes 500000.
 */
package app.midi2;

import app.format.VarIntCodec;

public class TempoSettingsEvent extends MidiEvent {
    public final int tempo;

    @Override
    public String toString() {
        return
                "TempoSettingsEvent: deltaTicks = " + this.deltaTicks + " tempo = " + this.tempo;
    }

    public TempoSettingsEvent(int deltaTicks, int tempo) {
        super(deltaTicks, (byte) 0x51, 3);
        this.tempo = tempo;

    }

    public TempoSettingsEvent(int deltaTicks, byte[] data, int offset) {
        super(deltaTicks, (byte) 0x51, 3);
        this.tempo = Math.round(60000000f / (float) VarIntCodec.readBigEndian(data, offset, 3));
    }

    @Override
    public void writeData(byte[] data, int offset) {
        VarIntCodec.writeBigEndian(data, offset, Math.round(60000000f / (float) tempo), 3);
    }
}
