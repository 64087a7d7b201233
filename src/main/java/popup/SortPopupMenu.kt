package popup

import android.content.Context
import android.view.View

/**
 * Music sort menu: date, name, duration and reverse order (MusicSortType types 0..3), the current
 * type highlighted; tapping a row closes the menu and reports its type.
 */
class SortPopupMenu(
    private val context: Context,
    private val currentType: Int,
    private val onSort: (Int) -> Unit
) {
    fun show(anchor: View, gravity: Int) {
        SortPopupWindow(context, currentType, MUSIC_SORT_ROWS, onSort).show(anchor, gravity)
    }
}
