package app.ui;

import photo.music.video.maker.slideshow.R;

/**
 * Attribute sets read by the app's custom views with obtainStyledAttributes. Each array lists its
 * attributes in the order of the indices its view reads (attrs_extra.xml declares them in that
 * order, so their ids ascend).
 */
public abstract class StyleableIds {

    /** Seek bars with a line, a center mark and a thumb: 0 line width, 1 track color, 2 center color, 3 indicator color, 4 thumb radius, 5 progress color, 6 center indicator on. */
    private static final int[] SEEK_LINE = {
            R.attr.seekLineWidth, R.attr.seekTrackColor, R.attr.seekCenterColor, R.attr.seekIndicateColor,
            R.attr.seekThumbRadius, R.attr.seekProgressColor, R.attr.seekCenterIndicate};

    public static final int[] MyAudioSeekBar = SEEK_LINE.clone();
    public static final int[] ZoomScaleSeekBar = SEEK_LINE.clone();
    public static final int[] ATTR_SET_154 = SEEK_LINE.clone();

    /** 0 text color, 1 progress color, 2 indicator color, 3 thumb radius, 4 line width, 5 time color, 6 text size. */
    public static final int[] MySeekbar = {
            R.attr.mySeekTextColor, R.attr.mySeekProgressColor, R.attr.mySeekIndicateColor, R.attr.mySeekThumbRadius,
            R.attr.mySeekLineWidth, R.attr.mySeekTimeColor, R.attr.mySeekTextSize};

    /** Corner frames: 0 all corners, 2 left-bottom, 3 right-bottom, 4 left-top, 5 right-top. */
    public static final int[] attrSet68 = {
            R.attr.cornerRadiusAll, R.attr.cornerReserved1, R.attr.cornerLeftBottom, R.attr.cornerRightBottom,
            R.attr.cornerLeftTop, R.attr.cornerRightTop};

    /** CircleRelativeLayout: 0 alpha, 1 stroke color. */
    public static final int[] attrSet47 = {R.attr.circleAlpha, R.attr.circleStrokeColor};

    /** SquareSizeFactory: 0 size type, 1 ratio. */
    public static final int[] attrSet216 = {R.attr.squareType, R.attr.squareRatio};

    /** Pickers: 0 thumb color, 2 progress color. */
    private static final int[] PICKER = {R.attr.pickerThumbColor, R.attr.pickerReserved1, R.attr.pickerProgressColor};

    public static final int[] attrSet202 = PICKER.clone();
    public static final int[] SizePickerView = PICKER.clone();

    /** TextSizePickerView: 0 indicator color, 1 indicator radius. */
    public static final int[] TextSizePickerView = {R.attr.textPickerIndicatorColor, R.attr.textPickerIndicatorRadius};

    /** MyPlayPreviewView: 0 rect color, 1 selected rect color. */
    public static final int[] MyPlayPreviewView = {R.attr.previewRectColor, R.attr.previewSelectRectColor};

    /** EditPreviewViewSeekBar: 2 header height, 3 text margin. */
    public static final int[] EDIT_PREVIEW_VIEW_SEEK_BAR = {
            R.attr.editSeekReserved0, R.attr.editSeekReserved1, R.attr.editSeekHeaderHeight, R.attr.editSeekTextMargin};

    /** CustomSeekBar: 0 track color, 4 double orientation, 8 max, 10 progress color, 12 track radius, 13 progress, 14 track height, 15 thumb color, 16 thumb radius. */
    public static final int[] CustomSeekBar = {
            R.attr.csbTrackColor, R.attr.csbReserved1, R.attr.csbReserved2, R.attr.csbReserved3,
            R.attr.csbDoubleOrientation, R.attr.csbReserved5, R.attr.csbReserved6, R.attr.csbReserved7,
            R.attr.csbMax, R.attr.csbReserved9, R.attr.csbProgressColor, R.attr.csbReserved11,
            R.attr.csbTrackRadius, R.attr.csbProgress, R.attr.csbTrackHeight, R.attr.csbThumbColor,
            R.attr.csbThumbRadius};

    /** ColorPickerView: 0 orientation, 1 indicator color. */
    public static final int[] ColorPickerView = {R.attr.colorPickerOrientation, R.attr.colorPickerIndicatorColor};

    /** EditItemSeekBarGroup: 0 bar count. */
    public static final int[] ATTR_SET_81 = {R.attr.seekGroupCount};

    /** FastBarRecyclerView: 0 always scroll to top, 1 bottom drawable, 2 button height, 3 top drawable, 4 thumb height, 5 thumb drawable, 6 hide delay, 7 thumb width, 8 toast drawable, 9 text color, 10 text size. */
    public static final int[] fastBarRecyclerViewAttrs = {
            R.attr.fastBarAlwaysScrollToTop, R.attr.fastBarBottomDrawable, R.attr.fastBarButtonHeight,
            R.attr.fastBarTopDrawable, R.attr.fastBarThumbHeight, R.attr.fastBarThumbDrawable,
            R.attr.fastBarHideDelay, R.attr.fastBarThumbWidth, R.attr.fastBarToastDrawable,
            R.attr.fastBarTextColor, R.attr.fastBarTextSize};
}
