/*
 * Holds two fixed int arrays of resource ids, filled once by the static initializer; only the
 * index positions link each slot to its id.
 */
package app.res;

public final class ResourceIds {
    public static final int[] attrIds = new int[2];
    public static final int[] styleableAttrs = new int[7];

    static {
        attrIds[0] = 2130903518;
        attrIds[1] = 2130903843;
        styleableAttrs[0] = 16842931;
        styleableAttrs[1] = 2130903527;
        styleableAttrs[2] = 2130903528;
        styleableAttrs[3] = 2130903529;
        styleableAttrs[4] = 2130903578;
        styleableAttrs[5] = 2130903588;
        styleableAttrs[6] = 2130903589;
    }
}
