/*
 * Int constants for the default fill, stroke, footer, selected and text colors of the indicators
 * plus two app colors; as compile-time constants they are copied into each class that reads them.
 */
package unnamed;

public final class IndicatorColors
{
        public static final int default_circle_indicator_fill_color    = 0x7f070001;
        public static final int default_circle_indicator_stroke_color  = 0x7f070002;
        public static final int default_title_indicator_footer_color   = 0x7f070003;
        public static final int default_title_indicator_selected_color = 0x7f070004;
        public static final int default_title_indicator_text_color     = 0x7f070006;
        public static final int n7_color                               = 0x7f070000;
        public static final int nplayer_color                          = 0x7f070005;
}
