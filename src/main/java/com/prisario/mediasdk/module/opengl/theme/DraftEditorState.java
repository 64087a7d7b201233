package com.prisario.mediasdk.module.opengl.theme;

/**
 * Whether a theme fixes its clips' durations: the themes of the "beat" category (category 17 in
 * ThemeRepository.getCategoryId) time every clip to the beats of their music, so the preview
 * screens offer no duration picker for them.
 */
public final class DraftEditorState {

    /** ThemeRepository's category number of "beat". */
    private static final int TYPE_BEAT = 17;

    private DraftEditorState() {
    }

    /** True for a theme category ({@link ThemeEnum#type}) whose clip durations are fixed. */
    public static boolean isFixedDuration(int themeType) {
        return themeType == TYPE_BEAT;
    }

    /** True when the theme's clip durations are fixed by its category. */
    public static boolean isFixedDurationTheme(ThemeEnum theme) {
        return isFixedDuration(theme.type);
    }
}
