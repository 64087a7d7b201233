/*
 * Text helpers for search highlighting, number formatting and splitting. highlightText hands the
 * whole string to highlightTextInRange, which finds the first case-insensitive occurrence of the
 * keyword, optionally inside a range. It returns a spannable copy with only that match colored,
 * and returns the original string when there is no match.
 */
package com.prisario.videoeditor.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

import common.ParseUtils;

public abstract class StringUtils {

    /**
     * 非法文件名集合
     */
    public static final String[] illegalFileChars = new String[]{"\\", ":", "*", "?", "<", ">", "|", "'", "/", ";", "[", "]"};

    // 高亮显示搜索关键字
    public static CharSequence highlightText(String content, String keyword, int highlightColor) {
        // Passing the full range makes the callee search the whole lowercased text without taking
        // a substring.
        return highlightTextInRange(content, keyword, highlightColor, 0, content.length());
    }

    public static CharSequence highlightTextInRange(String content, String keyword, int highlightColor, int start, int end) {

        // 校验入参
        if (ParseUtils.isEmpty(content) || ParseUtils.isEmpty(keyword)) {
            return content;
        }

        // 获取关键字首次出现的位置
        int keySearchStart;
        // For a sub-range, the index is relative to the substring and is shifted back by start.
        // For example, content "Hello World", keyword "wor" and start 3 find index 3 in "lo
        // world", which is 6 in content. start and end must lie within the text or substring
        // throws.
        if (start == 0 && end == content.length()) {
            keySearchStart = content.toLowerCase().indexOf(keyword.toLowerCase());
        } else {
            int rangeIndex = content.toLowerCase().substring(start, end).indexOf(keyword.toLowerCase());
            keySearchStart = rangeIndex < 0 ? -1 : rangeIndex + start;
        }
        int keySearchEnd = keySearchStart + keyword.length();

        // 校验索引位置
        int textLength = content.length();
        // Rejects no match (-1) and any span that would run past the text before a builder is
        // created.
        if (keySearchStart < 0 || keySearchStart >= keySearchEnd || keySearchEnd > textLength) {
            return content;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // 高亮显示关键字
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
        builder.setSpan(colorSpan, keySearchStart, keySearchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * 格式化为两位数，如：1 -> 01
     */
    public static String formatTwoDigits(int time) {
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * 格式化千分位，如：1500 -> 1,500
     */
    public static String formatThousands(int value) {
        // DecimalFormat uses the default locale's grouping separator, so the comma can differ by
        // locale.
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(value);
    }

    public static String[] splitString(String text, String regex) {
        return text.split(regex);

    }
}
