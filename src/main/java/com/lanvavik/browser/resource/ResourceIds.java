/*
 * Maps resource names to the integer ids that Android resource lookups take, grouped into nested
 * classes by resource type: attribute arrays with their positions, attributes, colours, drawables,
 * view ids, strings, layouts and dimensions. Every field is static and final, and every int field
 * is a compile-time constant, so Java copies its value into any class that reads it. Code built
 * against these fields must therefore be recompiled whenever a value here changes. The Styleable
 * arrays are built from AttrRes fields, platform android.R.attr fields or plain integers. Each
 * array is followed by int constants giving the position of each entry, and the array and its
 * positions must be changed together.
 */
package com.lanvavik.browser.resource;

public final class ResourceIds {
	// Attribute arrays, each followed by the index of every attribute within it.
	public static final class Styleable {
		/**
		 * A one-entry array holding the app's own orientation attribute (AttrRes.orientation,
		 * 2130772433). This is a different id from the platform android.R.attr.orientation that
		 * the RecyclerView array below lists, so a value given under the platform name is not what
		 * index 0 of this array returns.
		 */
		public static final int[] ToolBarView = {
				AttrRes.orientation
		};
		/**
		 * In Android's obtainStyledAttributes, the returned TypedArray is indexed by position in
		 * the array passed in. Orientation is the only entry, so its position is 0. The same rule
		 * gives every index constant in this class its value.
		 */
		public static final int ToolBarView_orientation = 0;
		/**
		 * Lists the same attribute id as HandleView below (AttrRes.direction, 2130771968). Both
		 * views therefore read one attribute, and changing that AttrRes field changes what both
		 * arrays request.
		 */
		public static final int[] DeleteZone = {
				AttrRes.direction
		};
		public static final int DeleteZone_direction = 0;
		/**
		 * Equal in content to DeleteZone but a separate array object. HandleView_direction is 0
		 * because direction is again the only entry.
		 */
		public static final int[] HandleView = {
				AttrRes.direction
		};
		public static final int HandleView_direction = 0;
		/**
		 * A single entry, ignoreZone (2130772172), so the matching index below is 0.
		 */
		public static final int[] ClippedImageView = {
				AttrRes.ignoreZone
		};
		public static final int ClippedImageView_ignoreZone = 0;
		/**
		 * Fifteen attribute ids that rise by one from preferenceIcon (2130772329) to nightModePref
		 * (2130772343), so the array is in ascending id order. Each entry's position equals its id
		 * minus 2130772329. For example, tint is 2130772342, which is 13 above the first id, and
		 * Preference_tint below is 13.
		 */
		public static final int[] Preference = {
				AttrRes.preferenceIcon,
				AttrRes.preferenceTitle,
				AttrRes.preferenceChecker,
				AttrRes.titleColor,
				AttrRes.preferenceSummary,
				AttrRes.summaryColor,
				AttrRes.showSwitch,
				AttrRes.showCheckbox,
				AttrRes.rightImg,
				AttrRes.hideDivider,
				AttrRes.drawableRight,
				AttrRes.drawableLeft,
				AttrRes.apusDrawableSize,
				AttrRes.tint,
				AttrRes.nightModePref
		};
		/**
		 * The positions run from 0 to 14 in array order. Inserting an attribute in the middle of
		 * the array moves every later entry up by one, so each constant after it must be raised
		 * too. Otherwise a read returns a neighbouring attribute's value.
		 */
		public static final int Preference_preferenceIcon = 0;
		public static final int Preference_preferenceTitle = 1;
		public static final int Preference_preferenceChecker = 2;
		/**
		 * titleColor (2130772332) is a different attribute from the title_color (2130772415) that
		 * Titlebar uses, despite the similar names. A value set for one is not returned at this
		 * index for the other.
		 */
		public static final int Preference_titleColor = 3;
		public static final int Preference_preferenceSummary = 4;
		public static final int Preference_summaryColor = 5;
		public static final int Preference_showSwitch = 6;
		public static final int Preference_showCheckbox = 7;
		public static final int Preference_rightImg = 8;
		public static final int Preference_hideDivider = 9;
		/**
		 * drawableRight comes before drawableLeft because the array follows id order (2130772339
		 * before 2130772340), not name order. Index 10 is therefore the right-hand entry and 11
		 * the left.
		 */
		public static final int Preference_drawableRight = 10;
		public static final int Preference_drawableLeft = 11;
		/**
		 * apusDrawableSize (2130772341) directly follows the two drawable entries, at 12.
		 */
		public static final int Preference_apusDrawableSize = 12;
		public static final int Preference_tint = 13;
		/**
		 * This is the last index. A TypedArray obtained with this 15-entry array has length 15, so
		 * 14 is the highest valid position.
		 */
		public static final int Preference_nightModePref = 14;
		/**
		 * Holds only apusSwitchStyle (2130772403). This id lies outside the run of five Switch
		 * attributes (2130772387 to 2130772391), so it is requested through this array, not
		 * through Switch.
		 */
		public static final int[] SwitchTheme = {
				AttrRes.apusSwitchStyle
		};
		public static final int SwitchTheme_apusSwitchStyle = 0;
		/**
		 * Five ids in ascending order, from 2130772387 to 2130772391. Each position below equals
		 * the id minus 2130772387. For example, apusSwitchMinWidth is 2130772390, which gives 3.
		 */
		public static final int[] Switch = {
				AttrRes.apusThumb,
				AttrRes.apusTrack,
				AttrRes.apusThumbTextPadding,
				AttrRes.apusSwitchMinWidth,
				AttrRes.apusSwitchPadding
		};
		public static final int Switch_apusThumb = 0;
		public static final int Switch_apusTrack = 1;
		/**
		 * apusThumbTextPadding (2130772389) sits between track and minimum width because of id
		 * order, so padding-related entries are not adjacent: position 2 here and position 4 for
		 * apusSwitchPadding.
		 */
		public static final int Switch_apusThumbTextPadding = 2;
		public static final int Switch_apusSwitchMinWidth = 3;
		public static final int Switch_apusSwitchPadding = 4;
		/**
		 * Nineteen ids from 2130772414 to 2130772432, each one higher than the one before, so an
		 * entry's position is its id minus 2130772414. For example, show_under_line is 2130772432,
		 * which gives 18.
		 */
		public static final int[] Titlebar = {
				AttrRes._title,
				AttrRes.title_color,
				AttrRes.bg_color,
				AttrRes.bg_drawable,
				AttrRes.right_btn,
				AttrRes.right_btn_color,
				AttrRes.right_btn1,
				AttrRes.right_btn1_color,
				AttrRes.back,
				AttrRes.back_color,
				AttrRes.hideBack,
				AttrRes.hideTitleDivider,
				AttrRes.setting_btn,
				AttrRes.night_mode,
				AttrRes.show_right_image,
				AttrRes.show_right_text,
				AttrRes.show_right_image2,
				AttrRes.text_show_center,
				AttrRes.show_under_line
		};
		/**
		 * The doubled underscore appears because an index name is the array name, one underscore,
		 * then the attribute name, and this attribute is itself named _title. Titlebar plus _ plus
		 * _title gives Titlebar__title.
		 */
		public static final int Titlebar__title = 0;
		public static final int Titlebar_title_color = 1;
		public static final int Titlebar_bg_color = 2;
		public static final int Titlebar_bg_drawable = 3;
		/**
		 * Each of right_btn and right_btn1 has its colour entry directly after it, so the
		 * positions alternate between button and colour: 4 and 5, then 6 and 7.
		 */
		public static final int Titlebar_right_btn = 4;
		public static final int Titlebar_right_btn_color = 5;
		public static final int Titlebar_right_btn1 = 6;
		public static final int Titlebar_right_btn1_color = 7;
		/**
		 * back (8) and back_color (9) are separate from hideBack at 10. Reading index 8 returns
		 * the back value itself, not whether it is hidden.
		 */
		public static final int Titlebar_back = 8;
		public static final int Titlebar_back_color = 9;
		public static final int Titlebar_hideBack = 10;
		public static final int Titlebar_hideTitleDivider = 11;
		public static final int Titlebar_setting_btn = 12;
		/**
		 * night_mode (2130772427) is a different id from the nightModePref (2130772343) that
		 * Preference lists. Each index reads only the attribute in its own array.
		 */
		public static final int Titlebar_night_mode = 13;
		public static final int Titlebar_show_right_image = 14;
		public static final int Titlebar_show_right_text = 15;
		public static final int Titlebar_show_right_image2 = 16;
		public static final int Titlebar_text_show_center = 17;
		/**
		 * This is the last position, so a TypedArray from Titlebar has 19 entries.
		 */
		public static final int Titlebar_show_under_line = 18;
		/**
		 * Lists two platform attributes from android.R.attr first, then four app attributes from
		 * AttrRes (2130772347 to 2130772350). The platform fields are constants from the
		 * framework's R class, so their values are fixed when this class is compiled.
		 */
		public static final int[] RecyclerView = {
				android.R.attr.orientation,
				android.R.attr.descendantFocusability,
				AttrRes.layoutManager,
				AttrRes.spanCount,
				AttrRes.reverseLayout,
				AttrRes.stackFromEnd
		};
		/**
		 * The android_ part of the name marks a platform attribute. This index reads the attribute
		 * a layout sets with the android namespace, not AttrRes.orientation.
		 */
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_android_descendantFocusability = 1;
		/**
		 * The app attributes start at index 2 because the two platform entries take positions 0
		 * and 1. stackFromEnd is therefore at 5, not 3.
		 */
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_stackFromEnd = 5;
		/**
		 * A single entry, vpiTabPageIndicatorStyle (2130772456).
		 */
		public static final int[] ViewPagerIndicator = {
				AttrRes.vpiTabPageIndicatorStyle
		};
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
		/**
		 * A single entry, workspace (2130772264), read at index 0.
		 */
		public static final int[] Include = {
				AttrRes.workspace
		};
		public static final int Include_workspace = 0;
		/**
		 * A single entry, maxGap (2130772009).
		 */
		public static final int[] AppCellLayout = {
				AttrRes.maxGap
		};
		public static final int AppCellLayout_maxGap = 0;
		/**
		 * Eight ids in ascending order, from 2130772156 to 2130772163. The padding pairs come
		 * first and the two cell counts last, with the short axis before the long.
		 */
		public static final int[] CellLayout = {
				AttrRes.cellWidth,
				AttrRes.cellHeight,
				AttrRes.longAxisStartPadding,
				AttrRes.longAxisEndPadding,
				AttrRes.shortAxisStartPadding,
				AttrRes.shortAxisEndPadding,
				AttrRes.shortAxisCells,
				AttrRes.longAxisCells
		};
		public static final int CellLayout_cellWidth = 0;
		public static final int CellLayout_cellHeight = 1;
		public static final int CellLayout_longAxisStartPadding = 2;
		public static final int CellLayout_longAxisEndPadding = 3;
		public static final int CellLayout_shortAxisStartPadding = 4;
		public static final int CellLayout_shortAxisEndPadding = 5;
		/**
		 * The cell counts are ordered short then long (6 then 7). This is the reverse of the
		 * padding pairs, where the long axis (2 and 3) precedes the short (4 and 5).
		 */
		public static final int CellLayout_shortAxisCells = 6;
		public static final int CellLayout_longAxisCells = 7;
		/**
		 * Two ids in order, indicator (2130771973) then indicator_color (2130771974).
		 */
		public static final int[] AVLoadingIndicatorView = {
				AttrRes.indicator,
				AttrRes.indicator_color
		};
		public static final int AVLoadingIndicatorView_indicator = 0;
		public static final int AVLoadingIndicatorView_indicator_color = 1;
		/**
		 * isShowBottomLine (2130772142) precedes lineColor (2130772143), giving positions 0 and 1.
		 */
		public static final int[] BottomLine = {
				AttrRes.isShowBottomLine,
				AttrRes.lineColor
		};
		public static final int BottomLine_isShowBottomLine = 0;
		public static final int BottomLine_lineColor = 1;
		/**
		 * Thirteen ids in order, from 2130772276 to 2130772288. Each position equals the id minus
		 * 2130772276. For example, mrl_rippleAlpha is 2130772279, which places it at 3, after
		 * overlay rather than next to color.
		 */
		public static final int[] MaterialRippleLayout = {
				AttrRes.mrl_rippleColor,
				AttrRes.mrl_rippleDimension,
				AttrRes.mrl_rippleOverlay,
				AttrRes.mrl_rippleAlpha,
				AttrRes.mrl_rippleDuration,
				AttrRes.mrl_rippleFadeDuration,
				AttrRes.mrl_rippleHover,
				AttrRes.mrl_rippleBackground,
				AttrRes.mrl_rippleDelayClick,
				AttrRes.mrl_ripplePersistent,
				AttrRes.mrl_rippleInAdapter,
				AttrRes.mrl_rippleRoundedCorners,
				AttrRes.mrl_rippleCentered
		};
		public static final int MaterialRippleLayout_mrl_rippleColor = 0;
		public static final int MaterialRippleLayout_mrl_rippleDimension = 1;
		public static final int MaterialRippleLayout_mrl_rippleOverlay = 2;
		public static final int MaterialRippleLayout_mrl_rippleAlpha = 3;
		public static final int MaterialRippleLayout_mrl_rippleDuration = 4;
		public static final int MaterialRippleLayout_mrl_rippleFadeDuration = 5;
		public static final int MaterialRippleLayout_mrl_rippleHover = 6;
		public static final int MaterialRippleLayout_mrl_rippleBackground = 7;
		public static final int MaterialRippleLayout_mrl_rippleDelayClick = 8;
		public static final int MaterialRippleLayout_mrl_ripplePersistent = 9;
		public static final int MaterialRippleLayout_mrl_rippleInAdapter = 10;
		public static final int MaterialRippleLayout_mrl_rippleRoundedCorners = 11;
		/**
		 * mrl_rippleCentered is the last of the 13 entries, at 12.
		 */
		public static final int MaterialRippleLayout_mrl_rippleCentered = 12;
		/**
		 * Twenty-one ids that rise by one from 2130772304 to 2130772324. Each position is the id
		 * minus 2130772304. For example, pstsShouldWrapIndicator is 2130772324, which gives 20.
		 */
		public static final int[] PagerSlidingTabStrip = {
				AttrRes.app_plus__pstsIndicatorColor,
				AttrRes.app_plus__pstsUnderlineColor,
				AttrRes.app_plus__pstsDividerColor,
				AttrRes.app_plus__pstsIndicatorHeight,
				AttrRes.app_plus__pstsUnderlineHeight,
				AttrRes.app_plus__pstsDividerPadding,
				AttrRes.app_plus__pstsTabPaddingLeftRight,
				AttrRes.app_plus__pstsTabPaddingTB,
				AttrRes.app_plus__pstsScrollOffset,
				AttrRes.app_plus__pstsTabBackground,
				AttrRes.app_plus__pstsShouldExpand,
				AttrRes.app_plus__pstsShouldWrap,
				AttrRes.app_plus__pstsTextAllCaps,
				AttrRes.app_plus__pstsNormalTextColor,
				AttrRes.app_plus__pstsSelectedTextColor,
				AttrRes.app_plus__pstsTabMargin,
				AttrRes.app_plus__pstsScrollerPaddingLeftRight,
				AttrRes.app_plus__pstsCompoundDrawableSize,
				AttrRes.app_plus__pstsCompoundDrawablePadding,
				AttrRes.app_plus__pstsCompoundDrawablePosition,
				AttrRes.app_plus__pstsShouldWrapIndicator
		};
		/**
		 * Each index name carries the attribute's full name, including its app_plus__ part, so the
		 * array name and that name are joined by a single underscore.
		 */
		public static final int PagerSlidingTabStrip_app_plus__pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_app_plus__pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_app_plus__pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_app_plus__pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_app_plus__pstsUnderlineHeight = 4;
		public static final int PagerSlidingTabStrip_app_plus__pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_app_plus__pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_app_plus__pstsTabPaddingTB = 7;
		public static final int PagerSlidingTabStrip_app_plus__pstsScrollOffset = 8;
		public static final int PagerSlidingTabStrip_app_plus__pstsTabBackground = 9;
		/**
		 * ShouldExpand and ShouldWrap are neighbours at 10 and 11. A change that swaps their array
		 * entries must swap these constants too, or each read returns the other flag.
		 */
		public static final int PagerSlidingTabStrip_app_plus__pstsShouldExpand = 10;
		public static final int PagerSlidingTabStrip_app_plus__pstsShouldWrap = 11;
		public static final int PagerSlidingTabStrip_app_plus__pstsTextAllCaps = 12;
		public static final int PagerSlidingTabStrip_app_plus__pstsNormalTextColor = 13;
		public static final int PagerSlidingTabStrip_app_plus__pstsSelectedTextColor = 14;
		public static final int PagerSlidingTabStrip_app_plus__pstsTabMargin = 15;
		public static final int PagerSlidingTabStrip_app_plus__pstsScrollerPaddingLeftRight = 16;
		public static final int PagerSlidingTabStrip_app_plus__pstsCompoundDrawableSize = 17;
		public static final int PagerSlidingTabStrip_app_plus__pstsCompoundDrawablePadding = 18;
		public static final int PagerSlidingTabStrip_app_plus__pstsCompoundDrawablePosition = 19;
		/**
		 * This is the last position. A TypedArray from this array has length 21.
		 */
		public static final int PagerSlidingTabStrip_app_plus__pstsShouldWrapIndicator = 20;
		/**
		 * A single entry, windowSize (2130772295).
		 */
		public static final int[] PageIndicator = {
				AttrRes.windowSize
		};
		public static final int PageIndicator_windowSize = 0;
		/**
		 * Eight ids from 2130772296 to 2130772303 in order. pageIndicator (2130772303) at the end
		 * is a different attribute from pageIndicatorColor (2130772268) in InkPageIndicator.
		 */
		public static final int[] PagedView = {
				AttrRes.pageLayoutWidthGap,
				AttrRes.pageLayoutHeightGap,
				AttrRes.pageLayoutPaddingTop,
				AttrRes.pageLayoutPaddingBottom,
				AttrRes.pageLayoutPaddingLeft,
				AttrRes.pageLayoutPaddingRight,
				AttrRes.pageSpacing,
				AttrRes.pageIndicator
		};
		public static final int PagedView_pageLayoutWidthGap = 0;
		public static final int PagedView_pageLayoutHeightGap = 1;
		/**
		 * The four padding positions run top, bottom, left, right (2 to 5), following the ids.
		 * This is not the left-top-right-bottom order of platform padding, so a caller must not
		 * assume the sequence.
		 */
		public static final int PagedView_pageLayoutPaddingTop = 2;
		public static final int PagedView_pageLayoutPaddingBottom = 3;
		public static final int PagedView_pageLayoutPaddingLeft = 4;
		public static final int PagedView_pageLayoutPaddingRight = 5;
		public static final int PagedView_pageSpacing = 6;
		public static final int PagedView_pageIndicator = 7;
		/**
		 * Five ids from 2130772265 to 2130772269. animationDuration (2130772267) sits between the
		 * dot sizes and the two colours, at position 2.
		 */
		public static final int[] InkPageIndicator = {
				AttrRes.dotDiameter,
				AttrRes.dotGap,
				AttrRes.animationDuration,
				AttrRes.pageIndicatorColor,
				AttrRes.currentPageIndicatorColor
		};
		public static final int InkPageIndicator_dotDiameter = 0;
		public static final int InkPageIndicator_dotGap = 1;
		public static final int InkPageIndicator_animationDuration = 2;
		public static final int InkPageIndicator_pageIndicatorColor = 3;
		/**
		 * currentPageIndicatorColor is last, at 4, directly after pageIndicatorColor at 3.
		 */
		public static final int InkPageIndicator_currentPageIndicatorColor = 4;
		/**
		 * backgroundView (2130772325) then scrollFactor (2130772326).
		 */
		public static final int[] ParallaxScrollView = {
				AttrRes.backgroundView,
				AttrRes.scrollFactor
		};
		public static final int ParallaxScrollView_backgroundView = 0;
		public static final int ParallaxScrollView_scrollFactor = 1;
		/**
		 * Four consecutive ids from 2130772351 to 2130772354, in the order shown, at positions 0
		 * to 3.
		 */
		public static final int[] RecyclerViewPager = {
				AttrRes.triggerOffset,
				AttrRes.flingFactor,
				AttrRes.singlePageFling,
				AttrRes.loopEnabled
		};
		public static final int RecyclerViewPager_triggerOffset = 0;
		public static final int RecyclerViewPager_flingFactor = 1;
		public static final int RecyclerViewPager_singlePageFling = 2;
		public static final int RecyclerViewPager_loopEnabled = 3;
		/**
		 * Three consecutive ids from 2130772355 to 2130772357.
		 */
		public static final int[] ScrollerControl = {
				AttrRes.barColor,
				AttrRes.highlightColor,
				AttrRes.roundRectRadius
		};
		public static final int ScrollerControl_barColor = 0;
		public static final int ScrollerControl_highlightColor = 1;
		public static final int ScrollerControl_roundRectRadius = 2;
		/**
		 * Pairs key (2130772194) with value (2130772195). These are the two AttrRes fields with
		 * those names.
		 */
		public static final int[] Extra = {
				AttrRes.key,
				AttrRes.value
		};
		public static final int Extra_key = 0;
		public static final int Extra_value = 1;
		/**
		 * Ten ids from 2130772184 to 2130772193. The drawable sizes come side by side in the order
		 * left, right, top, bottom, width before height, followed by drawableTint and autoMarquee.
		 * Each position is the id minus 2130772184. For example, autoMarquee is 2130772193, which
		 * gives 9.
		 */
		public static final int[] EnhancedTextView = {
				AttrRes.drawableLeftWidth,
				AttrRes.drawableLeftHeight,
				AttrRes.drawableRightWidth,
				AttrRes.drawableRightHeight,
				AttrRes.drawableTopWidth,
				AttrRes.drawableTopHeight,
				AttrRes.drawableBottomWidth,
				AttrRes.drawableBottomHeight,
				AttrRes.drawableTint,
				AttrRes.autoMarquee
		};
		/**
		 * Width and height of each side sit at neighbouring positions, starting at an even index.
		 * Left is 0 and 1, right 2 and 3, top 4 and 5, bottom 6 and 7.
		 */
		public static final int EnhancedTextView_drawableLeftWidth = 0;
		public static final int EnhancedTextView_drawableLeftHeight = 1;
		public static final int EnhancedTextView_drawableRightWidth = 2;
		public static final int EnhancedTextView_drawableRightHeight = 3;
		public static final int EnhancedTextView_drawableTopWidth = 4;
		public static final int EnhancedTextView_drawableTopHeight = 5;
		public static final int EnhancedTextView_drawableBottomWidth = 6;
		public static final int EnhancedTextView_drawableBottomHeight = 7;
		/**
		 * drawableTint (2130772192) differs from the tint attribute (2130772342) that Preference
		 * lists.
		 */
		public static final int EnhancedTextView_drawableTint = 8;
		public static final int EnhancedTextView_autoMarquee = 9;
		/**
		 * A single entry, itemSpacing (2130772254).
		 */
		public static final int[] FlowTagLayout = {
				AttrRes.itemSpacing
		};
		public static final int FlowTagLayout_itemSpacing = 0;
		/**
		 * Seven consecutive ids from 2130772257 to 2130772263. The four shadow entries are last,
		 * at 3 to 6.
		 */
		public static final int[] IconicView = {
				AttrRes.iconChar,
				AttrRes.iconSize,
				AttrRes.iconColor,
				AttrRes.iconShadowColor,
				AttrRes.iconShadowDx,
				AttrRes.iconShadowDy,
				AttrRes.iconShadowRadius
		};
		public static final int IconicView_iconChar = 0;
		public static final int IconicView_iconSize = 1;
		public static final int IconicView_iconColor = 2;
		public static final int IconicView_iconShadowColor = 3;
		public static final int IconicView_iconShadowDx = 4;
		public static final int IconicView_iconShadowDy = 5;
		public static final int IconicView_iconShadowRadius = 6;
		/**
		 * A single entry, colorStyle (2130772381).
		 */
		public static final int[] SupaLoading = {
				AttrRes.colorStyle
		};
		public static final int SupaLoading_colorStyle = 0;
		/**
		 * Three consecutive ids: pressColor (2130772382), textColor (2130772383) and bgView
		 * (2130772384).
		 */
		public static final int[] SupaNetworkLinkErrorView = {
				AttrRes.pressColor,
				AttrRes.textColor,
				AttrRes.bgView
		};
		public static final int SupaNetworkLinkErrorView_pressColor = 0;
		public static final int SupaNetworkLinkErrorView_textColor = 1;
		public static final int SupaNetworkLinkErrorView_bgView = 2;
		/**
		 * Uses the underscore-prefixed _pressColor (2130772385) and _textColor (2130772386). These
		 * are separate attributes from the unprefixed ones in SupaNetworkLinkErrorView, so a value
		 * set for one view's attribute is not read through the other array.
		 */
		public static final int[] SupaRefreshTextView = {
				AttrRes._pressColor,
				AttrRes._textColor
		};
		/**
		 * Double underscore for the same reason as Titlebar__title: the array name, one
		 * underscore, then the attribute name _pressColor.
		 */
		public static final int SupaRefreshTextView__pressColor = 0;
		public static final int SupaRefreshTextView__textColor = 1;
		/**
		 * Four consecutive ids from 2130772404 to 2130772407. switcherLable keeps its spelling in
		 * both the AttrRes field and this index name.
		 */
		public static final int[] Switcher = {
				AttrRes.switcherIcon,
				AttrRes.switcherLable,
				AttrRes.switcherIconPadding,
				AttrRes.switcherIconSize
		};
		public static final int Switcher_switcherIcon = 0;
		public static final int Switcher_switcherLable = 1;
		public static final int Switcher_switcherIconPadding = 2;
		public static final int Switcher_switcherIconSize = 3;
		/**
		 * Three consecutive ids from 2130772411 to 2130772413, in the order format12Hour,
		 * format24Hour, timeZone.
		 */
		public static final int[] TextClock = {
				AttrRes.format12Hour,
				AttrRes.format24Hour,
				AttrRes.timeZone
		};
		public static final int TextClock_format12Hour = 0;
		public static final int TextClock_format24Hour = 1;
		public static final int TextClock_timeZone = 2;
		/**
		 * touchable (2130772344) comes first, then the two aspect-ratio entries at 1 and 2.
		 */
		public static final int[] RectRemoteImageView = {
				AttrRes.touchable,
				AttrRes.aspectRatioX,
				AttrRes.aspectRatioY
		};
		public static final int RectRemoteImageView_touchable = 0;
		public static final int RectRemoteImageView_aspectRatioX = 1;
		public static final int RectRemoteImageView_aspectRatioY = 2;
		/**
		 * Twenty-one plain integers followed by two AttrRes ids. The integers do not refer to a
		 * named field, so the index constants below are the only names attached to them. The
		 * integers rise from 16842879 to 16843685 and the two app ids come after them, so the
		 * whole array stays in ascending order.
		 */
		public static final int[] StickyListHeadersListView = {
				16842879,
				16842965,
				16842966,
				16842967,
				16842968,
				16842969,
				16842974,
				16842976,
				16842987,
				16843003,
				16843004,
				16843006,
				16843008,
				16843009,
				16843049,
				16843050,
				16843051,
				16843302,
				16843457,
				16843573,
				16843685,
				AttrRes.hasStickyHeaders,
				AttrRes.isDrawingListUnderStickyHeader
		};
		/**
		 * Positions 0 to 20 cover the integers in array order. Moving an integer within the array
		 * without moving its index constant makes that constant read a different attribute.
		 */
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_scrollingCache = 11;
		public static final int StickyListHeadersListView_android_transcriptMode = 12;
		public static final int StickyListHeadersListView_android_cacheColorHint = 13;
		public static final int StickyListHeadersListView_android_divider = 14;
		public static final int StickyListHeadersListView_android_dividerHeight = 15;
		public static final int StickyListHeadersListView_android_choiceMode = 16;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
		public static final int StickyListHeadersListView_android_overScrollMode = 18;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
		/**
		 * hasStickyHeaders (2130772379) is at position 21, directly after the 21 integers at 0 to
		 * 20.
		 */
		public static final int StickyListHeadersListView_hasStickyHeaders = 21;
		/**
		 * This is the last position. The array has 23 entries.
		 */
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;
		/**
		 * presets_app (2130772457) is listed before preset_app_array (2130772458), following id
		 * order.
		 */
		public static final int[] presets = {
				AttrRes.presets_app,
				AttrRes.preset_app_array
		};
		/**
		 * The name repeats presets because the array is named presets and the attribute
		 * presets_app: presets plus _ plus presets_app.
		 */
		public static final int presets_presets_app = 0;
		public static final int presets_preset_app_array = 1;
	}

