package app.feature;

public final class TextBuilder {

    /**
     * Appends a, x, b and z in order: ("w=", 3, ", h=", 4) gives "w=3, h=4".
     */
    static public StringBuilder buildString(int capacity, String a, int x, String b, int z) {
        return new StringBuilder(capacity).append(a).append(x).append(b).append(z);
    }
}
