package com.prisario.videoeditor.Event;

/**
 * Posted when one kind of downloadable material data was reloaded. The types are bit flags, so
 * several kinds can be combined in one reload request.
 */
public class ThemeDataRefreshEvent {
    public static final int THEME_TYPE = 1;
    public static final int MUSIC_TYPE = 2;
    public static final int MUSIC_ALBUM_TYPE = 4;
    public static final int PARTICLE_TYPE = 8;
    public static final int TRANSITION_TYPE = 16;
    public static final int INNERBORDER_TYPE = 32;
    public static final int PAGSTICKER_TYPE = 64;

    private final int type;

    public ThemeDataRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
