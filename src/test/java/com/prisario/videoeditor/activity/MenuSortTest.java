package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import photo.music.video.maker.slideshow.R;

/**
 * Sorting the editor's menu: the editor's last tab opens the sort page; the first entry dragged by its handle below
 * the second and the order saved is what the editor's tabs show, now and when the editor opens next time; reset
 * brings back the default order.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuSortTest {

    /** The editor's tab titles, the sort tab (always last) left out. */
    private static List<String> tabTitles(EditorActivity editor) {
        TabLayout tabs = editor.findViewById(R.id.function_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount() - 1; i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        }
        return titles;
    }

    /** A tap on the editor's last tab opens the sort page for a result. */
    private static MenuSortActivity openSortPage(EditorActivity editor) throws InterruptedException {
        TabLayout tabs = editor.findViewById(R.id.function_tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).view.performClick();
        settle();
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MenuSortActivity.class.getName(), next.intent.getComponent().getClassName());
        MenuSortActivity sort = Robolectric.buildActivity(MenuSortActivity.class, next.intent).setup().get();
        settle();
        return sort;
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses row 0's drag handle and moves the finger down past row 1, then lifts it. */
    private static void dragFirstBelowSecond(RecyclerView list) throws InterruptedException {
        View first = row(list, 0);
        View second = row(list, 1);
        View handle = first.findViewById(R.id.iv_menu_sort_op);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 4; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * (second.getBottom() - first.getTop()) / 4f);
            settle();
        }
        touch(list, MotionEvent.ACTION_UP, x, y + second.getBottom() - first.getTop());
        settle();
    }

    /** Saves on the sort page and hands its result back to the editor, as the system does. */
    private static void saveAndReturn(EditorActivity editor, MenuSortActivity sort) throws InterruptedException {
        shadowOf(sort).clickMenuItem(R.id.agree_save);
        assertTrue(sort.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        shadowOf(editor).receiveResult(new Intent(editor, MenuSortActivity.class), Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void savedOrderIsWhatTheEditorShows() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        List<String> before = tabTitles(editor);

        MenuSortActivity sort = openSortPage(editor);
        dragFirstBelowSecond(sort.findViewById(R.id.rv_menu_sort));
        saveAndReturn(editor, sort);

        List<String> expected = new ArrayList<>(before);
        expected.set(0, before.get(1));
        expected.set(1, before.get(0));
        assertEquals(expected, tabTitles(editor));
        assertEquals(expected, tabTitles(openEditorOnPhotoDraft()));
    }

    @Test
    public void resetBringsBackTheDefaultOrder() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        List<String> defaults = tabTitles(editor);
        MenuSortActivity sort = openSortPage(editor);
        dragFirstBelowSecond(sort.findViewById(R.id.rv_menu_sort));
        saveAndReturn(editor, sort);
        assertEquals(defaults.get(1), tabTitles(editor).get(0));

        sort = openSortPage(editor);
        shadowOf(sort).clickMenuItem(R.id.reset_menu);
        saveAndReturn(editor, sort);

        assertEquals(defaults, tabTitles(editor));
    }
}
