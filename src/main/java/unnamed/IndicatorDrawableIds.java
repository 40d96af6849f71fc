/*
 * Integer constants named after default indicator flags; code using them as resource ids relies on
 * matching values.
 */
package unnamed;

public final class IndicatorDrawableIds {

    public static final int default_circle_indicator_centered = 2131165190;
    public static final int default_circle_indicator_snap = 2131165191;
    public static final int default_line_indicator_centered = 2131165192;
    public static final int default_title_indicator_selected_bold = 2131165193;
    public static final int default_underline_indicator_fades = 2131165194;
}
