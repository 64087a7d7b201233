package fontlib;

import com.prisario.photoeditor.entity.FontEntity;

import java.util.List;

import fontstore.FontRepository;

/**
 * Finds the font a saved text style names. A style keeps its font as typefaceThumb: the font's
 * thumbnail path, or for the fonts that have none, its name or font path.
 */
public final class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** The local font whose thumbnail, name or path equals thumb; the first (system) font otherwise. */
    public FontEntity getFont(String thumb) {
        List<FontEntity> fonts = FontRepository.getInstance().queryLocalFont();
        if (thumb != null) {
            for (FontEntity font : fonts) {
                if (thumb.equals(font.getThumbPath()) || thumb.equals(font.getFontName())
                        || thumb.equals(font.getFontPath())) {
                    return font;
                }
            }
        }
        return fonts.get(0);
    }
}
