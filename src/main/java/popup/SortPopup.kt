package popup

import android.content.Context
import android.view.View

/**
 * Sort choice anchored to a toolbar item: one row per option (string resources) with the
 * checked one highlighted; tapping a row closes the popup and reports its index.
 */
class SortPopup(
    private val context: Context,
    private val checkedItem: Int,
    private val items: List<Int>,
    private val onSelected: (Int) -> Unit
) {
    fun showAt(anchor: View, gravity: Int) {
        SortPopupWindow(context, checkedItem, items, onSelected).show(anchor, gravity)
    }
}