	/**
	 * Attribute ids, sorted by field name rather than by value, so neighbouring fields need not
	 * hold neighbouring ids. The Styleable arrays refer to these fields instead of repeating the
	 * numbers, and each array's order follows the values, not this listing.
	 */
	public static final class AttrRes {
		/**
		 * _pressColor (2130772385) and _textColor (2130772386) are separate ids from pressColor
		 * (2130772382) and textColor (2130772383). The leading underscore is part of the name and
		 * selects a different attribute.
		 */
		public static final int _pressColor = 2130772385;
		public static final int _textColor = 2130772386;
		public static final int _title = 2130772414;
		public static final int animationDuration = 2130772267;
		/**
		 * The app_plus__ ids run from 2130772304 to 2130772324, but here they appear in name
		 * order. For example, CompoundDrawablePadding (2130772322) is listed before
		 * CompoundDrawableSize (2130772321).
		 */
		public static final int app_plus__pstsCompoundDrawablePadding = 2130772322;
		public static final int app_plus__pstsCompoundDrawablePosition = 2130772323;
		public static final int app_plus__pstsCompoundDrawableSize = 2130772321;
		public static final int app_plus__pstsDividerColor = 2130772306;
		public static final int app_plus__pstsDividerPadding = 2130772309;
		public static final int app_plus__pstsIndicatorColor = 2130772304;
		public static final int app_plus__pstsIndicatorHeight = 2130772307;
		public static final int app_plus__pstsNormalTextColor = 2130772317;
		public static final int app_plus__pstsScrollOffset = 2130772312;
		public static final int app_plus__pstsScrollerPaddingLeftRight = 2130772320;
		public static final int app_plus__pstsSelectedTextColor = 2130772318;
		public static final int app_plus__pstsShouldExpand = 2130772314;
		public static final int app_plus__pstsShouldWrap = 2130772315;
		public static final int app_plus__pstsShouldWrapIndicator = 2130772324;
		public static final int app_plus__pstsTabBackground = 2130772313;
		public static final int app_plus__pstsTabMargin = 2130772319;
		public static final int app_plus__pstsTabPaddingLeftRight = 2130772310;
		public static final int app_plus__pstsTabPaddingTB = 2130772311;
		public static final int app_plus__pstsTextAllCaps = 2130772316;
		public static final int app_plus__pstsUnderlineColor = 2130772305;
		public static final int app_plus__pstsUnderlineHeight = 2130772308;
		public static final int apusDrawableSize = 2130772341;
		public static final int apusSwitchMinWidth = 2130772390;
		public static final int apusSwitchPadding = 2130772391;
		public static final int apusSwitchStyle = 2130772403;
		public static final int apusThumb = 2130772387;
		public static final int apusThumbTextPadding = 2130772389;
		public static final int apusTrack = 2130772388;
		public static final int aspectRatioX = 2130772345;
		public static final int aspectRatioY = 2130772346;
		public static final int autoMarquee = 2130772193;
		/**
		 * back here is the attribute id 2130772422. DrawableRes.back (2130837518) and IdRes.back
		 * (2131427622) share the name but hold different values, so the enclosing class decides
		 * which resource is meant.
		 */
		public static final int back = 2130772422;
		public static final int back_color = 2130772423;
		public static final int backgroundView = 2130772325;
		public static final int barColor = 2130772355;
		public static final int bgView = 2130772384;
		public static final int bg_color = 2130772416;
		public static final int bg_drawable = 2130772417;
		public static final int cellHeight = 2130772157;
		public static final int cellWidth = 2130772156;
		public static final int colorStyle = 2130772381;
		public static final int currentPageIndicatorColor = 2130772269;
		/**
		 * direction is listed by both the DeleteZone and HandleView arrays, so a change here
		 * affects both.
		 */
		public static final int direction = 2130771968;
		public static final int dotDiameter = 2130772265;
		public static final int dotGap = 2130772266;
		public static final int drawableBottomHeight = 2130772191;
		public static final int drawableBottomWidth = 2130772190;
		/**
		 * drawableLeft (2130772340) and drawableRight (2130772339) are Preference attributes. They
		 * are distinct from the per-side width and height attributes such as drawableLeftWidth
		 * (2130772184).
		 */
		public static final int drawableLeft = 2130772340;
		public static final int drawableLeftHeight = 2130772185;
		public static final int drawableLeftWidth = 2130772184;
		public static final int drawableRight = 2130772339;
		public static final int drawableRightHeight = 2130772187;
		public static final int drawableRightWidth = 2130772186;
		public static final int drawableTint = 2130772192;
		public static final int drawableTopHeight = 2130772189;
		public static final int drawableTopWidth = 2130772188;
		public static final int flingFactor = 2130772352;
		public static final int format12Hour = 2130772411;
		public static final int format24Hour = 2130772412;
		public static final int hasStickyHeaders = 2130772379;
		public static final int hideBack = 2130772424;
		public static final int hideDivider = 2130772338;
		public static final int hideTitleDivider = 2130772425;
		public static final int highlightColor = 2130772356;
		public static final int iconChar = 2130772257;
		public static final int iconColor = 2130772259;
		public static final int iconShadowColor = 2130772260;
		public static final int iconShadowDx = 2130772261;
		public static final int iconShadowDy = 2130772262;
		public static final int iconShadowRadius = 2130772263;
		public static final int iconSize = 2130772258;
		public static final int ignoreZone = 2130772172;
		public static final int indicator = 2130771973;
		public static final int indicator_color = 2130771974;
		public static final int isDrawingListUnderStickyHeader = 2130772380;
		public static final int isShowBottomLine = 2130772142;
		public static final int itemSpacing = 2130772254;
		/**
		 * key and value are the two ids the Extra array lists, in this order by value.
		 */
		public static final int key = 2130772194;
		public static final int layoutManager = 2130772347;
		public static final int lineColor = 2130772143;
		public static final int longAxisCells = 2130772163;
		public static final int longAxisEndPadding = 2130772159;
		public static final int longAxisStartPadding = 2130772158;
		public static final int loopEnabled = 2130772354;
		public static final int maxGap = 2130772009;
		public static final int mrl_rippleAlpha = 2130772279;
		public static final int mrl_rippleBackground = 2130772283;
		public static final int mrl_rippleCentered = 2130772288;
		public static final int mrl_rippleColor = 2130772276;
		public static final int mrl_rippleDelayClick = 2130772284;
		public static final int mrl_rippleDimension = 2130772277;
		public static final int mrl_rippleDuration = 2130772280;
		public static final int mrl_rippleFadeDuration = 2130772281;
		public static final int mrl_rippleHover = 2130772282;
		public static final int mrl_rippleInAdapter = 2130772286;
		public static final int mrl_rippleOverlay = 2130772278;
		public static final int mrl_ripplePersistent = 2130772285;
		public static final int mrl_rippleRoundedCorners = 2130772287;
		public static final int nightModePref = 2130772343;
		public static final int night_mode = 2130772427;
		/**
		 * This app-level orientation is what ToolBarView lists. The platform orientation that
		 * RecyclerView lists does not come from this class.
		 */
		public static final int orientation = 2130772433;
		/**
		 * pageIndicator (PagedView) and pageIndicatorColor (InkPageIndicator) are unrelated ids
		 * despite the shared prefix.
		 */
		public static final int pageIndicator = 2130772303;
		public static final int pageIndicatorColor = 2130772268;
		public static final int pageLayoutHeightGap = 2130772297;
		public static final int pageLayoutPaddingBottom = 2130772299;
		public static final int pageLayoutPaddingLeft = 2130772300;
		public static final int pageLayoutPaddingRight = 2130772301;
		public static final int pageLayoutPaddingTop = 2130772298;
		public static final int pageLayoutWidthGap = 2130772296;
		public static final int pageSpacing = 2130772302;
		public static final int preferenceChecker = 2130772331;
		public static final int preferenceIcon = 2130772329;
		public static final int preferenceSummary = 2130772333;
		public static final int preferenceTitle = 2130772330;
		/**
		 * preset_app_array (2130772458) sorts before presets_app (2130772457) by name but has the
		 * larger id, which is why the presets array lists presets_app first.
		 */
		public static final int preset_app_array = 2130772458;
		public static final int presets_app = 2130772457;
		public static final int pressColor = 2130772382;
		public static final int reverseLayout = 2130772349;
		public static final int rightImg = 2130772337;
		public static final int right_btn = 2130772418;
		public static final int right_btn1 = 2130772420;
		public static final int right_btn1_color = 2130772421;
		public static final int right_btn_color = 2130772419;
		public static final int roundRectRadius = 2130772357;
		public static final int scrollFactor = 2130772326;
		public static final int setting_btn = 2130772426;
		public static final int shortAxisCells = 2130772162;
		public static final int shortAxisEndPadding = 2130772161;
		public static final int shortAxisStartPadding = 2130772160;
		public static final int showCheckbox = 2130772336;
		public static final int showSwitch = 2130772335;
		public static final int show_right_image = 2130772428;
		public static final int show_right_image2 = 2130772430;
		public static final int show_right_text = 2130772429;
		public static final int show_under_line = 2130772432;
		public static final int singlePageFling = 2130772353;
		public static final int spanCount = 2130772348;
		public static final int stackFromEnd = 2130772350;
		public static final int summaryColor = 2130772334;
		public static final int switcherIcon = 2130772404;
		public static final int switcherIconPadding = 2130772406;
		public static final int switcherIconSize = 2130772407;
		public static final int switcherLable = 2130772405;
		/**
		 * textColor belongs to SupaNetworkLinkErrorView. Its underscore twin _textColor belongs to
		 * SupaRefreshTextView.
		 */
		public static final int textColor = 2130772383;
		public static final int text_show_center = 2130772431;
		public static final int timeZone = 2130772413;
		public static final int tint = 2130772342;
		/**
		 * titleColor (Preference) and title_color (Titlebar) differ only by spelling but are
		 * separate ids, 2130772332 and 2130772415.
		 */
		public static final int titleColor = 2130772332;
		public static final int title_color = 2130772415;
		public static final int touchable = 2130772344;
		public static final int triggerOffset = 2130772351;
		public static final int value = 2130772195;
		public static final int vpiTabPageIndicatorStyle = 2130772456;
		public static final int windowSize = 2130772295;
		/**
		 * workspace is the only entry of the Include array.
		 */
		public static final int workspace = 2130772264;
	}

