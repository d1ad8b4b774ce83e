/*
 * Builds text in a growable char array behind CharSequence, so it can be cleared by resetting
 * length and filled again without new objects. Only toString and subSequence create a String.
 */
package app.util;

/**
 * Reusable character buffer for text redrawn every frame (the clock): set {@code length = 0},
 * append, draw.
 */
public class TextBuffer implements CharSequence {
    public char[] chars = new char[32];
    public int length;

    public TextBuffer append(char c) {
        if (length == chars.length) {
            // Doubles the capacity when full (32, 64, 128) and keeps the chars already written.
            chars = java.util.Arrays.copyOf(chars, length * 2);
        }
        chars[length++] = c;
        return this;
    }

    /**
     * Appends {@code value} in decimal, zero-padded on the left to at least {@code width} digits
     * (5, 2 gives "05").
     */
    public TextBuffer appendPadded(int value, int width) {
        // A negative value gets its sign first, so -5 with width 2 gives "-05".
        if (value < 0) {
            append('-');
            value = -value;
        }
        int digits = 1;
        // Counts decimal digits, with zero counting as one digit, so 0 with width 3 gives "000".
        for (int v = value / 10; v != 0; v /= 10) {
            digits++;
        }
        for (int i = digits; i < width; i++) {
            append('0');
        }
        // Writes digits from the most significant one: for 345, p is 100, 10 and then 1, giving 3,
        // 4, 5.
        for (int i = digits - 1; i >= 0; i--) {
            int p = 1;
            for (int k = 0; k < i; k++) {
                p *= 10;
            }
            append((char) ('0' + value / p % 10));
        }
        return this;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public char charAt(int index) {
        // Indices past length are rejected even when chars is larger, since the rest of the array
        // holds stale characters.
        if (index >= length) {
            throw new IndexOutOfBoundsException(index + " >= " + length);
        }
        return chars[index];
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return toString().substring(start, end);
    }

    @Override
    public String toString() {
        return new String(chars, 0, length);
    }
}
