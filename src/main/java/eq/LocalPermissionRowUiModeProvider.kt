package eq

/** Click hook of the folder picker's permission row: returns true when it handled the click. */
typealias LocalPermissionRowUiModeProvider = () -> Boolean
