package com.prisario.videoeditor.fragment

/**
 * A page the clip picker shows in its container (the photo grid in photo-edit mode, the
 * photo/video/folder tabs otherwise): the playback and selection callbacks plus the selection
 * refreshes that SelectClipActivity drives.
 */
interface MediaPickerPage : PlaybackControlListener {

    /** Lets the page pick many clips, numbered in selection order. */
    fun setMakeVideoMode()

    /** A clip taken on [date] was selected or deselected; [mediaType] 1 photo, 2 video. */
    fun notifyDateSelected(date: String, mediaType: Int, selected: Boolean)

    /** Reloads the shown media from the view model. */
    fun refresh()

    /** Redraws the selection marks of the shown cells. */
    fun refreshSelection()

    /** Drops every selection mark. */
    fun clearSelection()

    /** Forgets the per-date selection counts. */
    fun resetState()

    /** Redraws the whole list. */
    fun refreshList()
}
