/*
 * Fills the 256-entry CRC-8 lookup table once, in a static initializer, by running eight
 * shift-and-xor steps on every byte value.
 */
package media;

/**
 * CRC-8 with polynomial x^8 + x^2 + x + 1 (0x07), most significant bit first, as a table:
 * crc = CRC8_TABLE[crc ^ nextByte], starting from 0.
 */
public final class Checksums {
    public static final int[] CRC8_TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                // When the top bit shifts out, the polynomial is xored in; & 0xFF keeps the value
                // within eight bits.
                crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 0xFF : crc << 1 & 0xFF;
            }
            CRC8_TABLE[i] = crc;
        }
    }
}
