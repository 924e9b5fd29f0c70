/*
 * Groups ids into one array per custom view or theme, each array paired with index constants that
 * give a named attribute's position in it. An index constant means something only against its own
 * array: AppTheme_actionbarCompatItemStyle = 1 selects the second entry of AppTheme. If an array's
 * order changes, its index constants must be renumbered to match.
 */
package unnamed;

public final class StyleableIds {
	/**
	 * Four entries; the AppTheme_ indices 0 to 3 cover every slot.
	 */
	public static final int[] AppTheme = { 2130771990, 2130771991, 2130771992,
			2130771993 };
	public static final int AppTheme_actionbarCompatItemHomeStyle = 2;
	public static final int AppTheme_actionbarCompatItemStyle = 1;
	public static final int AppTheme_actionbarCompatProgressIndicatorStyle = 3;
	public static final int AppTheme_actionbarCompatTitleStyle = 0;
	/**
	 * Two entries, indexed by BezelImageView_maskDrawable 0 and BezelImageView_borderDrawable 1.
	 */
	public static final int[] BezelImageView = { 2130771994, 2130771995 };
	public static final int BezelImageView_borderDrawable = 1;
	public static final int BezelImageView_maskDrawable = 0;
	/**
	 * Seven entries, one for each CirclePageIndicator_ index from 0 through 6.
	 */
	public static final int[] CirclePageIndicator = { 2130771970, 2130771971,
			2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };
	public static final int CirclePageIndicator_centered = 0;
	public static final int CirclePageIndicator_fillColor = 1;
	public static final int CirclePageIndicator_orientation = 2;
	public static final int CirclePageIndicator_radius = 3;
	public static final int CirclePageIndicator_snap = 4;
	public static final int CirclePageIndicator_strokeColor = 5;
	public static final int CirclePageIndicator_strokeWidth = 6;
	/**
	 * A single entry, so FontTextView_textStyle is 0.
	 */
	public static final int[] FontTextView = { 2130772013 };
	public static final int FontTextView_textStyle = 0;
	/**
	 * Nine entries; the Panel_ indices are declared in name order rather than slot order, for
	 * example closedHandle is 7 and content is 3, so each one must be matched by its value, not by
	 * where it is declared.
	 */
	public static final int[] Panel = { 2130772004, 2130772005, 2130772006,
			2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
			2130772012 };
	public static final int Panel_animationDuration = 0;
	public static final int Panel_closedHandle = 7;
	public static final int Panel_content = 3;
	public static final int Panel_handle = 2;
	public static final int Panel_linearFlying = 4;
	public static final int Panel_openedHandle = 6;
	public static final int Panel_position = 1;
	public static final int Panel_topOffset = 8;
	public static final int Panel_weight = 5;
	/**
	 * Eight entries; the SlidingDrawerImp_ indices likewise map names to slots 0 to 7 out of
	 * declaration order.
	 */
	public static final int[] SlidingDrawerImp = { 2130771996, 2130771997,
			2130771998, 2130771999, 2130772000, 2130772001, 2130772002,
			2130772003 };
	public static final int SlidingDrawerImp_sd_allowSingleTap = 5;
	public static final int SlidingDrawerImp_sd_animateOnClick = 6;
	public static final int SlidingDrawerImp_sd_bottomOffset = 3;
	public static final int SlidingDrawerImp_sd_content = 1;
	public static final int SlidingDrawerImp_sd_handle = 0;
	public static final int SlidingDrawerImp_sd_ignoreTouchId = 7;
	public static final int SlidingDrawerImp_sd_orientation = 2;
	public static final int SlidingDrawerImp_sd_topOffset = 4;
	/**
	 * Thirteen entries, covered by the TitlePageIndicator_ indices 0 through 12 with no gaps.
	 */
	public static final int[] TitlePageIndicator = { 2130771977, 2130771978,
			2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
			2130771984, 2130771985, 2130771986, 2130771987, 2130771988,
			2130771989 };
	public static final int TitlePageIndicator_clipPadding = 0;
	public static final int TitlePageIndicator_footerColor = 1;
	public static final int TitlePageIndicator_footerIndicatorHeight = 4;
	public static final int TitlePageIndicator_footerIndicatorStyle = 3;
	public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
	public static final int TitlePageIndicator_footerLineHeight = 2;
	public static final int TitlePageIndicator_footerPadding = 6;
	public static final int TitlePageIndicator_selectedBold = 8;
	public static final int TitlePageIndicator_selectedColor = 7;
	public static final int TitlePageIndicator_textColor = 9;
	public static final int TitlePageIndicator_textSize = 10;
	public static final int TitlePageIndicator_titlePadding = 11;
	public static final int TitlePageIndicator_topPadding = 12;
	/**
	 * Two entries, indexed by ViewPagerIndicator_circlePageIndicatorStyle 0 and
	 * ViewPagerIndicator_titlePageIndicatorStyle 1.
	 */
	public static final int[] ViewPagerIndicator = { 2130771968, 2130771969 };
	public static final int ViewPagerIndicator_circlePageIndicatorStyle = 0;
	public static final int ViewPagerIndicator_titlePageIndicatorStyle = 1;
}
