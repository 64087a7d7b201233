/*
 * Turns a theme and a frame ratio into an ordered string array: first a mode token, then key=value
 * options, then absolute paths of cached PNG images. buildArgs picks a case by the theme's
 * enumName and uses the ratio helpers to choose the aspect value and the ratio-specific image
 * names. Each image goes through cacheBitmapPath, which decodes it from the theme directory and
 * rewrites it as PNG under the app cache. Images that fail become empty strings, which
 * removeEmptyStrings strips. applyCardScale then appends card_scale=0.9 to every non-empty result
 * whose theme is not in SKIP_CARD_SCALE_THEMES.
 */
package com.prisario.videoeditor.draft

import android.graphics.Bitmap
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.base.MyApplication
import java.io.File
import java.io.FileOutputStream

/**
 * 主题视觉参数生成：按主题名和画面比例拼出 “mode + 键=值” 参数数组，
 * 主题包里用到的素材图会先缓存成 PNG，并以缓存路径写进参数。
 */
object ThemeArgsBuilder {

    /**
     * 以下主题不叠加 card_scale=0.9。
     */
    private val SKIP_CARD_SCALE_THEMES: Set<String> = setOf(
        "valentine7",
        "valentine4",
        "valentine3",
        "travel8",
        "travel6",
        "wedding1",
        "birthday9",
        "birthday8",
        "birthday7",
        "birthday6",
        "birthday3",
        "birthday18",
        "birthday19",
        "baby1",
        "holiday13",
        "teacherday11",
        "christmas3",
        "childrenday3",
        "teacherday10",
        "teacherday9",
        "valentine12",
        "celebration7",
    )

