/*
 * Re-exports the app module's R.id values under the same names, so code in lib.photoeditor reads
 * these view ids from this package.
 */
package lib.photoeditor.res;

import photo.music.video.maker.slideshow.R;

/** View ids of the photo editor's shop pagers and preview pager. */
public abstract class IdRes {

    /**
     * Each constant copies the matching R.id value, so a renamed or removed view id fails
     * compilation here.
     */
    public static final int viewPager = R.id.viewPager;
    public static final int tv_type = R.id.tv_type;
    public static final int rv_type = R.id.rv_type;
    public static final int btn_preview_back = R.id.btn_preview_back;
    public static final int btn_add = R.id.btn_add;
    public static final int viewpager_preview = R.id.viewpager_preview;
    public static final int tv_preview_title = R.id.tv_preview_title;
    public static final int rv_layout = R.id.rv_layout;
    public static final int rv_index = R.id.rv_index;
    public static final int layout_preview = R.id.layout_preview;
}