	/**
	 * Colour resource ids, sorted by field name. Passing one to Android's Resources.getColor
	 * returns the colour for the current configuration. The id itself is not a colour value, so
	 * passing it where a colour int is expected paints with the id's number.
	 */
	public static final class ColorRes {
		public static final int address_bar_text = 2131492865;
		public static final int all_apps__app_bg_pressed = 2131492866;
		public static final int alpha_white = 2131492867;
		public static final int app_mgr__blue = 2131492868;
		public static final int app_mgr__blue_translucent = 2131492869;
		public static final int app_mgr__subtitle = 2131492870;
		public static final int appmgr__uninstall = 2131492872;
		public static final int back_bg_pressed = 2131492873;
		public static final int background_tab_pressed = 2131492874;
		public static final int battery_bottom_divider = 2131492875;
		public static final int battery_listview_bg = 2131492876;
		public static final int battery_listview_divider = 2131492877;
		public static final int battery_listview_item_green = 2131492878;
		public static final int battery_listview_item_summary = 2131492879;
		public static final int battery_main_bg_green = 2131492880;
		public static final int battery_main_bg_red = 2131492881;
		public static final int battery_main_bg_yellow = 2131492882;
		public static final int battery_rank_description_bg = 2131492883;
		public static final int battery_rank_description_text = 2131492884;
		public static final int battery_rank_item_text_gray = 2131492885;
		public static final int battery_rank_listitem_app_label = 2131492886;
		public static final int battery_rank_uninstall_btn = 2131492887;
		public static final int battery_warning_app_label = 2131492888;
		public static final int battery_widget_bg = 2131492889;
		public static final int bg_pressed_ext = 2131492891;
		public static final int bg_pressed_white = 2131492892;
		public static final int blue = 2131492894;
		public static final int booster_clean_circle_color = 2131492895;
		public static final int booster_clean_circle_light_color = 2131492896;
		public static final int btn_blue_press = 2131492897;
		public static final int btn_translucent_normal = 2131492899;
		public static final int btn_translucent_pressed = 2131492900;
		public static final int c_dialog_bg = 2131492901;
		public static final int c_dialog_btn_bg = 2131492902;
		public static final int c_dialog_btn_pressed_bg = 2131492903;
		public static final int c_exit_btn_bg = 2131492904;
		public static final int c_exit_btn_pressed_bg = 2131492905;
		public static final int c_light = 2131492906;
		public static final int c_list_secondary = 2131492907;
		public static final int c_primary = 2131492908;
		public static final int c_primary_a = 2131492909;
		public static final int c_red_btn_bg = 2131492910;
		public static final int c_red_btn_pressed_bg = 2131492911;
		public static final int c_text_color = 2131492912;
		public static final int c_text_color_light = 2131492913;
		public static final int charge_screen_lock_icon_grey = 2131492918;
		public static final int charging_status_normal = 2131492919;
		public static final int clean_green = 2131492920;
		public static final int clean_toast_inner_guide_button_bg = 2131492921;
		public static final int custom_dialog_button_default_color = 2131492927;
		public static final int dark_black = 2131492928;
		public static final int darker_gray = 2131492930;
		public static final int dialog_bg = 2131492932;
		public static final int facebook_blue = 2131492936;
		public static final int facebook_invitation_btn = 2131492937;
		public static final int folder_radar_panel_bg = 2131492938;
		public static final int grid_state_focused = 2131492939;
		public static final int grid_state_pressed = 2131492940;
		public static final int guide_window_bg = 2131492941;
		/**
		 * The day and night variants are separate ids, 2131493045 and 2131493046. Each id resolves
		 * to its own colour, so switching between them means choosing the other field.
		 */
		public static final int half_topsite_bg_day = 2131493045;
		public static final int half_topsite_bg_night = 2131493046;
		public static final int hotview_bg_color_1 = 2131492945;
		public static final int hotview_bg_color_2 = 2131492946;
		public static final int hotview_bg_color_3 = 2131492947;
		public static final int hotview_bg_color_4 = 2131492948;
		/**
		 * line is a colour here. The name is not shared with an id or a drawable in this file.
		 */
		public static final int line = 2131492953;
		public static final int menu_bg_normal = 2131493047;
		public static final int menu_dialog_item_pressed = 2131492954;
		public static final int menu_divider = 2131492955;
		public static final int menu_icon_color = 2131492956;
		public static final int menu_icon_select = 2131493048;
		public static final int menu_item_pressed = 2131492957;
		public static final int menu_text_normal = 2131492958;
		public static final int network_connected_fail_text = 2131492960;
		public static final int news_bg_color = 2131492961;
		public static final int news_drawer_header_bg = 2131492962;
		public static final int news_lang_guide_title = 2131492963;
		public static final int news_load_default_color = 2131492964;
		public static final int news_purple = 2131492965;
		public static final int news_tab_line_color = 2131492966;
		public static final int news_text_color_normal = 2131492967;
		public static final int news_text_color_pressed = 2131492968;
		public static final int news_text_color_selected = 2131492969;
		public static final int night_mode_text_summary = 2131492976;
		public static final int notification_half_white = 2131492977;
		public static final int orange_color = 2131492978;
		public static final int orange_color_pressed = 2131492979;
		public static final int preference_bg = 2131492981;
		public static final int preference_spinner_list_item_pressed = 2131492982;
		public static final int preference_summary = 2131492983;
		public static final int preference_title = 2131492984;
		public static final int purple = 2131492985;
		public static final int purple_press = 2131492986;
		public static final int purple_transparent = 2131492987;
		public static final int ripple_color = 2131492989;
		public static final int search_app_bg_color = 2131492990;
		public static final int search_local_divider = 2131492993;
		public static final int search_navigation_bg = 2131492994;
		public static final int search_tint_bg = 2131492995;
		public static final int search_title_bar_tint = 2131492996;
		public static final int search_title_bar_tint_press = 2131492997;
		public static final int summary_text = 2131492999;
		public static final int switcher_bg_pressed = 2131493000;
		public static final int ten_percent_black = 2131493004;
		public static final int text_alpha_black = 2131493005;
		public static final int text_dark = 2131493009;
		public static final int text_dark_pressed = 2131493010;
		/**
		 * ColorRes.title (2131493011) and IdRes.title (2131427473) share a name. A view lookup
		 * needs the IdRes one, and a colour lookup needs this one.
		 */
		public static final int title = 2131493011;
		public static final int title_divider = 2131493012;
		public static final int title_text_black = 2131493013;
		/**
		 * translucent (2131493015) and transparent (2131493016) are two separate colour ids, not
		 * aliases.
		 */
		public static final int translucent = 2131493015;
		public static final int transparent = 2131493016;
		public static final int type_purple = 2131493023;
		/**
		 * The uma_ colours take ids 2131493141 to 2131493148, a range above the rest of this
		 * class. Their position here comes from name sorting only.
		 */
		public static final int uma_dialog_button_normal = 2131493141;
		public static final int uma_dialog_button_pressed_bg = 2131493142;
		public static final int uma_dialog_button_strong_introduce_bg = 2131493143;
		public static final int uma_dialog_button_strong_introduce_pressed_bg = 2131493144;
		public static final int uma_dialog_button_weak_introduce = 2131493145;
		public static final int uma_dialog_content = 2131493146;
		public static final int uma_dialog_title = 2131493147;
		public static final int uma_text_color = 2131493148;
		public static final int user_center_header_mask = 2131493024;
		public static final int wallpaper_ad_bottom_bg = 2131493025;
		public static final int wallpaper_bg = 2131493026;
		public static final int wallpaper_bg_cc = 2131493027;
		public static final int wallpaper_error_bg = 2131493028;
		public static final int wallpaper_gallery_bg = 2131493029;
		public static final int wallpaper_item_bg = 2131493030;
		public static final int wallpaper_line = 2131493031;
		public static final int wallpaper_livewallpaper_bg = 2131493032;
		public static final int weather_hours_bg = 2131493033;
		public static final int weather_hours_bg_line = 2131493034;
		/**
		 * ColorRes.white (2131493035) and IdRes.white (2131427462) share a name, as do
		 * ColorRes.blue and IdRes.blue. The IdRes values are view ids, and resolving them as
		 * colours would fail.
		 */
		public static final int white = 2131493035;
		public static final int white_dark = 2131493036;
		/**
		 * white_transparent is the last colour by name, not the highest id, since the uma_ ids are
		 * larger.
		 */
		public static final int white_transparent = 2131493037;
	}