    /**
     * Returns the full argument array for one theme. It returns an empty array when the theme is
     * NONE, the directory string is empty, or the enumName matches no case. Every image the chosen
     * case names is decoded and written back to disk during this call, on the calling thread.
     */
    fun buildArgs(
        themeEnum: ThemeEnum,
        themeDir: String,
        type: RatioType?,
    ): Array<String> {
        // This check runs before any image is touched, so nothing is decoded or written for these
        // inputs. The empty result also makes applyCardScale skip the card scale.
        if (themeEnum == ThemeEnum.NONE || themeDir.isEmpty()) {
            return emptyArray()
        }
        // n is the ratioName code, which differs from ratioSuffix: 3:4 and 2:3 give "34" here but
        // "916" there. The border-name helpers only match "169" and "11", so "34" falls through to
        // their 916 variant.
        val n = ratioName(type)
        // These two-element prefixes are spread into the cases with *. For a null ratio, fBlur is
        // ["fit=blur", "aspect=0.5625"].
        val fBlur = arrayOf("fit=blur", aspectArg(type))
        val fCut = arrayOf("fit=cut", aspectArg(type))

        // Matching is done on the enumName string, so a theme gets arguments only if its enumName
        // equals one of the literals below.
        val ve = themeEnum.enumName

        // Every case starts with its mode token. Cases that reference images are wrapped in
        // removeEmptyStrings, so an image that failed to load is dropped and the image paths after
        // it move forward one slot. Cases with no images build their array directly.
        val out: Array<String> = when (ve) {
            "birthday1" -> arrayOf("pad", *fBlur, "pad=30", "color=#FFFFFF")
            "birthday3" -> removeEmptyStrings(
                arrayOf(
                    "dst_atop_concat", *fCut, "pad=60", "rot=6,6,-3,-3,-6", "concat_w_frac=0.6", "overlap_frac=0.4",
                    cacheBitmapPath(themeDir, "bd_three_border"),
                    cacheBitmapPath(themeDir, "bd_three_head"),
                )
            )
            "birthday4" -> removeEmptyStrings(
                arrayOf("dst_atop", *fBlur, "pad=60", cacheBitmapPath(themeDir, "bd_four_border"))
            )
            "birthday6" -> removeEmptyStrings(
                arrayOf("overlay", *fBlur, "punch=0", cacheBitmapPath(themeDir, "bd_six_pre_bg"))
            )
            "birthday7" -> removeEmptyStrings(
                arrayOf(
                    "dst_atop_concat", *fBlur, "pad=60", "mask=over", "bar_h=120", "overlap=60",
                    cacheBitmapPath(themeDir, "bd_seven_pre_bg"),
                    cacheBitmapPath(themeDir, "bd_seven_pre_bg1"),
                )
            )
            "birthday8" -> removeEmptyStrings(
                arrayOf(
                    "inset_bg_concat", *fBlur, "inset=15", "bar_h=60", "photo_down=42", "concat_pick=1,2,3,2,3",
                    cacheBitmapPath(themeDir, "bd_eight_pre_bg"),
                    cacheBitmapPath(themeDir, "bd_eight_pre_concat1"),
                    cacheBitmapPath(themeDir, "bd_eight_pre_concat2"),
                    cacheBitmapPath(themeDir, "bd_eight_pre_concat3"),
                )
            )
            "birthday9" -> removeEmptyStrings(
                arrayOf(
                    "dst_atop_concat", *fCut, "pad=60", "concat_native=1", "photo_down=300", "rot=6,6,-3,-3,-6",
                    cacheBitmapPath(themeDir, "bd_nine_border"),
                    cacheBitmapPath(themeDir, "bd_nine_head"),
                )
            )
            "travel1" -> arrayOf(
                "pad", *fBlur, "pad=15", "mod=5",
                "c0=#98D030", "c1=#FEA168", "c2=#FFE79F", "c3=#95EEC9", "c4=#BDB2F2",
            )
            "travel6" -> removeEmptyStrings(
                arrayOf(
                    "pad_concat", "pad=30", "color=#FFFFFF", "rot=6,-4,0,-4,6",
                    "concat_slot=left,right,center,right,left", "concat_pick=0,0,1,0,1", "concat_w_frac=0.14286",
                    cacheBitmapPath(themeDir, "travel_six_theme_border1"),
                    cacheBitmapPath(themeDir, "travel_six_theme_border2"),
                )
            )
            "travel7" -> arrayOf("fit_only", *fBlur)
            "travel8" -> removeEmptyStrings(
                arrayOf("pad_concat", "pad=30", "color=#FFFFFF", cacheBitmapPath(themeDir, "travel_eight_border"))
            )
            "travel9" -> arrayOf("pad", "pad=30", "color=#FFFFFF")
            "wedding1" -> removeEmptyStrings(
                arrayOf(
                    "pad_concat", "pad=30", "color=#FFFFFF", "bar_w_frac=0.5",
                    cacheBitmapPath(themeDir, "wedding_one_border"),
                )
            )
            "wedding4" -> removeEmptyStrings(
                arrayOf("overlay", *fBlur, cacheBitmapPath(themeDir, "wedding_four_theme11_broder_1"))
            )
            "wedding9" -> arrayOf("pad", *fBlur, "pad=7", "color=#000000")
            "holiday4" -> {
                // The suffix folds 4:3 into "169", and 3:4, 2:3, 9:16 and null into "916". For
                // example, 4:3 loads hd_four_theme169_pre and hd_four_theme169_border.
                val suffix = ratioSuffix(type)
                removeEmptyStrings(
                    arrayOf(
                        "dst_atop_overlay", *fBlur, "pad=30",
                        cacheBitmapPath(themeDir, "hd_four_theme" + suffix + "_pre"),
                        cacheBitmapPath(themeDir, "hd_four_theme" + suffix + "_border"),
                    )
                )
            }
            "holiday7" -> removeEmptyStrings(
                arrayOf("round_overlay", *fBlur, "round=50", cacheBitmapPath(themeDir, sevenThemeBorderName(n)))
            )
            "teacherday10" -> {
                val suffix = ratioSuffix(type)
                // Only the "169" suffix (16:9 or 4:3) gets the narrower fractions. 1:1 and all
                // portrait ratios share the 1.078 values.
                val textFrac = if (suffix == "169") "text_w_frac=0.5,0.6,0.5,0.6"
                else "text_w_frac=0.5,1.078,0.5,1.078"
                // The first image is named by the bare suffix, such as "11" or "916", and is
                // followed by t1 to t4 in that order.
                removeEmptyStrings(
                    arrayOf(
                        "overlay", *fBlur, "punch=0", "canvas_scale=1.078", "photo_ox_frac=0.035099998",
                        "photo_oy_frac=0.039", "text_over=1", "mod=4", textFrac,
                        cacheBitmapPath(themeDir, suffix),
                        cacheBitmapPath(themeDir, "t1"),
                        cacheBitmapPath(themeDir, "t2"),
                        cacheBitmapPath(themeDir, "t3"),
                        cacheBitmapPath(themeDir, "t4"),
                    )
                )
            }
            "teacherday11" -> arrayOf("pad", *fBlur, "pad=30", "color=#FFFFFF", "skip=4")
            "baby1" -> removeEmptyStrings(
                arrayOf(
                    "photo_atop_over", *fBlur,
                    cacheBitmapPath(themeDir, "baby_one_theme_pre_bg"),
                    cacheBitmapPath(themeDir, "baby_one_theme_border"),
                )
            )
            "childrenday3" -> {
                // The backdrop image is the bare suffix name and the border adds a "border"
                // prefix. For example, 1:1 loads "11" and then "border11".
                val suffix = ratioSuffix(type)
                removeEmptyStrings(
                    arrayOf(
                        "dst_atop_overlay", *fBlur, "pad=112",
                        cacheBitmapPath(themeDir, suffix),
                        cacheBitmapPath(themeDir, "border$suffix"),
                    )
                )
            }
            "valentine3" -> removeEmptyStrings(
                arrayOf(
                    "dst_atop_inset_concat", *fBlur, "pad=30", "bar_h=60", "overlap=30",
                    cacheBitmapPath(themeDir, "vt_three_pre_bg"),
                    cacheBitmapPath(themeDir, "vt_three_pre_bg1"),
                    cacheBitmapPath(themeDir, "vt_three_pre_bg2"),
                )
            )
            "valentine4" -> buildValentine4(themeDir, fBlur, type)
            "valentine7" -> buildValentine7(themeDir, n, fBlur)
            "valentine13" -> removeEmptyStrings(
                arrayOf(
                    "overlay", *fBlur, "punch=0", "mod=5", "concat_pick=0,1,0,1,0", "pad_x=7", "pad_y=15",
                    cacheBitmapPath(themeDir, "vt_thirteen_theme_border1"),
                    cacheBitmapPath(themeDir, "vt_thirteen_theme_border2"),
                )
            )
            "valentine15" -> {
                // 素材图按比例命名，未列出的比例用 11
                val ratioFile = when (type) {
                    // Unlike ratioSuffix, 4:3 and 3:4 each get their own file name here, while
                    // 1:1, 2:3 and null all use "11".
                    RatioType._16_9 -> "169"
                    RatioType._4_3 -> "43"
                    RatioType._3_4 -> "34"
                    RatioType._9_16 -> "916"
                    else -> "11"
                }
                removeEmptyStrings(
                    arrayOf("dst_atop", *fBlur, "pad=60", cacheBitmapPath(themeDir, ratioFile))
                )
            }
            "valentine33" -> removeEmptyStrings(
                arrayOf(
                    "pad_corners", aspectArg(type), "outer_pad=45", "pad=15", "color=#FFFFFF", "corner_scale=1.5",
                    cacheBitmapPath(themeDir, "lb"),
                    cacheBitmapPath(themeDir, "rt"),
                )
            )
            "celebration2" -> arrayOf("fit_only", *fBlur)
            "celebration3" -> removeEmptyStrings(
                arrayOf(
                    "pad_or_overlay", *fBlur, "pad=30", "color=#FFFFFF", "mod=5",
                    cacheBitmapPath(themeDir, threeBorderName(n)),
                )
            )
            "celebration5" -> removeEmptyStrings(
                arrayOf("overlay", *fBlur, cacheBitmapPath(themeDir, fiveBorderName(n)))
            )
            "celebration6" -> removeEmptyStrings(
                arrayOf("overlay", *fBlur, cacheBitmapPath(themeDir, sixBorderName(n)))
            )
            "celebration7" -> arrayOf("fit_only", *fBlur)
            "birthday11" -> {
                // n is "169" for both 16:9 and 4:3, so both use the 169 backgrounds; every other
                // ratio uses the plain ones.
                val bg1 = if (n == "169") "bd_eleven_pre_169bg1" else "bd_eleven_pre_bg1"
                val bg = if (n == "169") "bd_eleven_pre_169bg" else "bd_eleven_pre_bg"
                // The two concat images are the same for every ratio; only the first two
                // background images vary.
                removeEmptyStrings(
                    arrayOf(
                        "dst_atop_inset_concat", *fBlur, "pad=15", "bar_h=120", "photo_down=60", "overlap=60",
                        "concat_pick=2,3,2,3,2",
                        cacheBitmapPath(themeDir, bg1),
                        cacheBitmapPath(themeDir, bg),
                        cacheBitmapPath(themeDir, "bd_eleven_pre_concat1"),
                        cacheBitmapPath(themeDir, "bd_eleven_pre_concat2"),
                    )
                )
            }
            "birthday13" -> arrayOf(
                "pad", *fBlur, "pad=15", "mod=5",
                "c0=#00EDFF", "c1=#FFD144", "c2=#00EDFF", "c3=#FFD144", "c4=#00EDFF",
            )
            "birthday18" -> removeEmptyStrings(
                arrayOf(
                    "dst_atop_concat", *fCut, "pad=60", "rot=6,-6,6,-6,6", "concat_w_frac=1", "overlap_frac=0.2",
                    cacheBitmapPath(themeDir, "bd_eightteen_bg"),
                    cacheBitmapPath(themeDir, "bd_eightteen_bg_head"),
                )
            )
            "birthday19" -> removeEmptyStrings(
                arrayOf(
                    "pad_bg_corners", *fBlur, "pad=60", "color=#00EDFF",
                    cacheBitmapPath(themeDir, "bd_nineteen_pre_bg"),
                )
            )
            "travel22" -> arrayOf("pad", *fBlur, "pad=15", "color=#ECFAC0")
            "travel24" -> arrayOf("pad", *fBlur, "pad=30", "color=#FFFFFF")
            "holiday13" -> {
                val suffix = ratioSuffix(type)
                removeEmptyStrings(
                    arrayOf(
                        "photo_atop_over", *fBlur,
                        cacheBitmapPath(themeDir, "hd_thirteen_theme" + suffix + "_pre"),
                        cacheBitmapPath(themeDir, "hd_thirteen_theme" + suffix + "_border"),
                    )
                )
            }
            "holiday17" -> arrayOf("pad", *fBlur, "pad=15", "color=#FFFFFF")
            "holiday27" -> arrayOf("pad", *fBlur, "pad=20", "color=#FFFFFF")
            "holiday32" -> arrayOf("pad", *fBlur, "pad=20", "color=#FFFFFF")
            "teacherday9" -> {
                val suffix = ratioSuffix(type)
                // There are three buckets here: "11" for 1:1, "169" for 16:9 and 4:3, and the
                // widest fractions for the "916" portrait group, including null.
                val textFrac = if (suffix == "11") "text_w_frac=0.39,0.6,0.39,0.6"
                else if (suffix == "169") "text_w_frac=0.26,0.4,0.26,0.4"
                else "text_w_frac=0.52,0.8,0.52,0.8"
                // The border image is chosen by suffix, for example "border916". It is followed by
                // images named "1" to "4", which are not ratio specific.
                removeEmptyStrings(
                    arrayOf(
                        "overlay", *fBlur, "punch=0", "pad_x=30", "pad_y=30", "text_over=1", "text_oy_frac=0.88",
                        "mod=4", textFrac,
                        cacheBitmapPath(themeDir, "border$suffix"),
                        cacheBitmapPath(themeDir, "1"),
                        cacheBitmapPath(themeDir, "2"),
                        cacheBitmapPath(themeDir, "3"),
                        cacheBitmapPath(themeDir, "4"),
                    )
                )
            }
            "christmas3" -> removeEmptyStrings(
                arrayOf("overlay", "fit=cut", aspectArg(type), "punch=0", cacheBitmapPath(themeDir, christmasFgName(n)))
            )

            else -> emptyArray()
        }

        // Card scale is appended after the images, so when present it is always the last element.
        return applyCardScale(ve, out)
    }

