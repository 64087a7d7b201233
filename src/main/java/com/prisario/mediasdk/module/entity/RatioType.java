package com.prisario.mediasdk.module.entity;

/**
 * Output aspect ratio of a project. {@code key} is the position in the full ratio list (the one the
 * ratio picker shows and the value stored per project); {@code value} is width / height, 0 for the
 * ratios that have no fixed proportion (NONE = original, CUSTOM, ADAPTER).
 */
public enum RatioType {
    NONE(0, "Original", 0f),
    _1_1(1, "1:1", 1f),
    _4_5(2, "4:5", 4f / 5f),
    _16_9(3, "16:9", 16f / 9f),
    _9_16(4, "9:16", 9f / 16f),
    _3_4(5, "3:4", 3f / 4f),
    _4_3(6, "4:3", 4f / 3f),
    _2_3(7, "2:3", 2f / 3f),
    _3_2(8, "3:2", 3f / 2f),
    _2_1(9, "2:1", 2f),
    _1_2(10, "1:2", 0.5f),
    _5_4(11, "5:4", 5f / 4f),
    _21_9(12, "21:9", 21f / 9f),
    _5_8_INCH(13, "5.8 inch", 9f / 19.5f),
    _2DOT35_1(14, "2.35:1", 2.35f),
    _1DOT85_1(15, "1.85:1", 1.85f),
    CUSTOM(16, "Custom", 0f),
    ADAPTER(17, "Adapter", 0f),
    FIXED(18, "Fixed", 0f);

    public final int key;
    public final float value;
    public final String ratioName;

    /** Ratio of the project that was last configured (set when a MediaConfig is built). */
    private static volatile RatioType current = NONE;

    RatioType(int key, String name, float value) {
        this.key = key;
        this.ratioName = name;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public float getValue() {
        return value;
    }

    /** Same as {@link #getValue()}: width / height. */
    public float getRatioValue() {
        return value;
    }

    public String getName() {
        return ratioName;
    }

    public int getIndex() {
        return key;
    }

    /** The ratios a theme can be made in (the theme ratio picker). */
    public boolean isThemeRatio() {
        switch (this) {
            case NONE:
            case _1_1:
            case _16_9:
            case _9_16:
            case _3_4:
            case _4_3:
                return true;
            default:
                return false;
        }
    }

    /** True for the ratios with a fixed width / height. */
    public boolean isFixed() {
        return value > 0f;
    }

    /** The type stored under {@code key}, or null when no type has it. */
    public static RatioType getRatioType(int key) {
        for (RatioType type : values()) {
            if (type.key == key) {
                return type;
            }
        }
        return null;
    }

    /** A theme preview's view type is its ratio key; unknown keys preview as 3:4. */
    public static RatioType getRatioTypeForPreview(int viewType) {
        RatioType type = getRatioType(viewType);
        return type == null || !type.isFixed() ? _3_4 : type;
    }

    /**
     * Reads a ratio written as in the catalogue ("16:9", "9:16", "1:1", ...), or an enum constant name
     * ("_16_9"). Unknown or empty names give NONE.
     */
    public static RatioType getRatioTypeByName(String name) {
        if (name == null) {
            return NONE;
        }
        String n = name.trim();
        for (RatioType type : values()) {
            if (type.ratioName.equalsIgnoreCase(n) || type.name().equalsIgnoreCase(n)
                    || type.name().equalsIgnoreCase("_" + n.replace(':', '_').replace('.', '_'))) {
                return type;
            }
        }
        return NONE;
    }

    public static void setCurrent(RatioType type) {
        current = type == null ? NONE : type;
    }

    public static RatioType getCurrent() {
        return current;
    }

    /** The current project's ratio; a project without a fixed ratio counts as portrait 9:16. */
    public static RatioType getNotNoneRatioType() {
        RatioType type = current;
        return type.isFixed() ? type : _9_16;
    }
}
