package com.prisario.mediasdk.module.entity;

/** Kind of an overlay (doodle) placed on the video: text, picture (incl. GIF) or PAG animation. */
public enum WaterMarkType {
    CHARACTER(0),
    PICTURE(1),
    PAG(2);

    public final int id;

    WaterMarkType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type stored as {@code id}, or null for an unknown id. */
    public static WaterMarkType fromId(int id) {
        for (WaterMarkType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
