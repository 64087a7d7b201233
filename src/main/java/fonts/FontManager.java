package fonts;

import com.prisario.photoeditor.entity.FontEntity;

import java.util.List;

import fontstore.FontRepository;

/**
 * The font list a text style's font index points into: the local fonts, in the order the font
 * store lists them.
 */
public final class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public List<FontEntity> getFontList() {
        return FontRepository.getInstance().queryLocalFont();
    }
}