	/**
	 * Drawable resource ids, sorted by field name. Android resolves each one to an image or state
	 * list through calls such as Resources.getDrawable, picking the variant that matches the
	 * current configuration.
	 */
	public static final class DrawableRes {
		public static final int ad_mark_sponsor_for_booster = 2130837506;
		public static final int app_plus__pager_background_tab = 2130837516;
		/**
		 * This back is a drawable (2130837518). Unlike the attribute and view id of the same name,
		 * it can be resolved as an image.
		 */
		public static final int back = 2130837518;
		public static final int bookmark_icon_active = 2130837524;
		public static final int brightness_big_icon = 2130837528;
		public static final int brightness_small_icon = 2130837529;
		public static final int cancel = 2130837540;
		public static final int facebook = 2130837583;
		/**
		 * favorite_btn_off (2130837714) and favorite_off (2130837585) are different drawables, so
		 * the two names cannot be swapped without changing what is drawn.
		 */
		public static final int favorite_btn_off = 2130837714;
		public static final int favorite_off = 2130837585;
		public static final int home_icon = 2130837591;
		public static final int ic_hide = 2130837607;
		public static final int ic_overflow = 2130837610;
		public static final int ic_pageindicator_current = 2130837611;
		public static final int ic_pageindicator_default = 2130837612;
		public static final int icon_ad_mark_folder = 2130837615;
		public static final int icon_arrow_right_double = 2130837616;
		public static final int icon_bg_rect = 2130837617;
		public static final int icon_close_2 = 2130837618;
		public static final int icon_default = 2130837619;
		public static final int icon_promo_insight = 2130837620;
		public static final int icon_recommend_insight = 2130837621;
		public static final int icon_retry = 2130837622;
		public static final int icon_whitelist_rect = 2130837623;
		public static final int icon_whitelist_tick = 2130837624;
		public static final int intenet = 2130837632;
		public static final int listview_divider = 2130837633;
		/**
		 * The night variant is a separate id (2130837634) from listview_divider (2130837633). Each
		 * resolves to its own drawable.
		 */
		public static final int listview_divider_night = 2130837634;
		public static final int live_wallpaper = 2130837635;
		public static final int loading_bg = 2130837636;
		public static final int local_theme = 2130837637;
		public static final int local_wallpaper = 2130837638;
		public static final int location = 2130837639;
		public static final int location_off = 2130837640;
		public static final int login_icon = 2130837642;
		/**
		 * logo (2130838296) is far from logo_notify (2130837644) in value. Adjacent names here do
		 * not imply adjacent ids.
		 */
		public static final int logo = 2130838296;
		public static final int logo_notify = 2130837644;
		public static final int mail = 2130837646;
		public static final int menu_bookmark_history = 2130837648;
		public static final int menu_icon = 2130837649;
		public static final int menu_news_icon = 2130837650;
		public static final int more_news = 2130837654;
		public static final int movie = 2130837655;
		public static final int music = 2130837656;
		public static final int news_down = 2130837658;
		public static final int news_drawer_btn = 2130837659;
		public static final int news_hot_flag_break_bg = 2130837660;
		public static final int news_hot_flag_hot_bg = 2130837661;
		public static final int news_icon_normal_bg = 2130837662;
		public static final int news_icon_press_bg = 2130837663;
		public static final int news_language_icon = 2130837664;
		public static final int news_logo = 2130837665;
		public static final int news_mask = 2130837666;
		public static final int news_mode_img = 2130837667;
		public static final int news_mode_noimg = 2130837668;
		public static final int news_navigation_favorite = 2130837669;
		public static final int news_quick_up_bg = 2130837670;
		public static final int news_store = 2130837671;
		public static final int news_store_center = 2130837672;
		public static final int news_up = 2130837673;
		public static final int news_video = 2130837674;
		public static final int option_menu_bookmark = 2130837691;
		public static final int option_menu_share = 2130837700;
		public static final int phone = 2130837701;
		public static final int photo_story_mark = 2130837702;
		public static final int plus_offer_mask = 2130837703;
		public static final int pointer = 2130837706;
		public static final int preloadapp_result_smile = 2130837710;
		public static final int progress_move_item = 2130837712;
		public static final int radar_icon_bkg = 2130837717;
		public static final int radar_icon_bkg_mask = 2130837718;
		public static final int right_arrow = 2130837723;
		public static final int scrollbar_bg_holo_light = 2130837728;
		public static final int se_select = 2130837729;
		public static final int search_in_page_last = 2130837738;
		public static final int search_in_page_next = 2130837739;
		/**
		 * DrawableRes.search_local_divider (2130837740) and ColorRes.search_local_divider
		 * (2131492993) share a name but are different resources, one drawable and one colour.
		 */
		public static final int search_local_divider = 2130837740;
		public static final int search_progress_barcolor = 2130837742;
		public static final int seekbar_circular = 2130837745;
		public static final int seekbar_style = 2130837746;
		public static final int selector_address_bar_text = 2130837750;
		public static final int selector_back_bg = 2130837751;
		public static final int selector_bg = 2130837752;
		public static final int selector_bg_white = 2130837753;
		public static final int selector_blue_to_night = 2130837755;
		public static final int selector_corners_btn_purple = 2130837759;
		public static final int selector_purple_round_btn = 2130837763;
		public static final int setting_notify = 2130837772;
		public static final int shadow_bg = 2130837773;
		public static final int share = 2130837774;
		public static final int share_image_bg1 = 2130837776;
		public static final int share_image_bg3 = 2130837777;
		public static final int share_image_bg4 = 2130837778;
		public static final int share_image_bg5 = 2130837779;
		public static final int share_mark = 2130837780;
		public static final int share_more = 2130837781;
		public static final int share_photo_corner = 2130837783;
		public static final int slidebar = 2130837786;
		public static final int slidebar_bg = 2130837787;
		public static final int sms = 2130837788;
		public static final int sponsored = 2130837790;
		public static final int supa_error = 2130837801;
		/**
		 * switch_thumb and switch_track are separate ids from switch_track_on and
		 * switch_track_off, which come just after them in value order.
		 */
		public static final int switch_thumb = 2130837802;
		public static final int switch_track = 2130837803;
		public static final int switch_track_off = 2130837804;
		public static final int switch_track_on = 2130837805;
		public static final int tips_bg_whole = 2130837810;
		public static final int trash = 2130837812;
		public static final int trash_hat = 2130837813;
		public static final int twitter = 2130837814;
		/**
		 * The uma_ drawables hold consecutive ids, from 2130838271 to 2130838275.
		 */
		public static final int uma_common_dialog_bg = 2130838271;
		public static final int uma_common_dialog_bottom_bg = 2130838272;
		public static final int uma_common_dialog_button_bg = 2130838273;
		public static final int uma_selector_common_dialog_item = 2130838274;
		public static final int uma_selector_common_dialog_strong_introduce_button = 2130838275;
		public static final int undo = 2130837816;
		public static final int update_corner = 2130837817;
		public static final int update_dialog_close_press = 2130837819;
		public static final int user_center_linked = 2130837821;
		public static final int usergallery_like = 2130837822;
		public static final int video = 2130837824;
		public static final int whatsapp = 2130837827;
		public static final int whitelist_tipes = 2130837829;
		public static final int widget_add = 2130837830;
		/**
		 * yahoo is last by name. The largest drawable id is logo's.
		 */
		public static final int yahoo = 2130837832;
	}