    // 16:9 与 4:3 按横屏，1:1 为方形，其余（含 null）按竖屏 9:16
    private fun aspectArg(r: RatioType?): String =
        "aspect=" + when (r) {
            // The float is concatenated in its default text form, so this gives
            // "aspect=1.7777778", while 1:1 gives "aspect=1.0" and the else branch gives
            // "aspect=0.5625".
            RatioType._16_9 -> 16f / 9f
            RatioType._4_3 -> 16f / 9f
            RatioType._1_1 -> 1f
            else -> 9f / 16f
        }

    /**
     * An empty array is returned as is, so unknown themes stay empty. Otherwise a new array with
     * card_scale=0.9 appended is returned, unless ve is listed. For example, travel7 with a null
     * ratio becomes ["fit_only", "fit=blur", "aspect=0.5625", "card_scale=0.9"], while the listed
     * celebration7 keeps its three elements.
     */
    private fun applyCardScale(ve: String, out: Array<String>): Array<String> {
        if (out.isEmpty() || SKIP_CARD_SCALE_THEMES.contains(ve)) {
            return out
        }
        return out + "card_scale=0.9"
    }

    /**
     * This code is used to pick image names. Null and unlisted ratios count as "916", 4:3 counts
     * as "169", and 2:3 shares "34" with 3:4.
     */
    private fun ratioName(r: RatioType?): String =
        when (r) {
            RatioType._9_16 -> "916"
            RatioType._3_4 -> "34"
            RatioType._16_9 -> "169"
            RatioType._1_1 -> "11"
            RatioType._2_3 -> "34"
            RatioType._4_3 -> "169"
            else -> "916"
        }

