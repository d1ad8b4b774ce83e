/*
 * Lets a track size and write its events without knowing their kind.
 */
package app.midi;

/**
 * One event of a MIDI track as the file stores it: serialize() returns exactly size() bytes, the
 * delta-time varint first.
 */
public interface MidiMessage {
    int size();

    byte[] serialize();

    int getDeltaTicks();

    int getStatus();
}
