/*
 * Shows a toolbar above one fragment container; the toolbar has a back arrow and a title that the
 * subclass supplies. In bindView the fragment already in the container is reused, and only when
 * none exists is createFragment's result added.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SingleFragmentWithToolbarBinding
import photo.music.video.maker.slideshow.R

/**
 * 不支持重复生成 fragment
 */
abstract class SingleFragmentWithToolbarActivity :
    ViewBindingActivity<SingleFragmentWithToolbarBinding>() {
    /**
     * Assigned on both branches of bindView, so it is set once bindView returns.
     */
    lateinit var fragment: Fragment

    override fun isLightStatusBar(): Boolean = true

    override fun createBinding(): SingleFragmentWithToolbarBinding =
        SingleFragmentWithToolbarBinding.inflate(layoutInflater)

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        super.bindView(view, savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(getTitleRes())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_black)
        // The navigation arrow acts like the system back button.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        val argFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // Null means no fragment survived recreation, so a new one is created and committed.
        if (argFragment == null) {
            val newFragment = createFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, newFragment)
                .commit()
            fragment = newFragment
        } else {
            fragment = argFragment
        }
    }

    abstract fun createFragment(): Fragment

    @StringRes
    abstract fun getTitleRes(): Int
}
