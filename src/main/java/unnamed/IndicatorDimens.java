/*
 * Int constants for the default radius, stroke width, clip padding, footer heights and paddings,
 * text size and title and top padding of the circle and title indicators; as compile-time
 * constants they are inlined into the classes that use them.
 */
package unnamed;

public final class IndicatorDimens
{
        public static final int default_circle_indicator_radius        = 0x7f0a0000;
        public static final int default_circle_indicator_stroke_width  = 0x7f0a0001;
        public static final int default_title_indicator_clip_padding   = 0x7f0a0002;
        public static final int default_title_indicator_footer_indicator_height = 0x7f0a0004;
        public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0a0005;
        public static final int default_title_indicator_footer_line_height = 0x7f0a0003;
        public static final int default_title_indicator_footer_padding = 0x7f0a0006;
        public static final int default_title_indicator_text_size      = 0x7f0a0007;
        public static final int default_title_indicator_title_padding  = 0x7f0a0008;
        public static final int default_title_indicator_top_padding    = 0x7f0a0009;
}
