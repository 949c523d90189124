/*
 * Groups static attribute id arrays with three int index fields, which keep their default of zero
 * unless assigned.
 */
package app.resources2;

public abstract class StyleableIds {
    public static int[] androidAttrs = new int[]{16842755};
    public static int[] androidAttrsAlt = new int[]{16842755};
    public static int colorIndex;
    public static int marginIndex;
    public static int paddingIndex;
    public static int[] appAttrs = new int[]{2130903445};
}