    /**
     * The fit argument receives fBlur from buildArgs. The result references six images in fixed
     * order: the background, then the five theme images numbered 1 to 5.
     */
    private fun buildValentine4(themeDir: String, fit: Array<String>, type: RatioType?): Array<String> {
        // 横屏和方形用较大的文字内边距
        val inset = when (type) {
            RatioType._16_9, RatioType._4_3, RatioType._1_1 -> 15
            else -> 10
        }
        return removeEmptyStrings(
            arrayOf(
                "pad_text_concat", *fit, "pad=30", "color=#FFFFFF", "mod=5", "concat_native=1", "concat_half=1",
                "text_inset=$inset",
                cacheBitmapPath(themeDir, "vt_four_pre_bg"),
                cacheBitmapPath(themeDir, "vt_four_theme1_1"),
                cacheBitmapPath(themeDir, "vt_four_theme2_1"),
                cacheBitmapPath(themeDir, "vt_four_theme3_1"),
                cacheBitmapPath(themeDir, "vt_four_theme4_1"),
                cacheBitmapPath(themeDir, "vt_four_theme5_1"),
            )
        )
    }

    /**
     * valentine7：169 用 vt_seven_pre_bg169 系列素材，其余用 vt_seven_pre_bg 系列。
     */
    private fun buildValentine7(themeDir: String, n: String, fit: Array<String>): Array<String> {
        // n equals "169" for 16:9 and 4:3. The 169 series puts an underscore before the index
        // (vt_seven_pre_bg169_1), while the other series does not (vt_seven_pre_bg1).
        val bg = if (n == "169") "vt_seven_pre_bg169" else "vt_seven_pre_bg"
        val bg1 = if (n == "169") "vt_seven_pre_bg169_1" else "vt_seven_pre_bg1"
        val bg2 = if (n == "169") "vt_seven_pre_bg169_2" else "vt_seven_pre_bg2"
        return removeEmptyStrings(
            arrayOf(
                "photo_atop_over", *fit, "mod=2",
                cacheBitmapPath(themeDir, bg),
                cacheBitmapPath(themeDir, bg1),
                cacheBitmapPath(themeDir, bg2),
            )
        )
    }

