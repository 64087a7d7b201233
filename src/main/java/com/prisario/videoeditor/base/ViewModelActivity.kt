/*
 * Adds a view model to the binding activity, assigning it in `prepareWindow` through the
 * subclass's `createViewModel`.
 */
package com.prisario.videoeditor.base

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

/**
 * 集成ViewModel的Activity基类
 */
abstract class ViewModelActivity<VM : ViewModel, B : ViewBinding> : ViewBindingActivity<B>() {
    lateinit var viewModel: VM

    override fun prepareWindow() {
        viewModel = createViewModel()
    }

    /**
     * 创建ViewModel
     */
    abstract fun createViewModel(): VM
}
