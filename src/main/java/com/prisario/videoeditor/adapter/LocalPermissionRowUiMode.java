/*
 * Three display modes for a local-permission row, with a Kotlin EnumEntries list built once from
 * values() so that getEntries returns the constants in declaration order without creating a new
 * array on each call.
 */
package com.prisario.videoeditor.adapter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** 本地权限行：普通、首次自动申请等待、首次已授权后显示加载 */
public enum LocalPermissionRowUiMode {
    NORMAL,
    FIRST_VISIT_AUTO_DIALOG_PENDING,
    FIRST_VISIT_GRANTED_SHOW_LOADING;

    private static final EnumEntries<LocalPermissionRowUiMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LocalPermissionRowUiMode> getEntries() {
        return $ENTRIES;
    }
}