    // 解码主题包内的素材图并缓存为 PNG，失败返回空串
    private fun cacheBitmapPath(themeDir: String, relPath: String): String {
        // relPath is used exactly as given, with no extension added, so the asset must carry that
        // exact name. A null decode, from a missing or unreadable file, returns "" before anything
        // is written.
        val bmp = BitmapLoader.decodeFile(File(themeDir, relPath).absolutePath) ?: return ""
        // saveFrameToCache takes over the bitmap and recycles it on every return path.
        return saveFrameToCache(relPath, bmp)
    }

    /**
     * Only "169" and "11" have their own borders; "34", "916" and any other code share the 916
     * border. The same mapping holds for the three helpers below.
     */
    private fun fiveBorderName(n: String): String = when (n) {
        "169" -> "cd_five_border169"
        "11" -> "cd_five_border11"
        else -> "cd_five_border916"
    }

    private fun sixBorderName(n: String): String = when (n) {
        "169" -> "cd_six_border169"
        "11" -> "cd_six_border11"
        else -> "cd_six_border916"
    }

    private fun christmasFgName(n: String): String = when (n) {
        "169" -> "christmas3_fg_16_9"
        "11" -> "christmas3_fg_1_1"
        else -> "christmas3_fg_9_16"
    }

    /**
     * This is coarser than ratioName, with only three buckets: 3:4 and 2:3 give "916" here but
     * "34" in ratioName.
     */
    private fun ratioSuffix(r: RatioType?): String =
        when (r) {
            RatioType._16_9 -> "169"
            RatioType._4_3 -> "169"
            RatioType._1_1 -> "11"
            else -> "916"
        }

