package app.pinyin;

import android.icu.text.Transliterator;

/**
 * Chinese characters to their pinyin in Latin letters (without tone marks), for sorting and
 * searching by name; other text passes through. Uses the platform's ICU "Han-Latin" transform.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    public static String toPinyin(String text) {
        if (text == null || text.isEmpty()) return text;
        boolean han = false;
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN) {
                han = true;
                break;
            }
        }
        if (!han) return text;
        synchronized (PinyinUtils.class) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text);
        }
    }
}
