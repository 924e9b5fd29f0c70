/*
 * Int constants for the default centered, snap and selected-bold settings of the circle and title
 * indicators.
 */
package unnamed;

public final class IndicatorIntegers
{
		public static final int default_circle_indicator_centered       = 0x7f080000;
		public static final int default_circle_indicator_snap           = 0x7f080001;
		public static final int default_title_indicator_selected_bold   = 0x7f080002;
}
