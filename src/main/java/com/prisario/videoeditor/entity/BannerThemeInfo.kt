/*
 * Holds a banner's full and small image paths with its theme list and optional random settings.
 * The init block copies each constructor argument into its matching property.
 */
package com.prisario.videoeditor.entity

class BannerThemeInfo(bannerPath: String, bannerSmallPath: String, themes: List<String>, random: String? = null, randomGroup: Int = 1) {
    val themes: List<String>
    var bannerPath: String
    var bannerSmallPath: String
    val random: String?
    val randomGroup: Int

    companion object {
        val RANDOM_GROUP = "group"
    }

    init {
        this.bannerPath = bannerPath
        this.bannerSmallPath = bannerSmallPath
        this.themes = themes
        this.random = random
        this.randomGroup = randomGroup
    }
}
