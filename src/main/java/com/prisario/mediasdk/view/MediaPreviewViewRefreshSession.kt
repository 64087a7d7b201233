/*
 * Recomputes the session phase, suspending until refreshSessionPhase returns.
 */
package com.prisario.mediasdk.view

/**
 * 每次变化时触发刷新；传入的值不使用。
 */
internal suspend fun MediaPreviewView.refreshSessionOnChange(prepared: Boolean) {
    refreshSessionPhase()
}
