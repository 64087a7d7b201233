package guidecore;

import android.app.Activity;

import com.prisario.videoeditor.view.guide.model.GuideScreen;

import java.util.List;

/**
 * Handle of a guide (see Guide): tryShow answers whether it may still be shown, remove takes it
 * off the screen.
 */
public class GuideController extends Guide {

    public GuideController(Activity activity, String label, List<GuideScreen> pages) {
        super(activity, label, pages);
    }

    /** Whether the guide may be shown (not shown before under its label). */
    public boolean tryShow() {
        return canShow();
    }

    public void remove() {
        dismiss();
    }
}
