package app.text;

/** Reads {@code key=value} fields out of one text line (BMFont lines, layout and settings files). */
public final class LineFields {
    private LineFields() {}

    /**
     * The text after {@code key} (e.g. {@code "x="}) up to the next whitespace or the end of the line. The key must
     * start the line or follow whitespace or a colon, so {@code "x="} never matches the end of {@code "xadvance="}.
     * @throws IllegalArgumentException if the line has no such key
     */
    public static String getValue(String line, String key) {
        int at = line.indexOf(key);
        while (at > 0 && !Character.isWhitespace(line.charAt(at - 1)) && line.charAt(at - 1) != ':') {
            at = line.indexOf(key, at + 1);
        }
        if (at < 0) throw new IllegalArgumentException("No " + key + " in line: " + line);
        int start = at + key.length();
        int end = start;
        while (end < line.length() && !Character.isWhitespace(line.charAt(end))) end++;
        return line.substring(start, end);
    }

    public static int getInt(String line, String key) {
        return Integer.parseInt(getValue(line, key));
    }
}
