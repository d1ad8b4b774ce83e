/*
 * Byte-array codecs for two integer forms: variable-length ints of up to four bytes carrying 7
 * bits each, which readVarInt, varIntSize and encodeVarInt agree on, and fixed-width big-endian
 * ints of zero to four bytes. matchesAt compares a byte pattern in place, and wrap chooses a
 * Provider wrapper by whether the provider is Serializable.
 */
package app.format;

import java.io.Serializable;

import app.measurement.Provider;
import app.measurement.ProviderWrapper;
import app.measurement.SerializableProviderWrapper;

public class VarIntCodec {

    // 7 bits per byte, most significant group first; a set high bit means more bytes follow
    static public int readVarInt(byte[] data, int position) {
        // Example: bytes 0x81 0x00 give (1 << 7) | 0 = 128. A fourth byte that still has its high
        // bit set throws, so values stop at 2^28 − 1.
        int ans = 0;
        for (int index = 0; index < 4; index++) {
            int value = data[position + index] & 0xFF;
            ans <<= 7;
            ans |= (value & 0x7F);
            if ((value & 0x80) == 0) {
                return ans;
            }
        }
        throw new RuntimeException();
    }

    /**
     * Returns 1 below 128, 2 below 16384, 3 below 2^21 and 4 below 2^28. Negative values shift to
     * a large unsigned number and throw.
     */
    public static int varIntSize(int value) {
        if ((value >>> (7 * 1)) == 0) return 1;
        if ((value >>> (7 * 2)) == 0) return 2;
        if ((value >>> (7 * 3)) == 0) return 3;
        if ((value >>> (7 * 4)) == 0) return 4;
        throw new RuntimeException("OutOfBounds value = " + value);
    }

    public static boolean matchesAt(byte[] data, int position, byte[] mark) {
        if (position + mark.length > data.length) {
            return false;
        }
        for (int index = 0; index < mark.length; index++) {
            if (mark[index] != data[position + index]) {
                return false;
            }
        }
        return true;
    }

    public static int readBigEndian(byte[] data, int position, int bytes) {
        if (bytes < 0 || bytes > 4) {
            throw new IllegalArgumentException();
        }
        int result = 0;
        for (int index = 0; index < bytes; index++) {
            result <<= 8;
            result |= (data[position + index] & 0xFF);
        }
        return result;
    }

    /**
     * Fills from the last byte backwards, setting the continuation bit on every byte but the last,
     * so 128 encodes as 0x81 0x00 and readVarInt reads it back.
     */
    public static byte[] encodeVarInt(int value) {
        int bytes = varIntSize(value);
        byte[] data = new byte[bytes];
        for (int index = data.length - 1; index >= 0; index--) {
            data[index] = (byte) (value & 0x7f);
            if (index != data.length - 1) {
                data[index] |= 0x80;
            }
            value >>>= 7;
        }
        return data;
    }

    public static void writeBigEndian(byte[] data, int position, int value, int bytes) {
        if (bytes < 0 || bytes > 4) {
            throw new IllegalArgumentException();
        }
        // Rejects a value that needs more than bytes × 8 bits; a negative value counts as 32 bits,
        // so only bytes 4 accepts it. Example: 300 needs 9 bits, so bytes 1 throws and bytes 2
        // writes 0x01 0x2C.
        if (32 - Integer.numberOfLeadingZeros(value) > bytes * 8) {
            throw new IllegalArgumentException();
        }
        for (int index = bytes - 1; index >= 0; index--) {
            data[position + index] = (byte) (value & 0xff);
            value >>>= 8;
        }
    }

    /**
     * Existing wrappers come back as they are, so wrapping twice adds no layer; a Serializable
     * provider gets the serializable wrapper.
     */
    public static <T> Provider<T> wrap(Provider<T> provider) {
        if (provider instanceof ProviderWrapper || provider instanceof SerializableProviderWrapper) {
            return provider;
        }
        if (provider instanceof Serializable) {
            return new SerializableProviderWrapper<T>(provider);
        }

        return new ProviderWrapper<T>(provider);
    }
}
