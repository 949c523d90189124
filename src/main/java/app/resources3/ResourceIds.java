/*
 * Holds one public, mutable static int field named resourceId.
 */
package app.resources3;

public abstract class ResourceIds {
    public static int resourceId = 2131951643;
}
