package menu

import android.content.Context
import android.view.View
import popup.ListPopup
import popup.PopupItem

/** Toolbar options menu: tapping a row closes it and reports the row's index. */
class OptionsPopup(
    private val context: Context,
    items: List<OptionItem>,
    onItemClick: (Int) -> Unit
) {
    private val popup = ListPopup(
        context,
        items.map { if (it.hasArrow) PopupItem.ofSortable(it.textRes) else PopupItem.of(it.textRes) },
        onItemClick
    )

    fun show(anchor: View) = popup.show(anchor)
}
