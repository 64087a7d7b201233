/*
 * Pairs each view's attribute id array with int constants that name positions in that array, so a
 * value read back by position lands on the intended attribute. The constants are positions, not
 * resource ids, so an array and its constants must change together.
 */
package res;

import photo.music.video.maker.slideshow.R;

/**
 * Attribute sets of the com.welmerix common views, with the index of each attribute in its set.
 */
public abstract class StyleableAttrs {

    /** NavigationItem. */
    public static final int[] ITEM_ATTRS = {
            R.attr.navItemLayout, R.attr.navItemIcon, R.attr.navItemText, R.attr.navItemSelectColor,
            R.attr.navItemUnselectColor};
    /**
     * These follow the array order above: ITEM_TEXT = 2 picks navItemText, and ITEM_UNSELECT_COLOR
     * = 4 is the last of the five entries.
     */
    public static final int ITEM_LAYOUT = 0;
    public static final int ITEM_ICON = 1;
    public static final int ITEM_TEXT = 2;
    public static final int ITEM_SELECT_COLOR = 3;
    public static final int ITEM_UNSELECT_COLOR = 4;

    /** NavigationLayout. */
    public static final int[] NAVIGATION_ATTRS = {R.attr.navItemBackground, R.attr.navSelectedIndex};
    /**
     * Two-entry set: position 0 is the item background attribute and position 1 is the selected
     * index.
     */
    public static final int ITEM_BACKGROUND = 0;
    public static final int SELECTED_INDEX = 1;

    /** CustomProgressBar. */
    public static final int[] PROGRESS_BAR_ATTRS = {
            R.attr.pbMax, R.attr.pbProgress, R.attr.pbBarHeight, R.attr.pbCornerRadius, R.attr.pbBgColor,
            R.attr.pbProgressColor};
    /**
     * Six positions, 0 to 5. BAR_HEIGHT = 2 picks pbBarHeight, and inserting an attribute before
     * it would shift this index and every later one.
     */
    public static final int MAX = 0;
    public static final int PROGRESS = 1;
    public static final int BAR_HEIGHT = 2;
    public static final int CORNER_RADIUS = 3;
    public static final int BG_COLOR = 4;
    public static final int PROGRESS_COLOR = 5;

    /** RadioTextView. */
    public static final int[] RADIO_TEXT_ATTRS = {
            R.attr.radioUncheckedTextColor, R.attr.radioCheckedTextColor, R.attr.radioUncheckedBgColor,
            R.attr.radioCheckedBgColor, R.attr.radioUncheckedIndicatorColor, R.attr.radioCheckedIndicatorColor,
            R.attr.radioIndicatorRadius, R.attr.radioIndicatorOffset};
    /**
     * Eight positions, 0 to 7, in array order; INDICATOR_OFFSET = 7 is the final entry,
     * radioIndicatorOffset.
     */
    public static final int UNCHECKED_TEXT_COLOR = 0;
    public static final int CHECKED_TEXT_COLOR = 1;
    public static final int UNCHECKED_BG_COLOR = 2;
    public static final int CHECKED_BG_COLOR = 3;
    public static final int UNCHECKED_INDICATOR_COLOR = 4;
    public static final int CHECKED_INDICATOR_COLOR = 5;
    public static final int INDICATOR_RADIUS = 6;
    public static final int INDICATOR_OFFSET = 7;

    /** RadioCustomGroup. */
    public static final int[] RADIO_GROUP_ATTRS = {R.attr.radioCheckedId};
    /**
     * The single attribute of this set sits at position 0.
     */
    public static final int CHECKED_ID = 0;
}
