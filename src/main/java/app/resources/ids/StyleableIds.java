/*
 * Holds five fixed int arrays as public constants, read by position, so reordering entries changes
 * what each index yields; 16842960 appears in both attrsMain and attrsBase.
 */
package app.resources.ids;

public final class StyleableIds {
    public static final int[] attrsMain = new int[]{
            16842960,
            2130903289,
            2130903332,
            2130903337,
            2130903453,
            2130903630,
            2130903631,
            2130903632,
            2130903633
    };
    public static final int[] attrsLabel = {
            16842755,
            16843245,
            2130903099,
            2130903594
    };
    public static final int[] attrsPoint = {
            16844014,
            2130903043,
            2130903559,
            2130903862
    };
    public static final int[] attrsExtra = {
            2130903717
    };
    public static final int[] attrsBase = {
            16842753,
            16842960
    };
}
