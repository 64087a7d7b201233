package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import photo.music.video.maker.slideshow.R

/** The launcher: the splash screen over BaseWelcomeActivity, which starts the loading that leads to Home. */
class WelcomeActivity : BaseWelcomeActivity() {
    override fun isSplashReady(): Boolean = true

    override fun getLayoutResId(): Int = R.layout.activity_welcome_layout

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        initAndLoad()
    }
}
