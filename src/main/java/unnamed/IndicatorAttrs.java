/*
 * Holds int constants named after attributes of circle and title page indicators, such as
 * fillColor, radius, snap and the footer sizes. Each is static final with a constant initializer,
 * so any class that reads one gets the value compiled in, and a changed value only reaches those
 * classes once they are recompiled. The 22 values are distinct and run without gaps in hex order.
 * The fields are listed by name, not by value.
 */
package unnamed;

public final class IndicatorAttrs
{
        public static final int centered                               = 0x7f010002;
        public static final int circlePageIndicatorStyle               = 0x7f010000;
        public static final int clipPadding                            = 0x7f010009;
        public static final int fillColor                              = 0x7f010003;
        public static final int footerColor                            = 0x7f01000a;
        public static final int footerIndicatorHeight                  = 0x7f01000d;
        public static final int footerIndicatorStyle                   = 0x7f01000c;
        public static final int footerIndicatorUnderlinePadding        = 0x7f01000e;
        public static final int footerLineHeight                       = 0x7f01000b;
        public static final int footerPadding                          = 0x7f01000f;
        public static final int orientation                            = 0x7f010004;
        public static final int radius                                 = 0x7f010005;
        public static final int selectedBold                           = 0x7f010011;
        public static final int selectedColor                          = 0x7f010010;
        public static final int snap                                   = 0x7f010006;
        public static final int strokeColor                            = 0x7f010007;
        public static final int strokeWidth                            = 0x7f010008;
        public static final int textColor                              = 0x7f010012;
        public static final int textSize                               = 0x7f010013;
        public static final int titlePadding                           = 0x7f010014;
        public static final int titlePageIndicatorStyle                = 0x7f010001;
        public static final int topPadding                             = 0x7f010015;
}
