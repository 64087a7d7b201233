package font;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.photoeditor.entity.FontEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import core.AppEnvironment;
import fontstore.FontRepository;

/**
 * The fonts of the text font page in the order the user arranged them. The order is kept as each
 * font's sort value, stored per font path; fonts never arranged keep their catalogue place.
 */
public final class FontManager {

    private static final String PREFS_NAME = "text_font_order";
    private static final FontManager INSTANCE = new FontManager();

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppEnvironment.getInstance().getApplication()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The local fonts, ordered by their saved sort values. */
    public List<FontEntity> getFonts() {
        List<FontEntity> fonts = new ArrayList<>(FontRepository.getInstance().queryLocalFont());
        SharedPreferences prefs = prefs();
        for (FontEntity font : fonts) {
            String key = font.getFontPath();
            if (key != null && prefs.contains(key)) {
                font.setSort(prefs.getInt(key, font.getSort()));
            }
        }
        Collections.sort(fonts, Comparator.comparingInt(FontEntity::getSort));
        return fonts;
    }

    /** The local and the shop's fonts of one language (a page of the font list), local ones in the saved order. */
    public List<FontEntity> getFonts(String category) {
        List<FontEntity> fonts = new ArrayList<>();
        List<FontEntity> all = getFonts();
        all.addAll(FontRepository.getInstance().queryOnlineFont());
        for (FontEntity font : all) {
            if (category == null || category.equals(font.getLanguage())) {
                fonts.add(font);
            }
        }
        return fonts;
    }

    /** Stores the sort value of each font given, so the next getFonts returns this order. */
    public void saveFonts(List fonts) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Object item : fonts) {
            FontEntity font = (FontEntity) item;
            if (font.getFontPath() != null) {
                editor.putInt(font.getFontPath(), font.getSort());
            }
        }
        editor.apply();
    }
}