    /**
     * The border is picked from n, so 4:3 gets the 169 border and 3:4 gets the 916 border.
     */
    private fun sevenThemeBorderName(n: String): String = when (n) {
        "169" -> "hd_seven_theme169_border"
        "11" -> "hd_seven_theme11_border"
        else -> "hd_seven_theme916_border"
    }

    /**
     * celebration3 is the only caller.
     */
    private fun threeBorderName(n: String): String = when (n) {
        "169" -> "cd_three_border169"
        "11" -> "cd_three_border11"
        else -> "cd_three_border916"
    }

    /**
     * Order is preserved. Mode and option strings are never empty, so in practice only failed
     * image paths are removed.
     */
    private fun removeEmptyStrings(arr: Array<String>): Array<String> {
        val out = ArrayList<String>()
        for (s in arr) {
            if (s.isNotEmpty()) {
                out.add(s)
            }
        }
        return out.toTypedArray()
    }

    private fun saveFrameToCache(relPath: String, bmp: Bitmap): String {
        // Files go into a tt_frame folder under the app cache dir, reached through the
        // MyApplication instance, so that instance must already exist.
        val dir = File(MyApplication.getInstance().cacheDir, "tt_frame")
        // When the folder is missing and cannot be created, the bitmap is still recycled before
        // returning "", and the caller then drops that image.
        if (!dir.exists() && !dir.mkdirs()) {
            bmp.recycle()
            return ""
        }
        // The cache name comes from relPath alone, with '/' turned into '_' and .png appended.
        // themeDir is not part of it, so equal relPath values from different themes map to one
        // file, and each call rewrites it. For example, "11" from valentine15 and from
        // teacherday10 both become tt_frame/11.png.
        val safeName = relPath.replace('/', '_') + ".png"
        val f = File(dir, safeName)
        try {
            // use closes the stream even when compress throws. PNG is lossless, so the quality
            // value 100 has no effect on the output.
            FileOutputStream(f).use { out ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: Exception) {
            // Any exception while opening or writing counts as a failed image, so the caller gets
            // "" and removeEmptyStrings drops it.
            bmp.recycle()
            return ""
        }
        // After a successful write the bitmap is recycled, so the returned absolute path is the
        // only result the caller can use.
        bmp.recycle()
        return f.absolutePath
    }
}
