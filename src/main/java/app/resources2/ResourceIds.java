/*
 * Holds one mutable static integer id, assigned when the class loads.
 */
package app.resources2;

public abstract class ResourceIds {
    public static int emptyStateLayoutId = 2131296817;
}
