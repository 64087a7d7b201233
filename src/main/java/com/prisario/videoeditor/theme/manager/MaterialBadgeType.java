package com.prisario.videoeditor.theme.manager;

/** Material kinds whose editor tabs show a "new" badge. */
public enum MaterialBadgeType {
    THEME("theme"),
    MUSIC("music"),
    PARTICLE("particle"),
    TRANSITION("transition"),
    INNERBORDER("innerborder");

    /** Names the type in the badge store's keys. */
    private final String storeKey;

    MaterialBadgeType(String storeKey) {
        this.storeKey = storeKey;
    }

    public String getStoreKey() {
        return storeKey;
    }
}
