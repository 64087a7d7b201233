package permissionui

import com.prisario.videoeditor.adapter.LocalPermissionRowUiMode

/** Supplies how the local-music permission row is shown. */
typealias LocalPermissionRowUiModeProvider = () -> LocalPermissionRowUiMode
