package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.dimen.SortMenuManager;
import com.prisario.videoeditor.adapter.MenuSortAdapter;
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

    /** Presses row 0's drag handle, moves the finger down by one row so row 0 passes row 1, and lifts it. */
    private static void dragFirstBelowSecond(RecyclerView list) throws InterruptedException {
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        View handle = first.findViewById(R.id.iv_menu_sort_op);
        float x = first.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float down = second.getBottom() - first.getBottom() + 1;
        assertTrue("the list shows a third row below", first.getBottom() + down < list.getHeight());
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x, y + down / 2);
        touch(list, MotionEvent.ACTION_MOVE, x, y + down);
        touch(list, MotionEvent.ACTION_UP, x, y + down);
        settle();
    }

    private static List<String> titlesOf(List<com.prisario.videoeditor.entity.MenuItem> items) {
        List<String> titles = new ArrayList<>();
        for (com.prisario.videoeditor.entity.MenuItem item : items) titles.add(item.title);
        return titles;
    }

    /**
     * Saves on the sort page and hands its result back to the editor, as the system does once the page has closed:
     * the page stores its order on an IO thread (DataStore), so the result is handed back when it has landed.
     */
    private static void saveAndReturn(EditorActivity editor, MenuSortActivity sort) throws InterruptedException {
        RecyclerView list = sort.findViewById(R.id.rv_menu_sort);
        List<String> shown = titlesOf(((MenuSortAdapter) list.getAdapter()).getList());
        shadowOf(sort).clickMenuItem(R.id.agree_save);
        assertTrue(sort.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        for (int i = 0; i < 100 && !titlesOf(SortMenuManager.INSTANCE.loadSortedMenu(sort, true)).equals(shown)
                && !titlesOf(SortMenuManager.INSTANCE.loadSortedMenu(sort, false)).equals(shown); i++) {
            Thread.sleep(50);
        }
        shadowOf(editor).receiveResult(new Intent(editor, MenuSortActivity.class), Activity.RESULT_OK, null);
        settle();
    }

    /** The menu of a draft without a theme (the editor's theme-tab menu) in its default order, as shown. */
    private static List<String> defaultThemeMenu(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (String name : screen.getResources().getStringArray(R.array.pvm_theme_title)) {
            titles.add(screen.getString(screen.getResources().getIdentifier(name, "string", screen.getPackageName())));
        }
        return titles;
    }

    @Test
    public void savedOrderIsWhatTheEditorShows() throws Exception {
        EditorActivity editor = openEditorOnPhotoDraft();
        List<String> before = tabTitles(editor);

        MenuSortActivity sort = openSortPage(editor);
        ShownControls.assertShown(sort);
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
        MenuSortActivity sort = openSortPage(editor);
        dragFirstBelowSecond(sort.findViewById(R.id.rv_menu_sort));
        saveAndReturn(editor, sort);
        List<String> defaults = defaultThemeMenu(editor);
        assertNotEquals(defaults, tabTitles(editor));

        sort = openSortPage(editor);
        shadowOf(sort).clickMenuItem(R.id.reset_menu);
        saveAndReturn(editor, sort);

        assertEquals(defaults, tabTitles(editor));
    }
}
