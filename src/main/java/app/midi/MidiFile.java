/*
 * Builds, writes and parses a two-track MIDI sequence. Track 0 holds time signature, tempo and
 * end-of-track meta events, and track 1 holds note on and note off messages. One constructor seeds
 * that layout, and write streams a header and then each track as a length-prefixed chunk. The
 * stream constructor accepts only files of the same two-track shape, rejecting others with
 * MalformedMidiException or UnsupportedMidiException. tempo is set by both constructors and is
 * used with ppqn by nanosToTicks to turn elapsed nanoseconds into ticks.
 */
package app.midi;

import app.channel.ChannelMessage;

import app.channel.NoteOffMessage;

import app.channel.NoteOnMessage;

import app.collections.FileEntryList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.format.VarIntCodec;

import app.midi2.TempoSettingsEvent;

import app.midi2.TimeSignatureEvent;

import app.midi2.EndOfTrackEvent;

import app.midi2.MidiEvent;

import app.midi2.TrackNameEvent;

import app.midierror.MalformedMidiException;

import app.midierror.UnsupportedMidiException;

import app.track.MidiTrack;

public class MidiFile {
    /**
     * Compared at the start of the file header; a mismatch there is reported as malformed.
     */
    public static final byte[] headerMagic = new byte[]{(byte)77, (byte)84, (byte)104, (byte)100};
    /**
     * Compared at the start of every chunk; a mismatch here raises UnsupportedMidiException rather
     * than the malformed one.
     */
    public static final byte[] trackMagic = new byte[]{(byte)77, (byte)84, (byte)114, (byte)107};
    /**
     * A 14-byte header template. write fills the track count at offset 10 and ppqn at offset 12,
     * two big-endian bytes each, and keeps the fixed bytes before them.
     */
    public final byte[] headerBytes = new byte[]{(byte)77, (byte)84, (byte)104, (byte)100, (byte)0, (byte)0, (byte)0, (byte)6, (byte)0, (byte)1, (byte)0, (byte)0, (byte)0, (byte)0};
    /**
     * -1 means no tempo event has been parsed yet; the stream constructor fails if it is still -1
     * at end of input.
     */
    public int tempo = -1;
    public final FileEntryList<MidiTrack> tracks = new FileEntryList<>();
    /**
     * Timebase stored at header offset 12; the stream constructor rejects values with bit 0x8000
     * set.
     */
    public final int ppqn;

    /**
     * Seeds track 0 with a time signature, the tempo and an end-of-track event, all at delta 0,
     * then appends an empty second track, giving the two-track shape the stream constructor
     * demands.
     */
    public MidiFile(int ppqn, int numerator, int denominator, int tempo) {
        this.tempo = tempo;
        this.ppqn = ppqn;
        MidiTrack tempoTrack = new MidiTrack();
        int trackCount = this.tracks.size;
        int newTrackCount = trackCount + 1;
        this.tracks.ensureCapacity(newTrackCount);
        this.tracks.items[trackCount] = tempoTrack;
        this.tracks.size = newTrackCount;
        this.tracks.get(0).add(new TimeSignatureEvent(0, numerator, denominator));
        this.tracks.get(0).add(new TempoSettingsEvent(0, tempo));
        this.tracks.get(0).add(new EndOfTrackEvent(0));
        MidiTrack noteTrack = new MidiTrack();
        trackCount = this.tracks.size;
        newTrackCount = trackCount + 1;
        this.tracks.ensureCapacity(newTrackCount);
        this.tracks.items[trackCount] = noteTrack;
        this.tracks.size = newTrackCount;
    }

    /**
     * Each track is written as one chunk: the chunk header with the summed event lengths at offset
     * 4, then each event's bytes in list order. Every event's size() must equal its serialize()
     * length, or the copy overruns or leaves trailing zero bytes.
     */
    public void write(OutputStream stream) throws IOException {
        // Header fields are rewritten on each call, so the count reflects the tracks present at
        // write time, not at construction.
        VarIntCodec.writeBigEndian(this.headerBytes, 10, this.tracks.size, 2);
        VarIntCodec.writeBigEndian(this.headerBytes, 12, this.ppqn, 2);
        stream.write(this.headerBytes);

        for(int trackIndex = 0; trackIndex < this.tracks.size; ++trackIndex) {
            MidiTrack track = this.tracks.get(trackIndex);
            // The chunk length is the sum of event sizes, computed before any serialization so the
            // chunk buffer is allocated once.
            int length = 0;

            for(int eventIndex = 0; eventIndex < track.events.size; ++eventIndex) {
                length += track.events.get(eventIndex).size();
            }

            byte[] chunkHeader = MidiTrack.chunkHeader;
            // The length goes into the static MidiTrack.chunkHeader array itself, so the copy
            // below carries this track's value and the next track overwrites it.
            VarIntCodec.writeBigEndian(chunkHeader, 4, length, 4);
            byte[] chunk = new byte[chunkHeader.length + length];
            System.arraycopy(chunkHeader, 0, chunk, 0, chunkHeader.length);
            int offset = chunkHeader.length;

            for(int eventIndex = 0; eventIndex < track.events.size; ++eventIndex) {
                byte[] eventBytes = track.events.get(eventIndex).serialize();
                System.arraycopy(eventBytes, 0, chunk, offset, eventBytes.length);
                offset += eventBytes.length;
            }

            stream.write(chunk);
        }

        stream.flush();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n**********************************************Begin midi file********************************************************");
        builder.append("\nPPQN = ");
        builder.append(this.ppqn);
        builder.append(" tracks = ");
        builder.append(this.tracks.size);
        builder.append(" tempo = ");
        builder.append(this.tempo);

        for(int trackIndex = 0; trackIndex < this.tracks.size; ++trackIndex) {
            builder.append("\n\tMidi track ");
            builder.append(trackIndex);
            builder.append(":");
            FileEntryList events = this.tracks.get(trackIndex).events;

            for(int eventIndex = 0; eventIndex < events.size; ++eventIndex) {
                builder.append("\n\t\t");
                builder.append(events.get(eventIndex));
            }
        }

        builder.append("\n***********************************************End midi file*********************************************************");
        return builder.toString();
    }

