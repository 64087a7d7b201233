package com.prisario.videoeditor.adapter

// No-op by default.
fun applySelectDate(listener: MediaAdapterProxy.ItemClickListener?, selectDate: String, isShow: Boolean) {
}
