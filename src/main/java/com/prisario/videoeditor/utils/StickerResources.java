/*
 * Central table of resource ids and font names for sticker, text and doodle editing, exposed as
 * static arrays and getters. The fields hold arrays created once at class load. Most getters build
 * a fresh array on every call, so a caller may change what a getter returns without affecting
 * later results. The doodle materials are the exception: they are built on the first call, kept in
 * a static field, and the same two-level array is handed out afterwards. Callers pick entries by
 * index, so the order inside each array carries meaning.
 */
package com.prisario.videoeditor.utils;

import photo.music.video.maker.slideshow.R;

public abstract class StickerResources {
    /**
     * Fourteen gradient drawables at indexes 0 to 13. The field is final, so its reference cannot
     * be reassigned, but any caller can still overwrite elements, and every user then sees the
     * change.
     */
    public static final int[] gradientBackgroundIds = new int[]{
            R.drawable.graduient_background0, R.drawable.graduient_background1,
            R.drawable.graduient_background2, R.drawable.graduient_background3,
            R.drawable.graduient_background4, R.drawable.graduient_background5,
            R.drawable.graduient_background6, R.drawable.graduient_background7,
            R.drawable.graduient_background8, R.drawable.graduient_background9,
            R.drawable.graduient_background10, R.drawable.graduient_background11,
            R.drawable.graduient_background12, R.drawable.graduient_background13,};

    /**
     * Four bitmap shader images for text at indexes 0 to 3. The field is not final, so code can
     * replace the whole array as well as its elements.
     */
    public static int[] textShaderIds = new int[]{
            R.mipmap.text_sticker_bitmap_shader_1,
            R.mipmap.text_sticker_bitmap_shader_2,
            R.mipmap.text_sticker_bitmap_shader_3,
            R.mipmap.text_sticker_bitmap_shader_4,
    };


    /**
     * Four multi-color shader images, the same length as textShaderIds, so an index from 0 to 3 is
     * valid in both arrays.
     */
    public static int[] textMultiColorShaderIds = new int[]{
            R.mipmap.text_sticker_multiple_color_shader_1,
            R.mipmap.text_sticker_multiple_color_shader_2,
            R.mipmap.text_sticker_multiple_color_shader_3,
            R.mipmap.text_sticker_multiple_color_shader_4,
    };


    /**
     * Nineteen entries. Index 0 names a system font family rather than a path, while indexes 1 to
     * 18 are relative paths under font/ that mix .ttf and .otf files. Several paths contain
     * spaces, which are part of the name and must be kept exactly.
     */
    public static String[] fontPaths = new String[]{
            "sans-serif-medium",
    "font/Addict Script One.ttf",
            "font/Aemstel-LineInside.ttf",
            "font/AiDeep.otf",
            "font/babyground.ttf",
            "font/Brusher-3.ttf",
            "font/buttersans-Rounded.otf",
            "font/Concrete-2.ttf",
            "font/Cute-Aurora-2.ttf",
            "font/DoubleFeature20.ttf",
            "font/Floane-Bold-2.otf",
            "font/GiantFont-2.otf",
            "font/Jam Mono.ttf",
            "font/KaushanScript-Regular-1.otf",
            "font/Kavivanar-Regular-2.ttf",
            "font/Leira-Lite-2.ttf",
            "font/Morganite-Bold.ttf",
            "font/Remem-Bold.otf",
            "font/Repair-Bold.ttf",
    };


    /**
     * Fifteen sticker backgrounds at indexes 0 to 14, in a new array on each call. It pairs by
     * position with getDefaultStickerBackgroundIds, which has the same length.
     */
    public static int[] getStickerBackgroundIds() {
        return new int[]{
                R.mipmap.sticker_background0,
                R.mipmap.sticker_background1,
                R.mipmap.sticker_background2,
                R.mipmap.sticker_background3,
                R.mipmap.sticker_background4,
                R.mipmap.sticker_background5,
                R.mipmap.sticker_background6,
                R.mipmap.sticker_background7,
                R.mipmap.sticker_background8,
                R.mipmap.sticker_background9,
                R.mipmap.sticker_background10,
                R.mipmap.sticker_background11,
                R.mipmap.sticker_background12,
                R.mipmap.sticker_background13,
                R.mipmap.sticker_background14,
        };
    }

    /**
     * Fifteen ids, the same length as getStickerBackgroundIds. Index 0 is the same
     * sticker_background0 in both lists, so both give one resource there. Indexes 1 to 14 use the
     * default variants, so index 3, for example, gives sticker_background3 in the other list and
     * sticker_background_default3 here.
     */
    public static int[] getDefaultStickerBackgroundIds() {
        return new int[]{
                R.mipmap.sticker_background0,
                R.mipmap.sticker_background_default1,
                R.mipmap.sticker_background_default2,
                R.mipmap.sticker_background_default3,
                R.mipmap.sticker_background_default4,
                R.mipmap.sticker_background_default5,
                R.mipmap.sticker_background_default6,
                R.mipmap.sticker_background_default7,
                R.mipmap.sticker_background_default8,
                R.mipmap.sticker_background_default9,
                R.mipmap.sticker_background_default10,
                R.mipmap.sticker_background_default11,
                R.mipmap.sticker_background_default12,
                R.mipmap.sticker_background_default13,
                R.mipmap.sticker_background_default14,
        };
    }

