/*
 * Immutable pair of two int values, a tab background and a badge, compared and hashed by value so
 * equal pairs work as map keys or set members.
 */
package com.prisario.videoeditor.theme.manager;

public final class TabBadgeBackground {
    private final int tabBackground;
    private final int badge;

    public TabBadgeBackground(int tabBackground, int badge) {
        this.tabBackground = tabBackground;
        this.badge = badge;
    }

    public final int getBadge() {
        return this.badge;
    }

    public final int getTabBackground() {
        return this.tabBackground;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TabBadgeBackground)) {
            return false;
        }
        TabBadgeBackground other = (TabBadgeBackground) obj;
        return this.tabBackground == other.tabBackground && this.badge == other.badge;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines both fields as tabBackground * 31 + badge, so (2, 5) gives 67; overflow simply
        // wraps, and equal pairs still hash equal.
        return (this.tabBackground * 31) + this.badge;
    }

    @Override // java.lang.Object
    public String toString() {
        return "TabBadgeBackground(tabBackground=" + this.tabBackground + ", badge=" + this.badge + ")";
    }
}
