package com.prisario.videoeditor.entity;

/** Order of the media pickers' items; stored in the preferences as its type. */
public enum MediaSortType {
    SORT_DATE(0),
    SORT_NAME(1),
    SORT_SIZE(2);

    public final int type;

    MediaSortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The sort stored as {@code type}; SORT_DATE for an unknown value. */
    public static MediaSortType getSortType(int type) {
        for (MediaSortType sort : values()) {
            if (sort.type == type) return sort;
        }
        return SORT_DATE;
    }
}
