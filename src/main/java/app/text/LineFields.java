/*
 * Pulls one key=value field out of a line by plain substring search; getInt parses the same text
 * as a decimal int.
 */
package app.text;

/**
 * Reads {@code key=value} fields out of one text line (BMFont lines, layout and settings files).
 */
public final class LineFields {
    private LineFields() {}

    /**
     * The text after the first {@code key} (e.g. {@code "x="}) up to the next whitespace or the end
     * of the line.
     * @throws IllegalArgumentException if the line has no such key
     */
    public static String getValue(String line, String key) {
        int at = line.indexOf(key);
        if (at < 0) throw new IllegalArgumentException("No " + key + " in line: " + line);
        // The first occurrence of the key wins; in "x=3 y=4" with key "y=", at is 4, start is 6
        // and the value is "4".
        int start = at + key.length();
        int end = start;
        while (end < line.length() && !Character.isWhitespace(line.charAt(end))) end++;
        return line.substring(start, end);
    }

    public static int getInt(String line, String key) {
        // Throws NumberFormatException when the value is empty or not a decimal int.
        return Integer.parseInt(getValue(line, key));
    }
}
