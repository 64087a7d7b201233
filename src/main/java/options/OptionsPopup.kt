package options

import android.content.Context
import android.view.View
import popup.ListPopup
import popup.PopupItem

/** Toolbar options menu: tapping a row closes it and reports the row's index to the listener. */
class OptionsPopup(
    context: Context,
    items: List<OptionItem>,
    listener: OptionsListener
) {
    fun interface OptionsListener {
        fun onOptionSelected(index: Int)
    }

    private val popup = ListPopup(
        context,
        items.map { if (it.hasArrow) PopupItem.ofSortable(it.textRes) else PopupItem.of(it.textRes) }
    ) { listener.onOptionSelected(it) }

    fun showAt(anchor: View) = popup.show(anchor)
}
