package com.prisario.videoeditor.theme.manager;

/** Material kinds whose editor tabs show a "new" badge. */
public enum MaterialBadgeType {
    THEME,
    MUSIC,
    PARTICLE,
    TRANSITION,
    INNERBORDER
}