	/**
	 * View and tag ids, sorted by field name. findViewById with one of these returns null when no
	 * view in the searched hierarchy carries that id.
	 */
	public static final class IdRes {
		/**
		 * The run from BallBeat to TriangleSkewSpin holds consecutive ids from 2131427390 to
		 * 2131427417 in name order. TAG_POSITION is the one field in that stretch that does not
		 * belong to it, at 2131427328.
		 */
		public static final int BallBeat = 2131427390;
		public static final int BallClipRotate = 2131427391;
		public static final int BallClipRotateMultiple = 2131427392;
		public static final int BallClipRotatePulse = 2131427393;
		public static final int BallGridBeat = 2131427394;
		public static final int BallGridPulse = 2131427395;
		public static final int BallPulse = 2131427396;
		public static final int BallPulseRise = 2131427397;
		public static final int BallPulseSync = 2131427398;
		public static final int BallRotate = 2131427399;
		public static final int BallScale = 2131427400;
		public static final int BallScaleMultiple = 2131427401;
		public static final int BallScaleRipple = 2131427402;
		public static final int BallScaleRippleMultiple = 2131427403;
		public static final int BallSpinFadeLoader = 2131427404;
		public static final int BallTrianglePath = 2131427405;
		public static final int BallZigZag = 2131427406;
		public static final int BallZigZagDeflect = 2131427407;
		public static final int CubeTransition = 2131427408;
		public static final int LineScale = 2131427409;
		public static final int LineScaleParty = 2131427410;
		public static final int LineScalePulseOut = 2131427411;
		public static final int LineScalePulseOutRapid = 2131427412;
		public static final int LineSpinFadeLoader = 2131427413;
		public static final int Pacman = 2131427414;
		public static final int SemiCircleSpin = 2131427415;
		public static final int SquareSpin = 2131427416;
		/**
		 * TAG_POSITION holds the smallest value in this class, 2131427328.
		 */
		public static final int TAG_POSITION = 2131427328;
		public static final int TriangleSkewSpin = 2131427417;
		/**
		 * The three actionbar_ ids are consecutive, from 2131427333 to 2131427335.
		 */
		public static final int actionbar_center = 2131427333;
		public static final int actionbar_left = 2131427334;
		public static final int actionbar_right = 2131427335;
		public static final int ad_banner = 2131427999;
		public static final int ad_logo = 2131428000;
		public static final int ad_summay = 2131428002;
		public static final int ad_title = 2131428001;
		public static final int back = 2131427622;
		public static final int banner_layout = 2131427998;
		public static final int big_icon = 2131427533;
		public static final int black_foreground = 2131427551;
		/**
		 * blue and white here are view ids, not colours. Resolving them through Resources.getColor
		 * fails, because no colour exists under these ids.
		 */
		public static final int blue = 2131427461;
		public static final int bottom = 2131427453;
		public static final int charge_screen_lock_avaliabletime_horizontal = 2131427341;
		public static final int charge_screen_lock_textlayout = 2131427342;
		/**
		 * common_dialog_button_container (2131428049) lies outside the run from 2131428222 to
		 * 2131428231 that holds the other common_dialog_ ids.
		 */
		public static final int common_dialog_button_container = 2131428049;
		public static final int common_dialog_close_button = 2131428227;
		public static final int common_dialog_content = 2131428228;
		public static final int common_dialog_negative_button = 2131428229;
		public static final int common_dialog_positive_button = 2131428230;
		public static final int common_dialog_strong_introduce_button = 2131428231;
		public static final int common_dialog_title = 2131428226;
		public static final int common_dialog_title_content_container = 2131428225;
		public static final int common_dialog_top_close_button = 2131428224;
		public static final int common_dialog_top_image = 2131428223;
		public static final int common_dialog_view_top_container = 2131428222;
		public static final int container = 2131427530;
		public static final int count = 2131427667;
		public static final int descLine = 2131427976;
		public static final int divider1 = 2131427978;
		public static final int divider2 = 2131427979;
		public static final int empty_view = 2131427790;
		public static final int empty_view_stub = 2131428018;
		public static final int favorite_btn = 2131427982;
		public static final int fly_star = 2131427697;
		public static final int from = 2131427977;
		public static final int go_to_news_page = 2131428010;
		/**
		 * horizontal and vertical are ids like the rest of this class, 2131427388 and 2131427389.
		 * They are not orientation flags.
		 */
		public static final int horizontal = 2131427388;
		public static final int hot_flag = 2131427981;
		public static final int img = 2131427975;
		public static final int img1 = 2131427995;
		public static final int img2 = 2131427996;
		public static final int img3 = 2131427997;
		public static final int img_layout = 2131427994;
		public static final int item_touch_helper_previous_elevation = 2131427346;
		public static final int lang_check = 2131427991;
		public static final int lang_icon = 2131427989;
		public static final int lang_name = 2131427990;
		public static final int language_list = 2131428016;
		public static final int language_setting_divider = 2131428015;
		/**
		 * left and right (2131427438, 2131427439) and top and bottom (2131427454, 2131427453) are
		 * plain ids here. They carry no gravity or layout value.
		 */
		public static final int left = 2131427438;
		public static final int mode_setting_layout = 2131428013;
		public static final int nav_mask = 2131428026;
		public static final int navigation_back = 2131428004;
		public static final int navigation_com2 = 2131428005;
		public static final int navigation_com4 = 2131428007;
		public static final int navigation_com5 = 2131428008;
		public static final int navigation_settings = 2131428006;
		public static final int news_settings_view = 2131428027;
		public static final int news_tab_indicator = 2131428023;
		public static final int news_update_tip = 2131428025;
		public static final int news_view_nav_bar = 2131428022;
		public static final int news_view_pager = 2131428021;
		public static final int newslist = 2131427993;
		public static final int preload_appname = 2131427349;
		public static final int preload_des = 2131427350;
		public static final int preload_enable_use = 2131427351;
		public static final int preload_icon = 2131427352;
		public static final int preload_text_rate = 2131427353;
		public static final int preload_text_rate_layout = 2131427354;
		public static final int preloadapp_action_bar = 2131427355;
		public static final int preloadapp_bottom = 2131427356;
		public static final int preloadapp_top = 2131427357;
		public static final int pressed_view = 2131428003;
		public static final int progress_bar = 2131427696;
		public static final int pullLayout = 2131427992;
		public static final int quick_up = 2131428019;
		public static final int refresh_icon = 2131428011;
		public static final int right = 2131427439;
		public static final int seekbar = 2131427534;
		public static final int setting_switch = 2131428014;
		public static final int shadow = 2131428024;
		public static final int small_icon = 2131427532;
		public static final int summary = 2131428009;
		public static final int time = 2131427980;
		public static final int tips = 2131428012;
		/**
		 * This title is a view id. ColorRes.title is a colour with the same name.
		 */
		public static final int title = 2131427473;
		public static final int title_layout = 2131428017;
		public static final int toast_text = 2131428211;
		/**
		 * The tools_notify_ ids are consecutive, from 2131427362 to 2131427384. Spellings vary
		 * between label and lable, and each field must be referenced exactly as spelled.
		 */
		public static final int tools_notify_batt = 2131427362;
		public static final int tools_notify_batt_label = 2131427363;
		public static final int tools_notify_batt_parent = 2131427364;
		public static final int tools_notify_clean = 2131427365;
		public static final int tools_notify_clean_img = 2131427366;
		public static final int tools_notify_clean_lable = 2131427367;
		public static final int tools_notify_mobiledata_img = 2131427368;
		public static final int tools_notify_mobiledata_label = 2131427369;
		public static final int tools_notify_mobiledata_parent = 2131427370;
		public static final int tools_notify_more = 2131427371;
		public static final int tools_notify_more_img = 2131427372;
		public static final int tools_notify_more_lable = 2131427373;
		public static final int tools_notify_parent_bg = 2131427374;
		public static final int tools_notify_search_bar = 2131427375;
		public static final int tools_notify_search_main = 2131427376;
		public static final int tools_notify_search_settings = 2131427377;
		public static final int tools_notify_search_voice = 2131427378;
		public static final int tools_notify_torch = 2131427379;
		public static final int tools_notify_torch_label = 2131427380;
		public static final int tools_notify_torch_parent = 2131427381;
		public static final int tools_notify_wifi_img = 2131427382;
		public static final int tools_notify_wifi_label = 2131427383;
		public static final int tools_notify_wifi_parent = 2131427384;
		public static final int top = 2131427454;
		/**
		 * uma_key_bitmap and uma_task_id_for_loading_image are consecutive ids, 2131427385 and
		 * 2131427386.
		 */
		public static final int uma_key_bitmap = 2131427385;
		public static final int uma_task_id_for_loading_image = 2131427386;
		public static final int vertical = 2131427389;
		public static final int video_duration = 2131428020;
		/**
		 * white is last by name. Its value, 2131427462, is not the largest in the class.
		 */
		public static final int white = 2131427462;
	}

