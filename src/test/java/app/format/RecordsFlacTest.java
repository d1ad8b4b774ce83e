/*
 * Builds frame headers byte by byte and feeds them to Records.validateRecord against a fixed
 * StreamInfo. One test accepts well-formed headers, and another breaks one field at a time and
 * expects a refusal. Two more test sizeFor and parseNumber directly on a ByteReader. All results
 * land in one shared NumberHolder, so each assertion reads the value left by the call just before
 * it.
 */
package app.format;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import media.ByteReader;
import media.Checksums;
import media.NumberHolder;
import media.StreamInfo;

public class RecordsFlacTest {
    // stereo, 16-bit (key 4), max block 4096, 44.1 kHz (key 9)
    private static final StreamInfo STREAM = new StreamInfo(2, 4, 4096, 44100, 9);
    private static final int SYNC = 0xFFF8;
    private final NumberHolder holder = new NumberHolder();

    /** UTF-8-style coding of value in length bytes */
    private static byte[] coded(long value, int length) {
        // One byte holds seven bits as is. Longer codes put a run of leading ones in byte 0, then
        // six payload bits per continuation byte: coded(5000, 3) gives 0xE1 from the low byte of
        // 0x1FE0 | 5000 >> 12, then 0x8E and 0x88.
        if (length == 1) return new byte[]{(byte) value};
        byte[] bytes = new byte[length];
        bytes[0] = (byte) (0xFF00 >> length | value >> 6 * (length - 1));
        for (int i = 1; i < length; i++) bytes[i] = (byte) (0x80 | value >> 6 * (length - 1 - i) & 0x3F);
        return bytes;
    }

