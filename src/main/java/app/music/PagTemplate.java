package app.music;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.ImageItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;

/**
 * A PAG theme template: the PAG files a theme plays, the length of each clip and the transition
 * between clips, all chosen by clip index. Themes override what they supply, each under one of
 * the names below; the names for the same thing ask one another in turn, so whichever a theme
 * overrides is what every caller gets.
 */
public class PagTemplate {

    // Length in ms of clip index. Themes answer under one of these names; each asks the next.

    public long getDuration(int index) {
        return durationAt(index);
    }

    public long durationAt(int index) {
        return getFrameDuration(index);
    }

    public long getFrameDuration(int index) {
        return getDurationAt(index);
    }

    public long getDurationAt(int index) {
        return frameDuration(index);
    }

    public long frameDuration(int index) {
        return 0L;
    }

    // The PAG files (or frames) of the template.

    public List loadItems() {
        return getPagFrames();
    }

    public List getPagFrames() {
        return loadPags();
    }

    public List loadPags() {
        return getPages();
    }

    public List getPages() {
        return getPagFiles();
    }

    public List getPagFiles() {
        return new ArrayList<>();
    }

    // The transition into clip index; null for none.

    public TransitionFilter transitionAt(int index) {
        return getTransitionFilter(index);
    }

    public TransitionFilter getTransitionFilter(int index) {
        return getTransition(index);
    }

    public TransitionFilter getTransition(int index) {
        return getTransitionAt(index);
    }

    public TransitionFilter getTransitionAt(int index) {
        return createTransition(index);
    }

    public TransitionFilter createTransition(int index) {
        return createTransitionFilter(index);
    }

    public TransitionFilter createTransitionFilter(int index) {
        return createFilter(index);
    }

    public TransitionFilter createFilter(int index) {
        return transitionFilter(index);
    }

    public TransitionFilter transitionFilter(int index) {
        return getFilter(index);
    }

    public TransitionFilter getFilter(int index) {
        return null;
    }

    // How many clips (or pages) the template has; 0 when it does not say.

    public int count() {
        return getCount();
    }

    public int getCount() {
        return getPageCount();
    }

    public int getPageCount() {
        return pageCount();
    }

    public int pageCount() {
        return getItemCount();
    }

    public int getItemCount() {
        return getGroupCount();
    }

    public int getGroupCount() {
        return 0;
    }

    // Index of the first clip.

    public int startIndex() {
        return getStartIndex();
    }

    public int getStartIndex() {
        return 0;
    }

    // Resource paths of the template for a frame ratio.

    public String[][] getResourcePaths(RatioType ratioType) {
        return getRatioDirs(ratioType);
    }

    public String[][] getRatioDirs(RatioType ratioType) {
        return ratioPaths(ratioType);
    }

    public String[][] ratioPaths(RatioType ratioType) {
        return pathsFor(ratioType);
    }

    public String[][] pathsFor(RatioType ratioType) {
        return getPaths(ratioType);
    }

    public String[][] getPaths(RatioType ratioType) {
        return null;
    }

    // Refills list in place with the template's items.

    public void fillItems(List list) {
        fillFrames(list);
    }

    public void fillFrames(List list) {
        fillPags(list);
    }

    public void fillPags(List list) {
        reloadPags(list);
    }

    public void reloadPags(List list) {
        loadPages(list);
    }

    public void loadPages(List list) {
        if (list != null) {
            list.clear();
            list.addAll(loadItems());
        }
    }

    // Items of clip index for one frame ratio or layout; empty unless the theme gives them.

    public List itemsFor16x9(int index) {
        return new ArrayList<>();
    }

    public List itemsFor9x16(int index) {
        return new ArrayList<>();
    }

    public List itemsFor4x3(int index) {
        return new ArrayList<>();
    }

    public List itemsFor3x4(int index) {
        return new ArrayList<>();
    }

    public List itemsFor1x1(int index) {
        return new ArrayList<>();
    }

    public List items169(int index) {
        return new ArrayList<>();
    }

    public List items916(int index) {
        return new ArrayList<>();
    }

    public List items43(int index) {
        return new ArrayList<>();
    }

    public List items34(int index) {
        return new ArrayList<>();
    }

    public List items11(int index) {
        return new ArrayList<>();
    }

    public List framesFor169(int index) {
        return new ArrayList<>();
    }

    public List framesFor916(int index) {
        return new ArrayList<>();
    }

    public List framesFor43(int index) {
        return new ArrayList<>();
    }

    public List framesFor34(int index) {
        return new ArrayList<>();
    }

    public List framesFor11(int index) {
        return new ArrayList<>();
    }

    public List pagPathsTheme916(int index) {
        return new ArrayList<>();
    }

    public List pagPathsTheme169(int index) {
        return new ArrayList<>();
    }

    public List pagPathsTheme11(int index) {
        return new ArrayList<>();
    }

    public List getLandscapeItems(int index) {
        return new ArrayList<>();
    }

    public List getPortraitItems(int index) {
        return new ArrayList<>();
    }

    public List getSquareItems(int index) {
        return new ArrayList<>();
    }

    public List getFirstLayoutBitmaps(int index) {
        return new ArrayList<>();
    }

    public List getSecondLayoutBitmaps(int index) {
        return new ArrayList<>();
    }

    public List getThirdLayoutBitmaps(int index) {
        return new ArrayList<>();
    }

    public List getExtraFiles(int index) {
        return new ArrayList<>();
    }

    /** Items of clip index for the ratio: the hook of that ratio. */
    public List itemsFor(RatioType ratioType, int index) {
        if (ratioType == null) {
            return itemsFor1x1(index);
        }
        switch (ratioType) {
            case _16_9:
                return itemsFor16x9(index);
            case _9_16:
                return itemsFor9x16(index);
            case _4_3:
                return itemsFor4x3(index);
            case _3_4:
                return itemsFor3x4(index);
            default:
                return itemsFor1x1(index);
        }
    }

    /** Border images of the template (for ratio and clip index). */
    public List getBorderBitmaps() {
        return new ArrayList<>();
    }

    public List<Bitmap> loadBorderBitmaps(RatioType ratioType, int index) {
        return getBorderBitmaps();
    }

    /** The picture shown for a clip; null: the clip's own. */
    public Bitmap loadBitmap(MediaItem item) {
        return null;
    }

    public Bitmap decorateBitmap(ImageItem item) {
        return null;
    }

    /** Draws the template's overlays onto the given items. */
    public void applyOverlay(List items) {
    }

    /** Gives the template new PAG files. */
    public void updatePages(List<PAGFile> pages) {
    }
}
