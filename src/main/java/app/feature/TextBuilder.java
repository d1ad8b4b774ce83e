package app.feature;

public final class TextBuilder {

    /**
     * Appends firstLabel, firstValue, secondLabel and secondValue in order: ("w=", 3, ", h=", 4)
     * gives "w=3, h=4".
     */
    static public StringBuilder buildString(int capacity, String firstLabel, int firstValue, String secondLabel, int secondValue) {
        return new StringBuilder(capacity).append(firstLabel).append(firstValue).append(secondLabel).append(secondValue);
    }
}
