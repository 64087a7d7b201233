/*
 * Immutable value holding two theme type ints. Equality, hash and text form all depend on both
 * fields, so two instances built from the same pair are interchangeable as map keys or in
 * comparisons.
 */
package com.prisario.videoeditor.Event;

public final class ThemeState
{
    private final int currentThemeType;
    private final int themeType;

    public ThemeState(int currentThemeType, int themeType){
        this.currentThemeType = currentThemeType;
        this.themeType = themeType;
    }

    public final int getCurrentThemeType(){
        return currentThemeType;
    }

    public final int getThemeType(){
        return themeType;
    }

    public boolean equals(Object paramObject)
    {
        if (this == paramObject) {
            return true;
        }
        if (!(paramObject instanceof ThemeState)) {
            return false;
        }
        ThemeState localEventThemeState = (ThemeState)paramObject;
        if (this.currentThemeType != localEventThemeState.currentThemeType) {
            return false;
        }
        if (this.themeType != localEventThemeState.themeType) {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Example: `currentThemeType` 2 and `themeType` 3 hash to 2*31+3 = 65. This is consistent
        // with `equals`, because equal objects share both ints.
        return this.currentThemeType * 31 + this.themeType;
    }

    public String toString()
    {
        // Output looks like "EventThemeState(currentThemeType=2, themeType=3)"; the prefix differs
        // from the class name.
        StringBuilder localStringBuilder = new StringBuilder("EventThemeState(currentThemeType=");
        localStringBuilder.append(this.currentThemeType);
        localStringBuilder.append(", themeType=");
        localStringBuilder.append(this.themeType);
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }
}
