/*
 * Three fixed image resource ids kept as compile-time constants.
 */
package app.resourceids;

public abstract class ImageResIds {
    public static final int primaryResId = 2131230813;

    public static final int secondaryResId = 2131230814;

    public static final int tertiaryResId = 2131230815;
}
