/*
 * Note-on message: the recording constructor fixes kind 0x90, while the reading one keeps whatever
 * status byte the chunk holds.
 */
package app.channel;

public class NoteOnMessage extends ChannelMessage {
    public NoteOnMessage(int deltaTicks, int channel, int note, int velocity) {
        super(deltaTicks, 0x90, channel, note, velocity);
    }

    public NoteOnMessage(int deltaTicks, byte[] chunk, int offset) {
        super(deltaTicks, chunk, offset);
    }
}
