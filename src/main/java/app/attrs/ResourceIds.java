/*
 * Declares fixed groups of integer resource ids as public static arrays, with no logic of its own.
 * Some groups overlap: attrsCompound is attrsSimple plus the one value in attrsSingle, and
 * attrsSheet holds every value of attrsBase plus four more. Within each array the values run in
 * ascending order. A value's position in its array is its index, so inserting or reordering
 * entries shifts every later index.
 */
package app.attrs;

public final class ResourceIds {

    /**
     * The arrays are final, but their elements can still be reassigned by any code that holds
     * them.
     */
    public static final int[] attrsBase = new int[]{
            16843247, 16843248, 16843249,
            2130903298, 2130903735, 2130903736
    };
    public static final int[] attrsExtended = new int[]{
            16843250, 16843251, 16843252,
            16843253, 16843254, 16843255,
            2130903291, 2130903292, 2130903293,
            2130903297, 2130903592, 2130903637
    };
    public static final int[] attrsSingle = new int[]{
            2130903864
    };
    /**
     * Equals attrsSimple with the single attrsSingle value appended, in the same ascending order.
     */
    public static final int[] attrsCompound = new int[]{
            16842930, 16843256,
            2130903333, 2130903334,
            2130903864
    };
    public static final int[] attrsSimple = new int[]{
            16842930, 16843256,
            2130903333, 2130903334
    };
    public static final int[] attrsLayout = new int[]{
            16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
            16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124,
            16844129, 2130903088, 2130903090, 2130903284,
            2130903287, 2130903328, 2130903329, 2130903392,
            2130903411, 2130903416, 2130903435, 2130903448,
            2130903454, 2130903603, 2130903626, 2130903685,
            2130903689, 2130903699, 2130903734, 2130903828,
            2130903879
    };
    public static final int[] attrsIcon = new int[]{
            16843239, 2130903432, 2130903604
    };
    public static final int[] attrsPadding = new int[]{
            16843039, 16843040,
            2130903552, 2130903555
    };
    public static final int[] attrsTheme = new int[]{
            16842994, 16843062,
            2130903083, 2130903560, 2130903682, 2130903694, 2130903861
    };
    /**
     * Begins with the same three low values as attrsBase, inserts two more, then adds attrsBase's
     * three high values and two more.
     */
    public static final int[] attrsSheet = new int[]{
            16843247, 16843248, 16843249, 16843627, 16843628,
            2130903298, 2130903735, 2130903736, 2130903743, 2130903744
    };
    /**
     * Holds the same ten values, in the same order, as attrsSheet.
     */
    public static final int[] attrsSheetAlt = new int[]{
            16843247, 16843248, 16843249, 16843627, 16843628,
            2130903298, 2130903735, 2130903736, 2130903743, 2130903744
    };
}
