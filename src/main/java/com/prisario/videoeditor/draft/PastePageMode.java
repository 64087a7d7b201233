/*
 * Two paste targets, sticker and subtitle. getEntries returns one EnumEntries list, built once
 * from values() when the class loads.
 */
package com.prisario.videoeditor.draft;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PastePageMode {
    STICKER,
    SUBTITLE;

    // Entries list as exposed to Kotlin callers
    private static final EnumEntries<PastePageMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PastePageMode> getEntries() {
        return $ENTRIES;
    }
}
