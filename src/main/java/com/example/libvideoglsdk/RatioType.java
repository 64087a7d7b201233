/*
 * Aspect-ratio choices, each holding an int code and a width-over-height float derived from that
 * code.
 */
package com.example.libvideoglsdk;

public enum RatioType {

    NONE(0),
    WIDE_16_9(1),
    PORTRAIT_9_16(2),
    SQUARE_1_1(3),
    CUSTOM(4),
    FIXED(5),
    ADAPTER(6);

    public final int nativeValue;
    public final float ratioValue;

    RatioType(int type) {
        this(type, ratioFromType(type));
    }
    RatioType(int type,float ratio) {
        nativeValue = type;
        ratioValue = ratio;
    }

    /**
     * Only codes 1, 2 and 3 get a ratio (16/9 ≈ 1.778, 9/16 = 0.5625 and 1); NONE, CUSTOM, FIXED
     * and ADAPTER fall through to 0.
     */
    private static float ratioFromType(int type) {

        switch (type) {
            case 1:  return 16f / 9f;
            case 2:  return 9f / 16f;
            case 3:  return 1f;
        }
        return 0f;
    }
}
