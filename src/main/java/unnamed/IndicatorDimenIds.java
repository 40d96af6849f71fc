/*
 * Integer constants named after default dimensions for the circle, line and title indicators; code
 * that uses them as resource ids relies on each matching the app's resource table.
 */
package unnamed;

public final class IndicatorDimenIds {

    /**
     * The circle entries come first, then line entries, then title entries, each group in
     * ascending value.
     */
    public static final int default_circle_indicator_radius = 2131361839;
    public static final int default_circle_indicator_stroke_width = 2131361840;
    public static final int default_line_indicator_gap_width = 2131361841;
    public static final int default_line_indicator_line_width = 2131361842;
    public static final int default_line_indicator_stroke_width = 2131361843;
    public static final int default_title_indicator_clip_padding = 2131361844;
    public static final int default_title_indicator_footer_indicator_height = 2131361845;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131361846;
    public static final int default_title_indicator_footer_line_height = 2131361847;
    public static final int default_title_indicator_footer_padding = 2131361848;
    public static final int default_title_indicator_text_size = 2131361849;
    public static final int default_title_indicator_title_padding = 2131361850;
    public static final int default_title_indicator_top_padding = 2131361851;
}
