/*
 * Plain bean for one app-wall entry: strings from the gift feed describe the app and where it
 * links, and integer counters record how often it was shown in each placement and clicked. Nothing
 * here parses the feed or stores the counters; only getType derives a value, turning the text app
 * type into a number, and toString identifies the entry by package and title.
 */
package com.prisario.appwall;

/**
 * One app of the gift (app wall) list: what the gift feed describes (title, texts, images, store
 * link, package, type, target) and the local counters of how often it was shown or clicked.
 */
public class GiftEntity {

    private String title;
    private String detail;
    private String iconPath;
    private String posterPath;
    private String marketUrl;
    private String packageName;
    /**
     * Kept as text; read it as a number through getType.
     */
    private String appType;
    private String showTarget;
    private String version;
    private int index;
    private int rateCount;
    private int displayCount;
    /**
     * These per-placement counters and the ones below start at 0 and change only through their
     * setters, with no range checks.
     */
    private int listCount;
    private int dialogCount;
    private int sidebarCount;
    private int interstitialCount;
    private int bannerCount;
    private int clicked;
    private int clickCount;
    private boolean updated;

    /**
     * The accessors store and return values as given, with no checks.
     */
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    /** The icon's URL (the feed's image base URL plus its icon path). */
    public String getIconUrl() { return iconPath; }
    public String getPosterPath() { return posterPath; }
    public void setPosterPath(String posterPath) { this.posterPath = posterPath; }
    public String getMarketUrl() { return marketUrl; }
    public void setMarketUrl(String marketUrl) { this.marketUrl = marketUrl; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getAppType() { return appType; }
    public void setAppType(String appType) { this.appType = appType; }

    /** The feed's app type as a number; 0 when it is missing or not a number. */
    public int getType() {
        try {
            // trim() lets padded values parse, so " 3 " gives 3, while "3a" or "2147483648" (past
            // int range) throws and falls through to 0, as does null.
            return appType == null ? 0 : Integer.parseInt(appType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getShowTarget() { return showTarget; }
    public void setShowTarget(String showTarget) { this.showTarget = showTarget; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getRateCount() { return rateCount; }
    public void setRateCount(int rateCount) { this.rateCount = rateCount; }
    public int getDisplayCount() { return displayCount; }
    public void setDisplayCount(int displayCount) { this.displayCount = displayCount; }
    public int getListCount() { return listCount; }
    public void setListCount(int listCount) { this.listCount = listCount; }
    public int getDialogCount() { return dialogCount; }
    public void setDialogCount(int dialogCount) { this.dialogCount = dialogCount; }
    public int getSidebarCount() { return sidebarCount; }
    public void setSidebarCount(int sidebarCount) { this.sidebarCount = sidebarCount; }
    public int getInterstitialCount() { return interstitialCount; }
    public void setInterstitialCount(int interstitialCount) { this.interstitialCount = interstitialCount; }
    public int getBannerCount() { return bannerCount; }
    public void setBannerCount(int bannerCount) { this.bannerCount = bannerCount; }
    public int getClicked() { return clicked; }
    public void setClicked(int clicked) { this.clicked = clicked; }
    public int getClickCount() { return clickCount; }
    public void setClickCount(int clickCount) { this.clickCount = clickCount; }
    public boolean isUpdated() { return updated; }
    public void setUpdated(boolean updated) { this.updated = updated; }

    @Override
    public String toString() {
        // Shows only the package and title, so two entries with the same package and title print
        // alike.
        return "GiftEntity{" + packageName + ", " + title + "}";
    }
}
