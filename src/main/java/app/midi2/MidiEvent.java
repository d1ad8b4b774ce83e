/*
 * Builds a MIDI meta event as bytes: a variable-length delta time, 0xFF, the event type byte, a
 * variable-length data length, then the data that a subclass's writeData fills in. The constructor
 * sizes the buffer from these same parts, and serialize fills and returns that one array on every
 * call.
 */
package app.midi2;

import app.format.VarIntCodec;
import app.midi.MidiMessage;

public class MidiEvent implements MidiMessage {
    public final int deltaTicks;
    public final byte status;
    public final int dataLength;
    public final byte[] data;

    public MidiEvent(int deltaTicks, byte eventType, int dataLength) {
        this.deltaTicks = deltaTicks;
        status = eventType;
        this.dataLength = dataLength;
        // For example, deltaTicks 0 and dataLength 3 give 1 + 1 + 1 + 1 + 3 = 7 bytes when
        // varIntSize returns 1 for each.
        this.data = new byte[VarIntCodec.varIntSize(deltaTicks) + 1 + 1 + VarIntCodec.varIntSize(dataLength) + dataLength];
    }

    @Override
    public int size() {
        return this.data.length;
    }

    @Override
    public int getDeltaTicks() {
        return this.deltaTicks;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    public void writeData(byte[] data, int offset) {
        //do nothing;
    }

    @Override
    public byte[] serialize() {
        byte[] ticks = VarIntCodec.encodeVarInt(this.deltaTicks);
        System.arraycopy(ticks, 0, this.data, 0, ticks.length);

        int offset = ticks.length;
        this.data[offset++] = (byte) 0xff;
        this.data[offset++] = this.status;

        byte[] dataLengthArray = VarIntCodec.encodeVarInt(this.dataLength);
        System.arraycopy(dataLengthArray, 0, this.data, offset, dataLengthArray.length);

        offset += dataLengthArray.length;

        this.writeData(this.data, offset);

        return this.data;
    }

    public enum EventType {
        END_OF_TRACK,
        TEMPO_SETTING,
        TIME_SIGNATURE,
        TRACK_NAME
    }
}
