/*
 * Holds one note event and writes it as delta time, status, note and velocity bytes. The recording
 * constructor builds the status from kind and channel; the reading one copies it from the chunk.
 * size() and serialize() must agree on the length.
 */
package app.channel;

import app.format.VarIntCodec;
import app.midi.MidiMessage;

/**
 * A note message: delta time, status byte (kind in the high nibble, channel in the low one), note
 * and velocity. Always written with its own status byte (no running status).
 */
public abstract class ChannelMessage implements MidiMessage {
    public final int deltaTicks;
    public final int status;
    public final int note;
    public final int velocity;

    /** Recording: kind is 0x80 (note off) or 0x90 (note on). */
    protected ChannelMessage(int deltaTicks, int kind, int channel, int note, int velocity) {
        this.deltaTicks = deltaTicks;
        // Channel 9 with kind 0x90 gives status 0x99; channels above 15 wrap, so 17 becomes 1.
        this.status = kind | (channel & 0x0f);
        // Masking keeps seven bits, so note 200 is stored as 72.
        this.note = note & 0x7f;
        this.velocity = velocity & 0x7f;
    }

    /** Reading: offset is the first data byte, the status byte sits just before it. */
    protected ChannelMessage(int deltaTicks, byte[] chunk, int offset) {
        this.deltaTicks = deltaTicks;
        // The mask undoes Java's signed byte, so 0x90 stored as -112 becomes 144. Needs offset of
        // at least 1 and offset + 1 inside the chunk.
        this.status = chunk[offset - 1] & 0xff;
        this.note = chunk[offset] & 0x7f;
        this.velocity = chunk[offset + 1] & 0x7f;
    }

    public int getChannel() {
        return status & 0x0f;
    }

    @Override
    public int size() {
        // Encoded delta length plus one byte each for status, note and velocity, matching what
        // serialize writes.
        return VarIntCodec.varIntSize(deltaTicks) + 3;
    }

    @Override
    public byte[] serialize() {
        byte[] ticks = VarIntCodec.encodeVarInt(deltaTicks);
        byte[] data = new byte[ticks.length + 3];
        System.arraycopy(ticks, 0, data, 0, ticks.length);
        data[ticks.length] = (byte) status;
        data[ticks.length + 1] = (byte) note;
        data[ticks.length + 2] = (byte) velocity;
        return data;
    }

    @Override
    public int getDeltaTicks() {
        return deltaTicks;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": deltaTicks = " + deltaTicks + " channel = " + getChannel()
                + " note = " + note + " velocity = " + velocity;
    }
}
