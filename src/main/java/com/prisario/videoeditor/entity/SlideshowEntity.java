/*
 * Holds one theme entry's data. Every field is public and also reached through a matching getter
 * and setter, so both routes read and write the same storage. Nothing here validates or derives a
 * value: paths, music numbers and flags are exactly what the caller stored, and unset fields keep
 * their Java defaults (null, 0, false). The only collection, the tag list, is created once per
 * instance and handed out live.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme as the theme pages and the editor list it: the engine theme, where its package and music live, and its store flags.
 */
public class SlideshowEntity implements java.io.Serializable {
    public String name;
    public String path;
    public ThemeEnum themeEnum;
    /**
     * Plain int defaulting to 0; nothing here keeps it unique or within any range.
     */
    public int index;
    public String zipPath;
    public String resName;
    public String resRequestPath;
    public String resLocalPath;
    public String pagPreviewPath;
    public String pagPreviewDetailPath;
    public RatioType previewType;
    public String musicName;
    public String musicDownPath;
    public String musicLocalPath;
    /**
     * These three music ints default to 0 when unset, and nothing here checks them against the
     * music file or bounds them.
     */
    public int musicStartIndex;
    public int musicBeatPart;
    public int musicBeatClips;
    public int animType;
    public int themeConstanType;
    public long size;
    /**
     * isVip and isHot both stay false until a setter or a direct field write changes them.
     */
    public boolean isVip;
    public boolean isHot;
    /**
     * False unless set, so the music length plays no part until a caller turns this on.
     */
    public boolean useMusicDuration;
    /** Drawable shown for an entry that has no theme enum (a fixed list item). */
    public int themeRes;
    /** Tags from the theme-tag catalogue; replaced whenever the tag index is rebuilt. */
    private final List<String> tags = new ArrayList<>();

    /**
     * Leaves every field at its Java default; the tags list still exists because its initializer
     * runs for every constructor.
     */
    public SlideshowEntity() {
    }

    /**
     * Fills only name, path and themeEnum; everything else, such as index, previewType, the music
     * fields and the flags, keeps its default.
     */
    public SlideshowEntity(String name, String path, ThemeEnum themeEnum) {
        this.name = name;
        this.path = path;
        this.themeEnum = themeEnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    public void setThemeEnum(ThemeEnum themeEnum) {
        this.themeEnum = themeEnum;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResRequestPath() {
        return resRequestPath;
    }

    public void setResRequestPath(String resRequestPath) {
        this.resRequestPath = resRequestPath;
    }

    public String getResLocalPath() {
        return resLocalPath;
    }

    public void setResLocalPath(String resLocalPath) {
        this.resLocalPath = resLocalPath;
    }

    public String getPagPreviewPath() {
        return pagPreviewPath;
    }

    public void setPagPreviewPath(String pagPreviewPath) {
        this.pagPreviewPath = pagPreviewPath;
    }

    public String getPagPreviewDetailPath() {
        return pagPreviewDetailPath;
    }

    public void setPagPreviewDetailPath(String pagPreviewDetailPath) {
        this.pagPreviewDetailPath = pagPreviewDetailPath;
    }

    public RatioType getPreviewType() {
        return previewType;
    }

    public void setPreviewType(RatioType previewType) {
        this.previewType = previewType;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicDownPath() {
        return musicDownPath;
    }

    public void setMusicDownPath(String musicDownPath) {
        this.musicDownPath = musicDownPath;
    }

    public String getMusicLocalPath() {
        return musicLocalPath;
    }

    public void setMusicLocalPath(String musicLocalPath) {
        this.musicLocalPath = musicLocalPath;
    }

    public int getMusicStartIndex() {
        return musicStartIndex;
    }

    public void setMusicStartIndex(int musicStartIndex) {
        this.musicStartIndex = musicStartIndex;
    }

    public int getMusicBeatPart() {
        return musicBeatPart;
    }

    public void setMusicBeatPart(int musicBeatPart) {
        this.musicBeatPart = musicBeatPart;
    }

    public int getMusicBeatClips() {
        return musicBeatClips;
    }

    public void setMusicBeatClips(int musicBeatClips) {
        this.musicBeatClips = musicBeatClips;
    }

    public int getAnimType() {
        return animType;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public int getThemeConstanType() {
        return themeConstanType;
    }

    public void setThemeConstanType(int themeConstanType) {
        this.themeConstanType = themeConstanType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The getter isVip() reads the field of the same name and setVip writes it, so bean-style
     * tools see the property as vip.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public boolean isUseMusicDuration() {
        return useMusicDuration;
    }

    public void setUseMusicDuration(boolean useMusicDuration) {
        this.useMusicDuration = useMusicDuration;
    }

    /**
     * Returns the live list, not a copy: adding to it or clearing it changes this entity directly.
     * Because the field is final, the list object itself is never swapped, only its contents.
     */
    public List<String> getTags() {
        return tags;
    }
}
