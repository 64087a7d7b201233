package popup

import android.content.Context
import android.view.View

/**
 * Sort choice under an anchor: one row per option (string resources), the current one
 * highlighted; tapping a row closes the popup and reports its index.
 */
class SortPopupWindow(
    private val context: Context,
    private val currentIndex: Int,
    private val items: List<Int>,
    private val onSortSelected: (Int) -> Unit
) {
    fun show(anchor: View, gravity: Int) {
        val content = PopupMenus.container(context)
        val popup = PopupMenus.window(content)
        items.forEachIndexed { index, textRes ->
            content.addView(PopupMenus.row(context, context.getString(textRes), index == currentIndex) {
                popup.dismiss()
                onSortSelected(index)
            })
        }
        popup.showAsDropDown(anchor, 0, 0, gravity)
    }
}
