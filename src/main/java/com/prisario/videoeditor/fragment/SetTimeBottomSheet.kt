/*
 * Shows a bottom sheet with two rows of minute, second and millisecond fields, a start row and an
 * end row, and hands the values to a host that implements SetTimePopupActivity. In onResume the
 * sheet fills both rows from the host's getTimeRange. The OK button and the two time buttons each
 * send all six fields to the host as strings. A non-negative value from setStartTime or setEndTime
 * is written back into the matching row. OK closes the sheet only when confirmTimes returns true.
 */
package com.prisario.videoeditor.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisario.videoeditor.databinding.MusicCutTimeSimpleLayoutBinding
import com.prisario.videoeditor.utils.TimeFormatter
import toolkit.KeyboardUtils
import photo.music.video.maker.slideshow.R
import app.util2.StringUtils

class SetTimeBottomSheet : BaseBottomSheet<MusicCutTimeSimpleLayoutBinding>(),
    View.OnClickListener {
    lateinit var eActivity: SetTimePopupActivity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is the activity when it implements the interface, otherwise the parent
        // fragment; if neither implements it, the cast throws when the sheet attaches.
        eActivity = (if (context is SetTimePopupActivity) context else parentFragment) as SetTimePopupActivity
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.rl_ok -> {
                val timeValues = timeValues
                // When the host rejects the times, the sheet stays open so the user can correct
                // them.
                if (eActivity.confirmTimes(timeValues)) {
                    dismiss()
                }
            }

            R.id.start_image_to_pasue_time -> {
                val mm =
                    eActivity.setStartTime(timeValues)
                // A negative return leaves the start fields as typed; any other value is split
                // back into the three start fields.
                if (mm >= 0) {
                    setTopTime(mm)
                }
            }

            R.id.end_image_to_pasue_time -> {
                val mm =
                    eActivity.setEndTime(timeValues)
                if (mm >= 0) {
                    setBottomTime(mm)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Index 0 fills the start row and index 1 the end row, so the fields are reset from the
        // host on every resume.
        val ints = eActivity.getTimeRange()

        setTopTime(ints[0])
        setBottomTime(ints[1])
    }

    private fun setTopTime(mm: Long) {
        // Parts 0, 1 and 2 of splitTime go to the minute, second and millisecond fields in that
        // order.
        val ss = TimeFormatter.splitTime(mm)
        binding.minEdit.setText(ss[0])
        binding.secEdit.setText(ss[1])
        binding.editMs.setText(ss[2])
    }

    private fun setBottomTime(mm: Long) {
        val ss = TimeFormatter.splitTime(mm)
        binding.bottomMinEdit.setText(ss[0])
        binding.bottomSecEdit.setText(ss[1])
        binding.bottomEditMs.setText(ss[2])
    }

    lateinit var binding: MusicCutTimeSimpleLayoutBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): LinearLayout {
        binding =
            MusicCutTimeSimpleLayoutBinding.inflate(inflater, container, false)
        binding.rlOk.setOnClickListener(this)
        binding.startImageToPauseTime.setOnClickListener(this)
        binding.endImageToPauseTime.setOnClickListener(this)

        for (editText in listOf(
            binding.minEdit,
            binding.secEdit,
            binding.editMs,
            binding.bottomMinEdit,
            binding.bottomSecEdit,
            binding.bottomEditMs
        )) {
            // When any field gains focus, the dialog is forced to the expanded state so the whole
            // sheet is shown while typing.
            editText.onFocusChangeListener =
                OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        val bottomSheetDialog =
                            dialog as BottomSheetDialog
                        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
        }
        return binding.root
    }
    /**
     * Slots 0 to 2 hold the start minutes, seconds and milliseconds and slots 3 to 5 the end ones;
     * every slot is filled, so no element is null.
     */
    val timeValues: Array<String?>
        get() {
            val ss = arrayOfNulls<String>(6)
            ss[0] = textOrZero(binding.minEdit)
            ss[1] = textOrZero(binding.secEdit)
            ss[2] = textOrZero(binding.editMs)
            ss[3] = textOrZero(binding.bottomMinEdit)
            ss[4] = textOrZero(binding.bottomSecEdit)
            ss[5] = textOrZero(binding.bottomEditMs)
            return ss
        }

    private fun textOrZero(textView: TextView): String {
        val text = textView.text.toString()
        // An empty field is reported as "0", so a blank seconds box with 5 minutes gives "5", "0"
        // and the millisecond text.
        return if (StringUtils.isEmpty(text)) "0" else text
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A sheet already registered under the same tag is not shown a second time.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag)
        }
    }

    interface SetTimePopupActivity {
        fun setEndTime(time: Array<String?>): Long
        fun setStartTime(time: Array<String?>): Long
        fun confirmTimes(time: Array<String?>): Boolean
        fun getTimeRange(): LongArray
    }

    override fun dismiss() {
        val editTextList = listOf(
            binding.minEdit,
            binding.secEdit,
            binding.editMs,
            binding.bottomMinEdit,
            binding.bottomSecEdit,
            binding.bottomEditMs
        )
        for (editText in editTextList) {
            // The loop stops at the first field whose soft keyboard is shown and hides it before
            // the dialog closes.
            if (KeyboardUtils.isSoftInputShown(editText, context)) {
                KeyboardUtils.hideSoftInput(editText, context)
                break
            }
        }
        super.dismiss()
    }
}
