/*
 * Inflates PvMusicFragmentBinding as this fragment's view and adds no behaviour beyond
 * ViewBindingFragment.
 */
package com.prisario.videoeditor.fragment

import android.view.LayoutInflater
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.PvMusicFragmentBinding

class PVMusicFragment : ViewBindingFragment<PvMusicFragmentBinding>() {

    override fun createBinding(inflater: LayoutInflater): PvMusicFragmentBinding {
        return PvMusicFragmentBinding.inflate(inflater)
    }
}