	/**
	 * String resource ids, sorted by field name. Resources.getString with one of these returns the
	 * text for the current locale, so the shown text depends on device settings, not on this id.
	 */
	public static final class StringRes {
		public static final int app_name = 2131165224;
		public static final int app_plus__download = 2131165263;
		public static final int cancel_collect_toast = 2131165281;
		public static final int collect_toast = 2131165300;
		public static final int empty_list_desc = 2131165382;
		public static final int empty_list_tips = 2131165383;
		public static final int headlines_slide_intro_text = 2131165409;
		public static final int hot_news_flag_break = 2131165417;
		public static final int hot_news_flag_hot = 2131165418;
		/**
		 * interlakentest holds 2131165891, well above its alphabetical neighbours. As elsewhere,
		 * field order here says nothing about value order.
		 */
		public static final int interlakentest = 2131165891;
		/**
		 * The interval_ fields come in pairs, a muti and a single name for each of day, hour and
		 * minute. Each pair holds two separate ids.
		 */
		public static final int interval_day_muti = 2131165432;
		public static final int interval_day_single = 2131165433;
		public static final int interval_hour_muti = 2131165434;
		public static final int interval_hour_single = 2131165435;
		public static final int interval_minute_muti = 2131165436;
		public static final int interval_minute_single = 2131165437;
		/**
		 * just (2131165439) and time_ago_just_now (2131165683) are separate string ids, and each
		 * resolves to its own text.
		 */
		public static final int just = 2131165439;
		public static final int loading = 2131165443;
		public static final int more_rcmd_news = 2131165470;
		public static final int news_center_title = 2131165481;
		public static final int news_home_screen_slide_guide_title_text = 2131165482;
		public static final int news_img_mode_setting = 2131165483;
		public static final int news_lang_change_toast = 2131165484;
		public static final int news_lang_guide_title_text = 2131165485;
		public static final int news_language = 2131165486;
		public static final int news_share = 2131165488;
		public static final int news_share_for_no_twitter = 2131165489;
		public static final int news_share_for_twitter = 2131165490;
		public static final int news_store = 2131165491;
		public static final int news_the_latest_category = 2131165492;
		public static final int news_update_toast = 2131165493;
		public static final int no_download_app = 2131165499;
		public static final int no_most_visite_history = 2131165505;
		public static final int no_news_update_toast = 2131165506;
		/**
		 * ok is the string id 2131165517 and resolves to text. It is not a status value.
		 */
		public static final int ok = 2131165517;
		public static final int one_week = 2131165519;
		public static final int pull_to_refresh = 2131165576;
		public static final int read_count = 2131165586;
		public static final int read_original_news = 2131165588;
		public static final int release_to_update = 2131165592;
		public static final int sdcard_error_no_enough_space = 2131165608;
		public static final int ssl_dialog_error_message = 2131165668;
		public static final int ssl_dialog_error_title = 2131165669;
		public static final int store_empty_btn_text = 2131165670;
		public static final int store_empty_desc = 2131165671;
		public static final int store_empty_tips1 = 2131165672;
		public static final int store_empty_tips2 = 2131165673;
		public static final int switcher_brightness_auto = 2131165679;
		public static final int time_ago_just_now = 2131165683;
		/**
		 * weather_temperature_unit is last by name and holds the largest value apart from
		 * interlakentest.
		 */
		public static final int weather_temperature_unit = 2131165710;
	}

