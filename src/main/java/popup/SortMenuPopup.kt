package popup

import android.content.Context
import android.view.View

/**
 * Music sort menu (see SortPopupMenu) for Java callers: reports the picked MusicSortType type to
 * an OnSortListener.
 */
class SortMenuPopup(
    private val context: Context,
    private val currentType: Int,
    private val listener: OnSortListener
) {
    fun interface OnSortListener {
        fun onSort(type: Int)
    }

    fun showMenu(anchor: View, gravity: Int) {
        SortPopupWindow(context, currentType, MUSIC_SORT_ROWS) { listener.onSort(it) }.show(anchor, gravity)
    }
}