    /** A frame header: sync, codes, coded number, the extra bytes, then its CRC-8. */
    private static byte[] header(int sync, int block, int rate, int channels, int bits, byte[] number, int... extra) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Two sync bytes, then the block code in the high nibble and the rate code in the low
        // nibble, then the channel code and the bits field. The bits field's lowest bit is
        // reserved, which is why callers pass 4 << 1.
        for (int b : new int[]{sync >> 8, sync, block << 4 | rate, channels << 4 | bits}) out.write(b);
        out.write(number, 0, number.length);
        for (int b : extra) out.write(b);
        int crc = 0;
        // The CRC-8 covers every byte written so far. The & 0xFF stops a negative byte from giving
        // a negative table index.
        for (byte b : out.toByteArray()) crc = Checksums.CRC8_TABLE[crc ^ b & 0xFF];
        out.write(crc);
        return out.toByteArray();
    }

    private boolean valid(byte[] bytes) {
        return Records.validateRecord(new ByteReader(bytes), STREAM, SYNC, holder);
    }

    private boolean valid(int block, int rate, int channels, int bits, int... extra) {
        // Every shorthand header carries the one-byte number 3.
        return valid(header(SYNC, block, rate, channels, bits, coded(3, 1), extra));
    }

    @Test
    public void aWellFormedHeaderPassesWithItsNumberScaled() {
        // Under the 0xFFF8 sync, the frame number 3 is multiplied by the 4096 maximum block to
        // give the value in the holder.
        assertTrue(valid(12, 9, 1, 4 << 1));
        assertEquals(3 * 4096, holder.value);
        // Block code 6 reads one extra byte (255 + 1 = 256) and rate code 12 reads 48 kHz. Under
        // the 0xFFF9 sync, the three-byte number 5000 is kept unscaled.
        assertTrue(Records.validateRecord(new ByteReader(header(0xFFF9, 6, 12, 10, 0, coded(5000, 3), 255, 48)),
                new StreamInfo(2, 4, 4096, 48000, 10), 0xFFF9, holder));
        assertEquals(5000, holder.value);
        // Block code 7 reads 0x0FFF + 1 = 4096, exactly the maximum. Rate code 13 reads 0xAC44 =
        // 44100 Hz.
        assertTrue(valid(7, 13, 8, 4 << 1, 0x0F, 0xFF, 0xAC, 0x44));
        // Rate code 14 reads tens of hertz, so 0x113A = 4410 becomes 44100. Rate code 0 takes the
        // rate from the stream info.
        assertTrue(valid(8, 14, 1, 4 << 1, 0x11, 0x3A) && valid(8, 0, 1, 4 << 1));
        int crc = 0;
        // Runs the table over the ASCII digits 1 to 9 and expects the check value 0xF4. ASCII
        // bytes are positive, so no mask is needed here.
        for (byte b : "123456789".getBytes()) crc = Checksums.CRC8_TABLE[crc ^ b];
        assertEquals(0xF4, crc);
    }

    @Test
    public void eachFieldThatDoesNotMatchIsRefused() {
        // Each case changes one field of an otherwise valid header.
        assertFalse("sync", valid(header(0xFFF9, 12, 9, 1, 8, coded(3, 1))));
        // Channel code 0 is a single channel, but STREAM has two.
        assertFalse("channels", valid(12, 9, 0, 8));
        // Channel code 9 is a stereo mode, so it is refused for a one-channel stream.
        assertFalse("stereo mode on mono", Records.validateRecord(new ByteReader(header(SYNC, 12, 9, 9, 8, coded(3, 1))),
                new StreamInfo(1, 4, 4096, 44100, 9), SYNC, holder));
        assertFalse("reserved channels", valid(12, 9, 11, 8));
        // Bits code 6 does not match the stream's key 4.
        assertFalse("bits", valid(12, 9, 1, 6 << 1));
        assertFalse("reserved bit", valid(12, 9, 1, 8 | 1));
        // A lone 0x80 is a continuation byte, so it cannot start a number.
        assertFalse("number", valid(header(SYNC, 12, 9, 1, 8, new byte[]{(byte) 0x80})));
        assertFalse("block code 0", valid(0, 9, 1, 8));
        // Codes 8 to 15 mean 256 << (code - 8), so code 13 means 8192, which is over the 4096
        // maximum.
        assertFalse("block over max", valid(13, 9, 1, 8));
        assertFalse("rate key", valid(12, 10, 1, 8));
        assertFalse("kHz", valid(12, 12, 1, 8, 48));
        // 0xAC45 is 44101 Hz, one hertz off the stream's rate.
        assertFalse("Hz", valid(12, 13, 1, 8, 0xAC, 0x45));
        assertFalse("rate 15", valid(12, 15, 1, 8));
        byte[] bad = header(SYNC, 12, 9, 1, 8, coded(3, 1));
        // Flipping one bit of the stored CRC is enough to fail the check.
        bad[bad.length - 1] ^= 1;
        assertFalse("crc", valid(bad));
    }

    @Test
    public void sizeForReadsTheBlockSizeCodes() {
        ByteReader reader = new ByteReader(new byte[]{(byte) 255, 0x12, 0x34});
        // Code 0 reads nothing and gives -1. Code 5 gives 576 << 3 = 4608. Code 6 reads 255 and
        // gives 256. Code 7 reads 0x1234 and gives 0x1235. The reads happen in this order, so the
        // reader ends at position 3.
        int[] codes = {0, 1, 5, 6, 7, 8, 15}, sizes = {-1, 192, 4608, 256, 0x1235, 256, 32768};
        for (int i = 0; i < codes.length; i++) assertEquals(sizes[i], Records.sizeFor(reader, codes[i]));
        assertEquals(3, reader.getPosition());
    }

    @Test
    public void parseNumberReadsOneToSevenBytesAndRefusesBadOnes() {
        for (int length = 1; length <= 7; length++) {
            // A code of n bytes holds 5n + 1 payload bits: for n = 2 the maximum is 0x7FF, and for
            // n = 7 it is 36 bits with none in the lead byte.
            long max = length == 1 ? 0x7F : (1L << 5 * length + 1) - 1;
            ByteReader reader = new ByteReader(coded(max, length));
            assertTrue(Records.parseNumber(reader, STREAM, true, holder));
            assertEquals(max, holder.value);
            assertEquals(length, reader.getPosition());
        }
        // With false, the number is multiplied by the 4096 maximum block.
        assertTrue(Records.parseNumber(new ByteReader(coded(2, 2)), STREAM, false, holder));
        assertEquals(2 * 4096, holder.value);
        // 0xFF is not a valid lead byte.
        assertFalse(Records.parseNumber(new ByteReader(new byte[]{(byte) 0xFF, 0, 0, 0, 0, 0, 0, 0}), STREAM, true, holder));
        // 0x41 lacks the continuation prefix, and the holder keeps the previous 8192 after the
        // refusal.
        assertFalse(Records.parseNumber(new ByteReader(new byte[]{(byte) 0xC2, 0x41}), STREAM, true, holder));
        assertEquals(2 * 4096, holder.value);
    }
}
