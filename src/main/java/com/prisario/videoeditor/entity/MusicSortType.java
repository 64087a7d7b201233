package com.prisario.videoeditor.entity;

/**
 * Order of the local music list; stored in the preferences as its type. SORT_REVERSE is the menu
 * entry that flips the direction of the current order.
 */
public enum MusicSortType {
    SORT_DATE(0),
    SORT_NAME(1),
    SORT_DURATION(2),
    SORT_REVERSE(3);

    private final int type;

    MusicSortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The sort stored as {@code type}; SORT_DATE for an unknown value. */
    public static MusicSortType getMusicSortType(int type) {
        for (MusicSortType sort : values()) {
            if (sort.type == type) return sort;
        }
        return SORT_DATE;
    }
}
