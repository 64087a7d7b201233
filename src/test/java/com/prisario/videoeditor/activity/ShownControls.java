/*
 * Test helper that walks the whole view tree of an activity's window and fails when a shown,
 * tappable view has zero width or height, or draws nothing of its own or through any shown
 * descendant. The public assert gathers faults from the recursive walk into one list, so a single
 * failure names them all.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/** What a user sees of a screen: every tappable view that is shown has a size and shows a word or its art. */
public final class ShownControls {

    /**
     * Only static helpers; no instances are made.
     */
    private ShownControls() {
    }

    /** Fails naming each shown tappable view of the activity's window that has no size or shows nothing. */
    public static void assertShown(Activity activity) {
        List<String> faults = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), faults);
        // The message carries the activity's simple name and every fault, e.g.
        // "PagShopDetailsActivity: [btn_download is 0x0]".
        assertTrue(activity.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    private static void collect(View view, List<String> faults) {
        // A hidden view's children cannot be shown either, so the walk stops here for the whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable() || view.hasOnClickListeners()) {
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
            // Size is checked first and content only otherwise, so each view adds at most one
            // fault.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight());
            } else if (!showsSomething(view)) {
                faults.add(name + " shows no word or art");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), faults);
            }
        }
    }

    private static boolean showsSomething(View view) {
        if (view.getBackground() != null || view instanceof SurfaceView || view instanceof TextureView) {
            return true;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        // A group counts if any shown child counts, so a tappable layout wrapping a labelled
        // TextView passes.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).isShown() && showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
