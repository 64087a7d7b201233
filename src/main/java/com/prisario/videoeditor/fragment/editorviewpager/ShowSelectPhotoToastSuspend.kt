/*
 * Shows the select_over_photo toast; requireContext throws if the fragment is not attached.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import photo.music.video.maker.slideshow.R
import toast.ToastUtils

internal suspend fun EditPhotoFragment.showSelectPhotoLimitToast() {
    ToastUtils.show(requireContext(), getString(R.string.select_over_photo))
}
