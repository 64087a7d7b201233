package popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * Toolbar menu under an anchor: one row per item; tapping a row closes the menu and reports the
 * row's index. Sortable rows end with an arrow, since they open a second (sort) popup.
 */
class ListPopup(
    private val context: Context,
    private val items: List<PopupItem>,
    private val onItemClick: (Int) -> Unit
) {
    private var window: PopupWindow? = null

    fun show(anchor: View) {
        val content = PopupMenus.container(context)
        val popup = PopupMenus.window(content)
        items.forEachIndexed { index, item ->
            val text = context.getString(item.textRes) + if (item.sortable) "  \u203A" else ""
            content.addView(PopupMenus.row(context, text, false) {
                popup.dismiss()
                onItemClick(index)
            })
        }
        window = popup
        popup.showAsDropDown(anchor)
    }

    fun dismiss() {
        window?.dismiss()
    }

    fun isShowing(): Boolean = window?.isShowing == true
}
