/*
 * Decodes big-endian unsigned integers from a byte array at a cursor that every read advances.
 * Wider reads are built from narrower ones, and readCodedNumber parses a variable-length number.
 */
package media;

/**
 * Reads big-endian unsigned numbers from a byte array, moving a position forward.
 */
public final class ByteReader {
    public final byte[] data;
    private int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public int readUnsignedByte() {
        // Masking with 0xFF turns a signed byte into 0 to 255; reading past the end throws
        // ArrayIndexOutOfBoundsException.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // The first byte read is the high byte, so 0x12 0x34 gives 0x1234.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public long readUnsignedInt() {
        // The long cast stops a high half of 0x8000 or more from making the result negative, so FF
        // FF FF FF gives 4294967295.
        return (long) readUnsignedShort() << 16 | readUnsignedShort();
    }

    /**
     * Reads a number coded like UTF-8, 1 to 7 bytes: the leading 1-bits of the first byte give the
     * length (none for one byte), each further byte is 10xxxxxx and adds six bits. A bad first or
     * continuation byte throws NumberFormatException and leaves the position where it was.
     */
    public long readCodedNumber() {
        int first = data[position] & 0xFF;
        // count of leading 1-bits: 0 for one byte, 2 to 7 for longer numbers
        int ones = Integer.numberOfLeadingZeros(~first & 0xFF) - 24;
        // ones comes from inverting the byte and counting leading zeros in its low eight bits, so
        // 0xE3 (1110 0011) gives 3; one leading 1 marks a continuation byte and eight means 0xFF,
        // and neither can start a number.
        if (ones == 1 || ones == 8) {
            throw new NumberFormatException("Invalid first byte of a coded number: " + first);
        }
        int length = ones == 0 ? 1 : ones;
        // 0x7F >> ones keeps the payload bits after the length marker; with three ones the mask is
        // 0x0F.
        long value = first & (0x7F >> ones);
        for (int i = 1; i < length; i++) {
            int next = data[position + i] & 0xFF;
            if ((next & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid continuation byte of a coded number: " + next);
            }
            // Each continuation byte adds six bits: E3 82 81 gives 3 << 12 | 2 << 6 | 1 = 12417.
            value = value << 6 | (next & 0x3F);
        }
        // Advancing only here means a truncated number, which throws
        // ArrayIndexOutOfBoundsException in the loop, also leaves the position unchanged.
        position += length;
        return value;
    }
}
