/*
 * Holds five public static int arrays; final fixes only each array reference, so every reader
 * shares the same array and sees any change to its elements.
 */
package app.styles;

public final class StyleableIds {

    public static final int[] windowAttrs = { 16843173, 16843551, 2130903092 };
    public static final int[] tabAttrs = { 2130903381, 2130903382, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387 };
    public static final int[] textAttrs = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903379, 2130903388, 2130903389, 2130903390, 2130903859 };
    public static final int[] viewAttrs = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] extraAttrs = { 16843173, 16844052 };
}
