package menu

/** A row of an OptionsPopup: its text, and whether it leads to a further choice (arrow). */
class OptionItem private constructor(val textRes: Int, val hasArrow: Boolean) {
    companion object {
        @JvmStatic
        fun create(textRes: Int): OptionItem = OptionItem(textRes, false)

        @JvmStatic
        fun createWithFlag(textRes: Int): OptionItem = OptionItem(textRes, true)
    }
}
