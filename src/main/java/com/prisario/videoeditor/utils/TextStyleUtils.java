/*
 * Styling helpers for text stickers: alpha blending into packed colors, case conversion,
 * multi-line width measurement, and blur and per-character rainbow spans. It also loads the
 * sticker text configurations from app assets. loadTextConfigs reads a primary JSON asset and
 * falls back to a second one only when the first yields no entries.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;

import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisario.videoeditor.entity.TextConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import common.CloseUtils;

public abstract class TextStyleUtils {

    /**
     * Palette cycled by applyRainbowColors; its length sets the period of the color pattern.
     */
    private static int[] presetColors = {-8696341, -13771400, -42939, -5996809, -6400, -1554853, -13910559, -31476};

    /**
     * Scales alpha from a 0..1 fraction to 0..255, clamps it, and replaces the top byte of color
     * while keeping its RGB. For example, 0.5 gives 127 (0x7F), and 2.0 gives 510, which is
     * clamped to 255.
     */
    public static int withAlpha(float alpha, int color) {
        return ((0x00FFFFFF & color) | (Math.min(0xFF, // 确保不超过最大值
                Math.max(0, (int) (alpha * 0xff))) << 24));
    }

    // 0 原样，1 大写，2 小写，3 首字母大写，其余返回空串
    public static String changeCase(int caseType, String text) {
        switch (caseType) {
            case 0:
                return text;
            case 1:
                return text.toUpperCase();
            case 2:
                return text.toLowerCase();
            case 3:
                // Title case over the whole string, not per word, and only for ASCII letters:
                // "hELLO wORLD" becomes "Hello world". Other characters are left as they are.
                char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (i == 0) {
                        if (chars[i] >= 'a' && chars[i] <= 'z') {
                            chars[i] -= 32;
                        }
                    } else {
                        if (chars[i] >= 'A' && chars[i] <= 'Z') {
                            chars[i] += 32;
                        }
                    }
                }
                return String.valueOf(chars);
            default:
                return "";
        }
    }

    /**
     * Splits on newlines and keeps the width of the widest line; an empty text yields 0.
     */
    public static float measureMaxLineWidth(Paint textPaint, String text) {
        String[] split = text.split("\n");
        float maxWidth = 0;
        for (String s : split) {
            float width = textPaint.measureText(s);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    public static List loadTextConfigs(Context context) {
        List<TextConfig> configs = new ArrayList<>();
        try {
            // 优先读取 vm_textSticker 下的配置
            InputStream open0 = context.getResources().getAssets().open("vm_textSticker/vm_text_config.json");
            String config = CloseUtils.readString(open0);
            // 解析json
            Type listType = TypeToken.getParameterized(ArrayList.class, TextConfig.class).getType();
            Gson gson = new Gson();
            configs.addAll(gson.fromJson(config, listType));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The fallback runs when the primary asset is missing, unreadable, or parses to an empty
        // list.
        if (configs.isEmpty()) {
            try {
                InputStream open = context.getResources().getAssets().open("textSticker/text_config.json");
                String config = CloseUtils.readString(open);
                // 解析json
                Type listType = TypeToken.getParameterized(ArrayList.class, TextConfig.class).getType();
                Gson gson = new Gson();
                configs.addAll(gson.fromJson(config, listType));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return configs;
    }

    // 模糊
    public static SpannableString blurText(CharSequence text) {
        SpannableString spannableString = new SpannableString(text);
        // 设置高斯模糊
        spannableString.setSpan(new MaskFilterSpan(new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER)),//
                0, // 起始位置
                spannableString.length(), // 结束位置
                Spanned.SPAN_INCLUSIVE_INCLUSIVE // 包含起始和结束点
        );
        return spannableString;
    }

    // 彩虹色
    public static void applyRainbowColors(SpannableString spannable, int alpha) {
        // One span per char index, so colors repeat every 8 characters: index 9 takes
        // presetColors[1]. Alpha is applied on the 0..255 scale.
        for (int i = 0; i < spannable.length(); i++) {
            int color = presetColors[i % presetColors.length];
            ForegroundColorSpan span = new ForegroundColorSpan(ColorUtils.setAlphaComponent(color, alpha));
            spannable.setSpan(span, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
