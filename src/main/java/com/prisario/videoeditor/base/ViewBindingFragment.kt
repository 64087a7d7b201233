/*
 * Fragment base that builds its root view from a typed view binding created by the subclass.
 * `binding` is assigned only when `createRootView` runs; `hasBinding` lets callers check that
 * first.
 */
package com.prisario.videoeditor.base

import android.view.LayoutInflater
import android.view.View

import androidx.viewbinding.ViewBinding

/**
 * Fragment基类，使用ViewBinding
 */
abstract class ViewBindingFragment<B : ViewBinding> : BaseFragment() {
    lateinit var binding: B
    private var layoutResId: Int = 0


    fun hasBinding(): Boolean = ::binding.isInitialized
    val hasBinding: Boolean
        get() = ::binding.isInitialized

    /**
     * 创建绑定对象
     */
    abstract fun createBinding(inflater: LayoutInflater): B

    /**
     * `layoutResId` is never changed in this class, so this always returns 0.
     */
    final override fun getLayoutId(): Int {
        // 布局在createContentView中直接处理
        return layoutResId
    }

    final override fun createRootView(inflater: LayoutInflater): View {
        binding = createBinding(inflater)
        // 使用binding.root作为内容视图
        return binding.root
    }
}
