/*
 * Two compile-time int ids named for the empty and full loading shapes.
 */
package resources;

public final class ShapeResources {

    public static final int ic_shape_loading_round_empty = 2131230994;

    public static final int ic_shape_loading_round_full = 2131230995;

}
