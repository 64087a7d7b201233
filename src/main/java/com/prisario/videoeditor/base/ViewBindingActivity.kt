/*
 * Activity base that inflates a typed view binding and uses its root as the content view, so
 * subclasses supply only `createBinding`. The `binding` field stays uninitialized until
 * `createContentView` runs, and the three binding checks report whether that has happened.
 */
package com.prisario.videoeditor.base

import android.view.View

import androidx.viewbinding.ViewBinding

/**
 * Activity基类，使用ViewBinding
 */
abstract class ViewBindingActivity<B : ViewBinding> : BaseActivity() {
    lateinit var binding:B
    val isBindingInitialized: Boolean
        get() = ::binding.isInitialized
    fun hasBinding(): Boolean = ::binding.isInitialized
    val hasBinding: Boolean
        get() = ::binding.isInitialized

    /**
     * 创建绑定对象
     */
    abstract fun createBinding(): B

    /**
     * Returns 0 and is final, because content comes from the binding root in `createContentView`
     * instead.
     */
    final override fun getLayoutResId(): Int {
        // 布局在createContentView中直接处理
        return 0
    }

    final override fun createContentView(): View {
        binding = createBinding()
        // 使用binding.root作为内容视图
        if (shouldFitSystemWindows()){
            binding.root.fitsSystemWindows = true
        }
        return binding.root
    }
}
