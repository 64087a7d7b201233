package com.prisario.videoeditor.entity;

/** How the media pickers lay out their items; stored in the preferences as its value. */
public enum MediaShowType {
    GRID(0),
    LIST(1);

    private final int value;

    MediaShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type stored as {@code value}; GRID for an unknown value. */
    public static MediaShowType valueOf(int value) {
        for (MediaShowType type : values()) {
            if (type.value == value) return type;
        }
        return GRID;
    }
}
