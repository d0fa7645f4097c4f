/*
 * Holds integer resource ids for dimension resources as static final fields. All but two fields
 * have constant initializers, so they are compile-time constants that the Java compiler copies
 * into any class that reads them. The two browser_actions fields have no initializer and are
 * assigned in the static block, so readers load them from this class at run time.
 */
package androidx.browser;

public final class R$dimen
{
    /**
     * Blank final: it is set only by the static initializer below, so it is not a constant
     * expression and is never inlined into callers.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131165933;
    public static final int compat_button_inset_vertical_material = 2131165934;
    public static final int compat_button_padding_horizontal_material = 2131165935;
    public static final int compat_button_padding_vertical_material = 2131165936;
    public static final int compat_control_corner_material = 2131165937;
    public static final int compat_notification_large_icon_max_height = 2131165938;
    public static final int compat_notification_large_icon_max_width = 2131165939;
    public static final int notification_action_icon_size = 2131166190;
    public static final int notification_action_text_size = 2131166191;
    public static final int notification_big_circle_margin = 2131166192;
    public static final int notification_content_margin_start = 2131166193;
    public static final int notification_large_icon_height = 2131166194;
    public static final int notification_large_icon_width = 2131166195;
    public static final int notification_main_column_padding_top = 2131166196;
    public static final int notification_media_narrow_margin = 2131166197;
    public static final int notification_right_icon_size = 2131166198;
    public static final int notification_right_side_padding_top = 2131166199;
    public static final int notification_small_icon_background_padding = 2131166200;
    public static final int notification_small_icon_size_as_large = 2131166201;
    public static final int notification_subtext_size = 2131166202;
    public static final int notification_top_pad = 2131166203;
    public static final int notification_top_pad_large_text = 2131166204;

    static {
        browser_actions_context_menu_max_width = 2131165928;
        browser_actions_context_menu_min_padding = 2131165929;
    }
}
