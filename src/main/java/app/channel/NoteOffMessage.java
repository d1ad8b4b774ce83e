/*
 * Note-off message: the recording constructor fixes kind 0x80, while the reading one keeps
 * whatever status byte the chunk holds.
 */
package app.channel;

public class NoteOffMessage extends ChannelMessage {
    public NoteOffMessage(int deltaTicks, int channel, int note, int velocity) {
        super(deltaTicks, 0x80, channel, note, velocity);
    }

    public NoteOffMessage(int deltaTicks, byte[] chunk, int offset) {
        super(deltaTicks, chunk, offset);
    }
}