	/**
	 * Layout resource ids, sorted by field name. LayoutInflater.inflate with one of these builds
	 * the view tree that the layout describes.
	 */
	public static final class LayoutRes {
		public static final int browser_progress_bar = 2130903080;
		public static final int news_deeplink_model = 2130903143;
		public static final int news_desc_line = 2130903144;
		public static final int news_empty_view = 2130903147;
		public static final int news_language_item = 2130903148;
		public static final int news_listview_in_tab = 2130903150;
		public static final int news_multi_img_news = 2130903151;
		public static final int news_native_ad_layout = 2130903152;
		public static final int news_navigation_bar = 2130903153;
		public static final int news_no_store = 2130903154;
		public static final int news_refresh_view = 2130903155;
		public static final int news_right_img_news = 2130903156;
		public static final int news_right_video = 2130903157;
		/**
		 * LayoutRes.news_settings_view (2130903158) and IdRes.news_settings_view (2131428027)
		 * share a name. Inflating needs this one, and finding the view afterwards needs the IdRes
		 * one.
		 */
		public static final int news_settings_view = 2130903158;
		public static final int news_store_page = 2130903160;
		public static final int news_text = 2130903161;
		public static final int news_text_news = 2130903162;
		public static final int news_top_img_news = 2130903163;
		public static final int news_top_video = 2130903164;
		public static final int news_view = 2130903165;
		public static final int toast_layout = 2130903216;
		/**
		 * uma_common_dialog is the largest layout id, 2130903300.
		 */
		public static final int uma_common_dialog = 2130903300;
	}

