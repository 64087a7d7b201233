/*
 * Mutable holder in builder style: every setter stores one field and returns this, so a whole
 * configuration can be written as one chained expression and then read back through the getters.
 * Nothing is validated, and unset strings and the drawable stay null.
 */
package privacy;

import android.graphics.drawable.Drawable;

/**
 * What PrivacyPolicyActivity shows: a title, the page as an asset file or a URL (each with a
 * Chinese variant used when the device language is Chinese), and the window colors.
 */
public class PrivacyPolicyParams {

    private String title;
    private String url;
    private String chineseUrl;
    private String assetName;
    private String chineseAssetName;
    private Drawable toolbarBackground;
    /**
     * Colors are packed ARGB ints. The defaults 0xFF000000 and 0xFFFFFFFF are opaque black and
     * opaque white, and a value passed without an alpha byte, such as 0x000000, is fully
     * transparent.
     */
    private int titleColor = 0xFF000000;
    private int windowColor = 0xFFFFFFFF;
    /**
     * False unless set.
     */
    private boolean statusBarDark;

    public PrivacyPolicyParams setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A URL and an asset name can both be set, and this class does not choose between them.
     */
    public PrivacyPolicyParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public PrivacyPolicyParams setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }

    public PrivacyPolicyParams setAssetName(String assetName) {
        this.assetName = assetName;
        return this;
    }

    public PrivacyPolicyParams setChineseAssetName(String chineseAssetName) {
        this.chineseAssetName = chineseAssetName;
        return this;
    }

    /**
     * Alias that writes the same field as setAssetName, so whichever of the two is called last
     * wins.
     */
    public PrivacyPolicyParams setAssetFileName(String assetName) {
        return setAssetName(assetName);
    }

    /**
     * Alias that writes the same field as setChineseAssetName, so whichever of the two is called
     * last wins.
     */
    public PrivacyPolicyParams setChineseAssetFileName(String chineseAssetName) {
        return setChineseAssetName(chineseAssetName);
    }

    public PrivacyPolicyParams setToolbarBackground(Drawable toolbarBackground) {
        this.toolbarBackground = toolbarBackground;
        return this;
    }

    public PrivacyPolicyParams setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public PrivacyPolicyParams setWindowColor(int windowColor) {
        this.windowColor = windowColor;
        return this;
    }

    public PrivacyPolicyParams setStatusBarDark(boolean statusBarDark) {
        this.statusBarDark = statusBarDark;
        return this;
    }

    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getChineseUrl() { return chineseUrl; }
    public String getAssetName() { return assetName; }
    public String getChineseAssetName() { return chineseAssetName; }
    public Drawable getToolbarBackground() { return toolbarBackground; }
    public int getTitleColor() { return titleColor; }
    public int getWindowColor() { return windowColor; }
    public boolean isStatusBarDark() { return statusBarDark; }
}
