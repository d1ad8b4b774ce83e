/*
 * Holds one shared table of integer attribute identifiers as a public static array.
 */
package app.attr;

public final class AttrIds {
    public static final int[] attrIds = new int[]{16842948, 16842987, 16842993, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903526, 2130903778, 2130903819, 2130903830};
}
