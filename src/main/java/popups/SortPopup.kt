package popups

import android.content.Context
import android.view.View
import popup.SortPopupWindow

/**
 * Sort choice anchored to a toolbar item: one row per option (string resources), the selected
 * one highlighted; tapping a row closes the popup and reports its index to the SortListener.
 */
class SortPopup(
    private val context: Context,
    private val selectedIndex: Int,
    private val options: List<Int>,
    private val listener: SortListener
) {
    fun interface SortListener {
        fun onSort(index: Int)
    }

    fun showAsDropDown(anchor: View, gravity: Int) {
        SortPopupWindow(context, selectedIndex, options) { listener.onSort(it) }.show(anchor, gravity)
    }
}
