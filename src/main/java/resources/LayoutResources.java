/*
 * Holds compile-time layout id constants named after the circle, content, passcode, pin pad and
 * progress layouts. Each value is copied into the classes that read it, so changing one means
 * recompiling them.
 */
package resources;

public final class LayoutResources {

    public static final int layout_circle_group = 2131492962;

    public static final int layout_circle_view = 2131492963;

    public static final int layout_content_view = 2131492964;

    public static final int layout_interaction_block_view = 2131492967;

    public static final int layout_passcode_view = 2131492968;

    public static final int layout_password_strength_indicator = 2131492969;

    public static final int layout_pinpad_view = 2131492970;

    public static final int layout_progress_button = 2131492971;

}
