package popup

/**
 * One row of a ListPopup: its text (string resource) and whether it opens a sort choice (drawn
 * with a trailing arrow).
 */
class PopupItem private constructor(val textRes: Int, val sortable: Boolean) {
    companion object {
        @JvmStatic
        fun of(textRes: Int): PopupItem = PopupItem(textRes, false)

        @JvmStatic
        fun ofSortable(textRes: Int): PopupItem = PopupItem(textRes, true)
    }
}