    /**
     * Null until getDoodleMaterialIds first runs, then it holds the one shared array. The field is
     * not volatile and the null check is not synchronized, so two threads making the first call at
     * once may each build an array, both with identical contents.
     */
    private static int[][] doodleMaterialIdCache;

    /**
     * Returns a ragged two-level array of 20 rows and 61 ids in all. Row lengths in order are 1,
     * 3, 2, 3, 3, 3, 3, 2, 3, 3, 4, 4, 4, 3, 4, 3, 2, 3, 3, 5. Code must read each row's length
     * rather than assume a fixed width: row 0 has only index 0, while row 19 runs to index 4.
     */
    public static int[][] getDoodleMaterialIds() {
        if (doodleMaterialIdCache == null) {
            // Row 0 holds the material2 ids and row 1 the material1 ids. From row 2 on, row i
            // holds the material(i+1) ids, so row 10 is material11 with four ids.
            doodleMaterialIdCache = new int[][]{

                    {
                            R.mipmap.doodle_material2_1,
                    },
                    {
                            R.mipmap.doodle_material1_1,
                            R.mipmap.doodle_material1_2,
                            R.mipmap.doodle_material1_3,
                    },
                    {
                            R.mipmap.doodle_material3_1,
                            R.mipmap.doodle_material3_2,
                    },
                    {
                            R.mipmap.doodle_material4_1,
                            R.mipmap.doodle_material4_2,
                            R.mipmap.doodle_material4_3,
                    },
                    {
                            R.mipmap.doodle_material5_1,
                            R.mipmap.doodle_material5_2,
                            R.mipmap.doodle_material5_3,
                    },
                    {
                            R.mipmap.doodle_material6_1,
                            R.mipmap.doodle_material6_2,
                            R.mipmap.doodle_material6_3,
                    },
                    {
                            R.mipmap.doodle_material7_1,
                            R.mipmap.doodle_material7_2,
                            R.mipmap.doodle_material7_3,
                    },
                    {
                            R.mipmap.doodle_material8_1,
                            R.mipmap.doodle_material8_2,
                    },
                    {
                            R.mipmap.doodle_material9_1,
                            R.mipmap.doodle_material9_2,
                            R.mipmap.doodle_material9_3,
                    },
                    {
                            R.mipmap.doodle_material10_1,
                            R.mipmap.doodle_material10_2,
                            R.mipmap.doodle_material10_3,
                    },
                    {
                            R.mipmap.doodle_material11_1,
                            R.mipmap.doodle_material11_2,
                            R.mipmap.doodle_material11_3,
                            R.mipmap.doodle_material11_4,
                    },
                    {
                            R.mipmap.doodle_material12_1,
                            R.mipmap.doodle_material12_2,
                            R.mipmap.doodle_material12_3,
                            R.mipmap.doodle_material12_4,
                    },
                    {
                            R.mipmap.doodle_material13_1,
                            R.mipmap.doodle_material13_2,
                            R.mipmap.doodle_material13_3,
                            R.mipmap.doodle_material13_4,
                    },
                    {
                            R.mipmap.doodle_material14_1,
                            R.mipmap.doodle_material14_2,
                            R.mipmap.doodle_material14_3,
                    },
                    {
                            R.mipmap.doodle_material15_1,
                            R.mipmap.doodle_material15_2,
                            R.mipmap.doodle_material15_3,
                            R.mipmap.doodle_material15_4,
                    },
                    {
                            R.mipmap.doodle_material16_1,
                            R.mipmap.doodle_material16_2,
                            R.mipmap.doodle_material16_3,
                    },
                    {
                            R.mipmap.doodle_material17_1,
                            R.mipmap.doodle_material17_2,
                    },
                    {
                            R.mipmap.doodle_material18_1,
                            R.mipmap.doodle_material18_2,
                            R.mipmap.doodle_material18_3,
                    },
                    {
                            R.mipmap.doodle_material19_1,
                            R.mipmap.doodle_material19_2,
                            R.mipmap.doodle_material19_3,
                    },
                    {
                            R.mipmap.doodle_material20_1,
                            R.mipmap.doodle_material20_2,
                            R.mipmap.doodle_material20_3,
                            R.mipmap.doodle_material20_4,
                            R.mipmap.doodle_material20_5,
                    },

            };
        }
        // The cached array itself is returned, so a caller that writes into a row changes the ids
        // every later caller sees.
        return doodleMaterialIdCache;
    }

