package guidecore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.prisario.videoeditor.view.guide.model.GuideScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-time guide, identified by its label: its pages are shown over the activity's content one
 * after another; once shown, the label is remembered and the guide is not shown again.
 */
public class Guide {

    private static final String PREFS = "newbie_guide";

    protected final Activity activity;
    protected final String label;
    protected final List<GuideScreen> pages;
    private GuideLayout current;
    private int pageIndex;

    public Guide(Activity activity, String label, List<GuideScreen> pages) {
        this.activity = activity;
        this.label = label;
        this.pages = new ArrayList<>(pages);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether this label's guide has not been shown yet. */
    public boolean canShow() {
        return label == null || !prefs().getBoolean(label, false);
    }

    /** Shows the first page, if the guide may still be shown and has pages; remembers the label. */
    public boolean show() {
        if (!canShow() || pages.isEmpty() || activity.isFinishing()) {
            return false;
        }
        if (label != null) {
            prefs().edit().putBoolean(label, true).apply();
        }
        pageIndex = 0;
        showPage();
        return true;
    }

    private void showPage() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        current = new GuideLayout(activity, pages.get(pageIndex), this::nextPage);
        content.addView(current, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void nextPage() {
        removeCurrent();
        pageIndex++;
        if (pageIndex < pages.size()) {
            showPage();
        }
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    /** Takes the guide off the screen (no further pages). */
    public void dismiss() {
        removeCurrent();
        pageIndex = pages.size();
    }

    public boolean isShowing() {
        return current != null;
    }
}
