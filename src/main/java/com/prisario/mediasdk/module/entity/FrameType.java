package com.prisario.mediasdk.module.entity;

/** Export frame rates; {@code id} is the position on the frame-rate selector. */
public enum FrameType {
    _24F(0, 24),
    _25F(1, 25),
    _30F(2, 30),
    _50F(3, 50),
    _60F(4, 60);

    public final int id;
    public final Integer frame;

    FrameType(int id, int frame) {
        this.id = id;
        this.frame = frame;
    }

    public int getId() {
        return id;
    }

    public Integer getFrame() {
        return frame;
    }

    /** Display name, e.g. "25fps". */
    public String getName() {
        return frame + "fps";
    }

    /** The type at selector position {@code id}; out of range gives 25 fps. */
    public static FrameType getFameType(int id) {
        for (FrameType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return _25F;
    }

    /** The type stored under its enum name ("_25F"); unknown names give 25 fps. */
    public static FrameType getFameTypeByName(String name) {
        for (FrameType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return _25F;
    }
}