    /**
     * Twenty thumbnail ids, thumb1 at index 0 through thumb20 at index 19, in a new array per
     * call. The count matches the 20 rows of getDoodleMaterialIds, so any index valid here is also
     * a valid row there.
     */
    public static int[] getDoodleThumbIds() {
        return new int[]{
                R.mipmap.doodle_material_thumb1,
                R.mipmap.doodle_material_thumb2,
                R.mipmap.doodle_material_thumb3,
                R.mipmap.doodle_material_thumb4,
                R.mipmap.doodle_material_thumb5,
                R.mipmap.doodle_material_thumb6,
                R.mipmap.doodle_material_thumb7,
                R.mipmap.doodle_material_thumb8,
                R.mipmap.doodle_material_thumb9,
                R.mipmap.doodle_material_thumb10,
                R.mipmap.doodle_material_thumb11,
                R.mipmap.doodle_material_thumb12,
                R.mipmap.doodle_material_thumb13,
                R.mipmap.doodle_material_thumb14,
                R.mipmap.doodle_material_thumb15,
                R.mipmap.doodle_material_thumb16,
                R.mipmap.doodle_material_thumb17,
                R.mipmap.doodle_material_thumb18,
                R.mipmap.doodle_material_thumb19,
                R.mipmap.doodle_material_thumb20,
        };
    }

    /**
     * Thirty-six mosaic flower ids, mosaic_flower1 at index 0 through mosaic_flower36 at index 35,
     * in a fresh array per call.
     */
    public static int[] getMosaicFlowerIds() {
        return new int[]{
                R.mipmap.mosaic_flower1,
                R.mipmap.mosaic_flower2,
                R.mipmap.mosaic_flower3,
                R.mipmap.mosaic_flower4,
                R.mipmap.mosaic_flower5,
                R.mipmap.mosaic_flower6,
                R.mipmap.mosaic_flower7,
                R.mipmap.mosaic_flower8,
                R.mipmap.mosaic_flower9,
                R.mipmap.mosaic_flower10,
                R.mipmap.mosaic_flower11,
                R.mipmap.mosaic_flower12,
                R.mipmap.mosaic_flower13,
                R.mipmap.mosaic_flower14,
                R.mipmap.mosaic_flower15,
                R.mipmap.mosaic_flower16,
                R.mipmap.mosaic_flower17,
                R.mipmap.mosaic_flower18,
                R.mipmap.mosaic_flower19,
                R.mipmap.mosaic_flower20,
                R.mipmap.mosaic_flower21,
                R.mipmap.mosaic_flower22,
                R.mipmap.mosaic_flower23,
                R.mipmap.mosaic_flower24,
                R.mipmap.mosaic_flower25,
                R.mipmap.mosaic_flower26,
                R.mipmap.mosaic_flower27,
                R.mipmap.mosaic_flower28,
                R.mipmap.mosaic_flower29,
                R.mipmap.mosaic_flower30,
                R.mipmap.mosaic_flower31,
                R.mipmap.mosaic_flower32,
                R.mipmap.mosaic_flower33,
                R.mipmap.mosaic_flower34,
                R.mipmap.mosaic_flower35,
                R.mipmap.mosaic_flower36
        };
    }

    /**
     * Thirty-eight mosaic pattern icon ids at indexes 0 to 37, in a fresh array per call. The
     * count differs from getMosaicFlowerIds, so indexes 36 and 37 exist only here.
     */
    public static int[] getMosaicPatternIds() {
        return new int[]{
                R.mipmap.mosaic_pattern_icon1,
                R.mipmap.mosaic_pattern_icon2,
                R.mipmap.mosaic_pattern_icon3,
                R.mipmap.mosaic_pattern_icon4,
                R.mipmap.mosaic_pattern_icon5,
                R.mipmap.mosaic_pattern_icon6,
                R.mipmap.mosaic_pattern_icon7,
                R.mipmap.mosaic_pattern_icon8,
                R.mipmap.mosaic_pattern_icon9,
                R.mipmap.mosaic_pattern_icon10,
                R.mipmap.mosaic_pattern_icon11,
                R.mipmap.mosaic_pattern_icon12,
                R.mipmap.mosaic_pattern_icon13,
                R.mipmap.mosaic_pattern_icon14,
                R.mipmap.mosaic_pattern_icon15,
                R.mipmap.mosaic_pattern_icon16,
                R.mipmap.mosaic_pattern_icon17,
                R.mipmap.mosaic_pattern_icon18,
                R.mipmap.mosaic_pattern_icon19,
                R.mipmap.mosaic_pattern_icon20,
                R.mipmap.mosaic_pattern_icon21,
                R.mipmap.mosaic_pattern_icon22,
                R.mipmap.mosaic_pattern_icon23,
                R.mipmap.mosaic_pattern_icon24,
                R.mipmap.mosaic_pattern_icon25,
                R.mipmap.mosaic_pattern_icon26,
                R.mipmap.mosaic_pattern_icon27,
                R.mipmap.mosaic_pattern_icon28,
                R.mipmap.mosaic_pattern_icon29,
                R.mipmap.mosaic_pattern_icon30,
                R.mipmap.mosaic_pattern_icon31,
                R.mipmap.mosaic_pattern_icon32,
                R.mipmap.mosaic_pattern_icon33,
                R.mipmap.mosaic_pattern_icon34,
                R.mipmap.mosaic_pattern_icon35,
                R.mipmap.mosaic_pattern_icon36,
                R.mipmap.mosaic_pattern_icon37,
                R.mipmap.mosaic_pattern_icon38,
        };
    }
}
