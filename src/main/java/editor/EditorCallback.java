package editor;

/** What a sticker panel tells its editor: a sticker's look was changed (so the editor marks itself modified). */
public interface EditorCallback {
    void onStickerChanged();
}