    /**
     * Reads the 14-byte header and then chunks until read returns -1, buffering each chunk in full
     * and decoding it event by event. The header checks run before any chunk is read: full size,
     * magic, length field 6, version 1, two declared tracks and a timebase without bit 0x8000.
     */
    public MidiFile(InputStream stream) throws IOException {
        byte[] header = new byte[14];
        // A single read must return all 14 bytes; a shorter read counts as malformed.
        if (stream.read(header) != 14) {
            throw new MalformedMidiException(header);
        }

        if (!VarIntCodec.matchesAt(header, 0, headerMagic)) {
            throw new MalformedMidiException(header);
        }

        if (VarIntCodec.readBigEndian(header, 4, 4) != 6) {
            throw new MalformedMidiException(header);
        }

        // Example: bytes 8 and 9 holding 0 and 1 give version 1, the only value accepted.
        int version = VarIntCodec.readBigEndian(header, 8, 2);
        if (version != 1) {
            throw new UnsupportedMidiException("Midi version = " + version);
        }

        int trackCount = VarIntCodec.readBigEndian(header, 10, 2);
        if (trackCount != 2) {
            throw new UnsupportedMidiException("Tracks count = " + trackCount);
        }

        this.ppqn = VarIntCodec.readBigEndian(header, 12, 2);
        if ((0x8000 & this.ppqn) != 0) {
            throw new UnsupportedMidiException("Timebase is not PPQN. Value = " + this.ppqn);
        }

        byte[] chunk;
        while(true) {
            byte[] magic = new byte[4];
            int read = stream.read(magic);
            // End of input is the only normal exit: by then a tempo event must have been parsed
            // and exactly two chunks read.
            if (read == -1) {
                if (this.tempo == -1) {
                    throw new UnsupportedMidiException("Midi file not contains tempo.");
                }

                if (this.tracks.size != 2) {
                    throw new UnsupportedMidiException("Tracks count != 2");
                }

                return;
            }

            if (read != 4) {
                throw new MalformedMidiException(magic);
            }

            if (!VarIntCodec.matchesAt(magic, 0, trackMagic)) {
                throw new UnsupportedMidiException(magic);
            }

            byte[] lengthBytes = new byte[4];
            if (stream.read(lengthBytes) != 4) {
                throw new MalformedMidiException(lengthBytes);
            }

            int chunkLength = VarIntCodec.readBigEndian(lengthBytes, 0, 4);
            // A negative length is rejected before readChunk allocates anything.
            if (chunkLength < 0) {
                throw new MalformedMidiException(lengthBytes);
            }

            // A chunk shorter than its declared length means the stream ended early; the loop then
            // exits to throw MalformedMidiException with the partial bytes.
            chunk = readChunk(stream, chunkLength);
            if (chunk.length != chunkLength) {
                break;
            }

            // The track is appended before decoding, so tracks.size is 1 while the first chunk is
            // parsed and 2 during the second; the per-event placement checks below depend on this.
            MidiTrack track = new MidiTrack();
            int count = this.tracks.size;
            int newCount = count + 1;
            this.tracks.ensureCapacity(newCount);
            this.tracks.items[count] = track;
            this.tracks.size = newCount;
            int offset = 0;

            // Decoding must land exactly on chunkLength; overshooting means an event claimed bytes
            // past the end of the chunk.
            while(offset != chunkLength) {
                if (offset > chunkLength) {
                    throw new RuntimeException("offset > chunk.length");
                }

                // Each event starts with a variable-length delta; varIntSize of the decoded value
                // locates the status byte, and offset then moves just past it.
                int delta = VarIntCodec.readVarInt(chunk, offset);
                int statusOffset = VarIntCodec.varIntSize(delta) + offset;
                offset = statusOffset + 1;
                int status = VarIntCodec.readBigEndian(chunk, statusOffset, 1);
                // The status byte must have its top bit set; a byte without it stops parsing.
                if ((status & 0x80) == 0) {
                    throw new RuntimeException();
                }

                // 0 = note off, 1 = note on, 2 = meta event
                int kind;
                if (status == 255) {
                    kind = 2;
                } else {
                    // Only the high nibble is matched, so note off (128) and note on (144) are
                    // accepted on any channel; every other channel message throws.
                    switch(status & 0xf0) {
                        case 128:
                            kind = 0;
                            break;
                        case 144:
                            kind = 1;
                            break;
                        default:
                            throw new RuntimeException();
                    }
                }

                ChannelMessage message;
                switch(kind) {
                    case 0:
                        // Note events are allowed only while the second chunk is being parsed.
                        if (this.tracks.size != 2) {
                            throw new UnsupportedMidiException("NOTE_OFF is not 1 track.");
                        }

                        message = new NoteOffMessage(delta, chunk, offset);
                        break;
                    case 1:
                        if (this.tracks.size != 2) {
                            throw new UnsupportedMidiException("NOTE_ON is not 1 track.");
                        }

                        message = new NoteOnMessage(delta, chunk, offset);
                        break;
                    case 2: {
                        // After status 255 come a type byte, a variable-length data length, and
                        // then that many data bytes starting at dataOffset.
                        int lengthOffset = offset + 1;
                        int typeCode = VarIntCodec.readBigEndian(chunk, offset, 1);
                        int dataLength = VarIntCodec.readVarInt(chunk, lengthOffset);
                        int dataOffset = VarIntCodec.varIntSize(dataLength) + lengthOffset;
                        MidiEvent.EventType type;
                        // Only these four meta type codes are accepted; any other code aborts
                        // parsing.
                        switch(typeCode) {
                            case 3:
                                type = MidiEvent.EventType.TRACK_NAME;
                                break;
                            case 47:
                                type = MidiEvent.EventType.END_OF_TRACK;
                                break;
                            case 81:
                                type = MidiEvent.EventType.TEMPO_SETTING;
                                break;
                            case 88:
                                type = MidiEvent.EventType.TIME_SIGNATURE;
                                break;
                            default:
                                throw new UnsupportedMidiException("MetaTypeCode = " + Integer.toHexString(typeCode));
                        }

                        MidiEvent event;
                        switch(type.ordinal()) {
                            case 0:
                                event = new EndOfTrackEvent(delta);
                                this.tracks.peek().add(event);
                                break;
                            case 1:
                                // Tempo and time signature are allowed only while the first chunk
                                // is being parsed.
                                if (this.tracks.size != 1) {
                                    throw new UnsupportedMidiException("TEMPO_SETTING is not 0 track.");
                                }

                                TempoSettingsEvent tempoEvent = new TempoSettingsEvent(delta, chunk, dataOffset);
                                this.tracks.peek().add(tempoEvent);
                                // Stored for the end-of-input check and for nanosToTicks; a later
                                // tempo event in the first chunk overwrites it.
                                this.tempo = tempoEvent.tempo;
                                break;
                            case 2:
                                if (this.tracks.size != 1) {
                                    throw new UnsupportedMidiException("TIME_SIGNATURE is not 0 track.");
                                }

                                event = new TimeSignatureEvent(delta, chunk, dataOffset);
                                this.tracks.peek().add(event);
                                break;
                            case 3:
                                event = new TrackNameEvent(delta, chunk, dataOffset, dataLength);
                                this.tracks.peek().add(event);
                                break;
                            default:
                                throw new UnsupportedMidiException("Meta type = " + type);
                        }

                        // Skips past the data bytes by their declared length whatever the event
                        // read, then continues without the two-byte note step below.
                        offset = dataOffset + dataLength;
                        continue;
                    }
                    default:
                        throw new RuntimeException();
                }

                this.tracks.peek().add(message);
                // Note events are taken as exactly two data bytes after the status byte.
                offset += 2;
            }
        }

        // Reached only through the break for a truncated chunk.
        throw new MalformedMidiException(chunk);
    }

    /**
     * Reads up to length bytes in blocks of at most 8192 and stops early at end of stream; the
     * caller detects truncation from the returned array's length. A length of 0 returns an empty
     * array without reading.
     */
    private static byte[] readChunk(InputStream stream, int length) throws IOException {
        byte[] buffer = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while(remaining > 0) {
            int read = stream.read(buffer, 0, Math.min(remaining, buffer.length));
            if (read == -1) {
                break;
            }

            out.write(buffer, 0, read);
            remaining -= read;
        }

        return out.toByteArray();
    }

    public int nanosToTicks(long time) {
        // Takes tempo times ppqn as ticks per minute, so 6e10 divided by it is nanoseconds per
        // tick. Example: tempo 120 and ppqn 96 give 11520, a tick of about 5,208,333 ns, so 1e9 ns
        // rounds to 192 ticks.
        double ticksPerMinute = this.tempo * this.ppqn;
        return (int)Math.round(time / (6.0E10D / ticksPerMinute));
    }
}