	/**
	 * Dimension resource ids, sorted by field name. Resources.getDimension returns the value
	 * converted to pixels as a float, getDimensionPixelSize rounds it to an int of at least 1 for
	 * a non-zero size, and getDimensionPixelOffset truncates it.
	 */
	public static final class DimenRes {
		public static final int app_icon_bg_size = 2131230819;
		public static final int app_icon_fixed_size = 2131230820;
		public static final int app_icon_size = 2131230821;
		public static final int app_mgr__category_height = 2131230822;
		public static final int app_mgr__header_height = 2131230823;
		public static final int app_mgr__header_height2 = 2131230824;
		public static final int app_mgr__uninstall_button_height = 2131230825;
		public static final int battery_bottom_layout_height = 2131230826;
		public static final int battery_card_edge = 2131230827;
		public static final int battery_card_height = 2131230828;
		public static final int battery_card_height_min = 2131230829;
		public static final int battery_locker_list_height = 2131230830;
		public static final int battery_status_layout_min_height = 2131230831;
		/**
		 * battery_view_divider (2131230756) is far below its neighbours in value. Placement here
		 * comes from the name alone.
		 */
		public static final int battery_view_divider = 2131230756;
		public static final int battery_widget_icon_title_textsize = 2131230832;
		public static final int booster_offer_icon_layout_height = 2131230833;
		public static final int booster_result_height = 2131230834;
		public static final int c_button_shadow_size = 2131230835;
		public static final int c_button_shadow_size_max = 2131230836;
		/**
		 * The three c_depth_z_ ids are consecutive, from 2131230837 to 2131230839, and they are
		 * distinct from the three uma_depth_z_ ids.
		 */
		public static final int c_depth_z_1 = 2131230837;
		public static final int c_depth_z_2 = 2131230838;
		public static final int c_depth_z_3 = 2131230839;
		public static final int c_dialog_btn_height = 2131230840;
		public static final int c_dialog_btn_shadow_max = 2131230841;
		public static final int c_dialog_btn_width_min = 2131230842;
		public static final int c_dialog_shadow_size = 2131230843;
		public static final int c_dialog_shadow_size_max = 2131230844;
		public static final int c_list_height_2_line_min = 2131230845;
		public static final int c_list_height_3_line_min = 2131230846;
		public static final int c_list_height_single_line_icon_min = 2131230847;
		public static final int c_list_height_single_line_min = 2131230848;
		public static final int c_padding = 2131230849;
		public static final int c_padding_big = 2131230850;
		public static final int c_padding_extra_small = 2131230851;
		public static final int c_padding_small = 2131230852;
		public static final int c_round_radius = 2131230853;
		/**
		 * c_sp12 to c_sp20 are ids. The number in each name is not the dimension's value, which
		 * comes only from resolving the id.
		 */
		public static final int c_sp12 = 2131230854;
		public static final int c_sp14 = 2131230855;
		public static final int c_sp16 = 2131230856;
		public static final int c_sp20 = 2131230857;
		public static final int c_text_size_button = 2131230858;
		public static final int c_text_size_group = 2131230859;
		public static final int c_text_size_list = 2131230860;
		public static final int c_text_size_menu = 2131230861;
		public static final int c_text_size_primary = 2131230862;
		public static final int c_text_size_secondary = 2131230863;
		public static final int c_text_size_tip = 2131230864;
		public static final int c_text_size_title = 2131230865;
		public static final int c_title_bar_height = 2131230866;
		public static final int cell_layout_padding_top = 2131230870;
		public static final int common__dialog_width = 2131230873;
		public static final int common__horizontal_pager_indicator_margin = 2131230874;
		public static final int common__title_bar_height = 2131230875;
		public static final int common_corner_radius = 2131230876;
		public static final int common_search_bar_height = 2131230877;
		public static final int del_trash_pivot_x = 2131230881;
		public static final int del_trash_pivot_y = 2131230882;
		public static final int dialog_close_btn_padding = 2131230884;
		public static final int digital_clock_date_text_size = 2131230727;
		public static final int digital_clock_time_text_size = 2131230728;
		public static final int download_padding = 2131230729;
		public static final int dragViewScale = 2131230902;
		public static final int drop_target_drag_padding = 2131230903;
		public static final int dynamic_grid_edge_margin = 2131230904;
		public static final int dynamic_grid_page_indicator_height = 2131230905;
		public static final int dynamic_grid_search_bar_height = 2131230906;
		public static final int edittext_bg_radius = 2131230730;
		public static final int facebook__dialog_width = 2131230909;
		public static final int install_tip_arrow_height = 2131230917;
		public static final int install_tip_arrow_width = 2131230918;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230919;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131230920;
		public static final int item_touch_helper_swipe_escape_velocity = 2131230921;
		public static final int news_list_gap = 2131230927;
		public static final int news_normal_margin = 2131230928;
		public static final int news_single_little_img_width = 2131230929;
		public static final int pager_sliding_tab_strip_padding = 2131230937;
		public static final int round_radius = 2131230938;
		public static final int scroll_zone = 2131230939;
		public static final int search_pannel_height = 2131230942;
		/**
		 * status_bar_height (2131230949) and uma_system_status_bar_height (2131230974) are
		 * different dimension ids, each resolving to its own value.
		 */
		public static final int status_bar_height = 2131230949;
		public static final int switcher_item_padding = 2131230738;
		public static final int switcher_item_size = 2131230739;
		public static final int toast_padding_top = 2131230955;
		public static final int uma_button_text_size = 2131230957;
		public static final int uma_card_button_height = 2131230958;
		public static final int uma_depth_z_1 = 2131230959;
		public static final int uma_depth_z_2 = 2131230960;
		public static final int uma_depth_z_3 = 2131230961;
		public static final int uma_dialog_btn_height_min = 2131230962;
		public static final int uma_dialog_btn_width_min = 2131230963;
		public static final int uma_dialog_shadow_size_max = 2131230964;
		public static final int uma_list_item_height_single_line_min = 2131230965;
		public static final int uma_padding = 2131230966;
		public static final int uma_padding_big = 2131230967;
		public static final int uma_padding_extra_small = 2131230968;
		public static final int uma_padding_small = 2131230969;
		public static final int uma_sp12 = 2131230970;
		public static final int uma_sp14 = 2131230971;
		public static final int uma_sp16 = 2131230972;
		public static final int uma_sp20 = 2131230973;
		/**
		 * uma_system_status_bar_height belongs to the uma_ group, whose ids run consecutively from
		 * 2131230957 to 2131230980.
		 */
		public static final int uma_system_status_bar_height = 2131230974;
		public static final int uma_text_size_group = 2131230975;
		public static final int uma_text_size_list = 2131230976;
		public static final int uma_text_size_primary = 2131230977;
		public static final int uma_text_size_secondary = 2131230978;
		public static final int uma_text_size_tip = 2131230979;
		public static final int uma_text_size_title = 2131230980;
		public static final int v2_button_minHeight = 2131230981;
		public static final int v2_button_minWidth = 2131230982;
		public static final int v2_button_padding_left_right = 2131230983;
		public static final int v2_text_size_btn = 2131230984;
		public static final int viewpager_indicator_left_padding = 2131230985;
		public static final int wallpaper_saying_text_pading_bottom = 2131230757;
		public static final int workspace_cell_height = 2131230986;
		/**
		 * workspace_cell_width holds the largest dimension id, 2131230987, one above
		 * workspace_cell_height.
		 */
		public static final int workspace_cell_width = 2131230987;
	}

}
