/*
 * Bottom-sheet editor for a start and end time, each typed as minutes, seconds and milliseconds in
 * three separate fields. createContentView fills the fields from selectedStart and selectedEnd.
 * Every button tap then goes through validateTimes, which reparses all six fields into
 * selectedStart and selectedEnd before checking them. The two arrow buttons copy mEndTime into the
 * start or end fields, and the OK button closes the sheet and passes the parsed pair to the
 * listener from setTimeListener. mStartTime is only read to spot a default-constructed instance.
 */
package com.prisario.videoeditor.popupwindow

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat

import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment

import photo.music.video.maker.slideshow.R

import app.dimen.VideoThemeConfig

import toast.ToastUtils

class SetTimePopup(
    private val mStartTime: Long,
    private val mMaxDuration: Long,
    private val mEndTime: Long,
    private var selectedStart: Long,
    private var selectedEnd: Long,
) : LibraryBottomSheetDialogFragment(), View.OnClickListener {
    private val mActivity: BaseActivity get() = requireActivity() as BaseActivity

    /**
     * A no-argument constructor lets the framework recreate the fragment; its placeholder values
     * make createContentView return an empty view.
     */
    constructor() : this(0L, 1L, 0L, 0L, 1L)

    private var startMinInput: EditText? = null
    private var startSecInput: EditText? = null
    private var startMsInput: EditText? = null
    private var endMinInput: EditText? = null
    private var endSecInput: EditText? = null
    private var endMsInput: EditText? = null
    private var startTimeGroup: Group? = null
    private var endTimeGroup: Group? = null
    /**
     * Set through setTimeListener; if it is still null when OK passes validation, the sheet closes
     * and the result goes nowhere.
     */
    private var timeListener: ((Long, Long) -> Unit)? = null

    /**
     * Resolved on first use, which needs the fragment attached so that resources is available.
     */
    private val themeColor = lazy {
        ResourcesCompat.getColor(resources, VideoThemeConfig.getBackgroundColorRes(), null)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {

        // A default-constructed instance has no times to edit
        if (mStartTime == 0L && mMaxDuration == 1L) {
            // Any instance whose mStartTime is 0 and mMaxDuration is 1 gets this empty view, not
            // only default-constructed ones.
            return View(container.context)
        }

        val popup_set_time = inflater.inflate(R.layout.popup_set_time, null)

        startTimeGroup = popup_set_time.findViewById(R.id.start_time_group)
        endTimeGroup = popup_set_time.findViewById(R.id.end_time_group)
        startMinInput = popup_set_time.findViewById(R.id.et_start_min)
        startSecInput = popup_set_time.findViewById(R.id.et_start_sec)
        startMsInput = popup_set_time.findViewById(R.id.et_start_ms)
        endMinInput = popup_set_time.findViewById(R.id.et_end_min)
        endSecInput = popup_set_time.findViewById(R.id.et_end_sec)
        endMsInput = popup_set_time.findViewById(R.id.et_end_ms)

        popup_set_time.findViewById<View>(R.id.iv_start_time_to).setOnClickListener(this)
        popup_set_time.findViewById<View>(R.id.iv_end_time_to).setOnClickListener(this)
        popup_set_time.findViewById<View>(R.id.tv_ok).setOnClickListener(this)
        setStartTimeText(selectedStart)
        setEndTimeText(selectedEnd)
        return popup_set_time
    }

    fun getThemeColor() = themeColor.value

    /**
     * getStyleFlags returns the theme colour, so the background is a solid drawable of that
     * colour.
     */
    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(getStyleFlags())
    }

    override fun getStyleFlags(): Int {
        return getThemeColor()
    }

    override fun isLightNavBar(): Boolean {
        return true
    }

    private fun validateTimes(setStart: Boolean, setEnd: Boolean): Boolean {
        // Blank fields count as "0", so minutes "2", an empty seconds field and milliseconds "5"
        // give "2:0.5".
        val startString = "${startMinInput!!.readFieldText()}:${startSecInput!!.readFieldText()}.${startMsInput!!.readFieldText()}"
        val endString = "${endMinInput!!.readFieldText()}:${endSecInput!!.readFieldText()}.${endMsInput!!.readFieldText()}"
        // Subtracting the parse of "00:00.0" leaves only the time the fields describe, whatever
        // base the parser counts from.
        selectedStart = TimeFormatter.parseTime(startString, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        selectedEnd = TimeFormatter.parseTime(endString, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        // This bound is checked first for all three buttons, so an end past mMaxDuration blocks
        // even the start arrow.
        if (selectedEnd > mMaxDuration) {
            ToastUtils.showToast(activity, (mActivity as BaseActivity).resources.getString(R.string.time_out_of_bound_end))
            return false
        }

        if (setStart) {
            // The start arrow is refused when the end fields already read mEndTime, because
            // copying it would make start equal end.
            if (TextUtils.equals(endString, TimeFormatter.formatTime(mEndTime, "mm:ss.S"))) {
                ToastUtils.showToast(activity, (mActivity as BaseActivity).resources.getString(R.string.start_same_as_end))
                return false
            }
            return true
        } else if (setEnd) {
            // The end arrow is refused when the start fields already read mEndTime, for the same
            // reason.
            if (TextUtils.equals(startString, TimeFormatter.formatTime(mEndTime, "mm:ss.S"))) {
                ToastUtils.showToast(activity, (mActivity as BaseActivity).resources.getString(R.string.start_same_as_end))
                return false
            }
            return true
        } else if (!setStart && !setEnd) {
            // Only the OK path checks ordering, and equal times count as invalid, so start must be
            // strictly below end.
            if (selectedStart >= selectedEnd) {
                ToastUtils.showToast(activity, (mActivity as BaseActivity).resources.getString(R.string.start_more_than_end))
                return false
            }
            return true
        } else {
            return false
        }
    }

    private fun TextView.readFieldText(): String {
        val value = this.text.toString()
        return if (value.isBlank()) "0" else value
    }

    fun setTimeListener(timeListener: ((Long, Long) -> Unit)?) {
        this.timeListener = timeListener
    }

    /**
     * Unlike setStartTimeText, this does not clamp negative times; index 0, 1 and 2 of splitTime's
     * result go to minutes, seconds and milliseconds.
     */
    private fun setEndTimeText(time: Long) {
        val timeArray = TimeFormatter.splitTime(time)
        endMinInput?.setText(timeArray[0])
        endSecInput?.setText(timeArray[1])
        endMsInput?.setText(timeArray[2])
    }

    private fun setStartTimeText(time: Long) {
        // Negative start times are shown as zero.
        val timeArray = TimeFormatter.splitTime(if (time < 0) 0L else time)
        startMinInput?.setText(timeArray[0])
        startSecInput?.setText(timeArray[1])
        startMsInput?.setText(timeArray[2])
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_start_time_to -> {
                if (validateTimes(true, false)) {
                    setStartTimeText(mEndTime)
                }
            }
            R.id.iv_end_time_to -> {
                if (validateTimes(false, true)) {
                    setEndTimeText(mEndTime)
                }
            }
            R.id.tv_ok -> {
                // dismiss() runs before the listener, which receives the values validateTimes just
                // parsed, not the ones the sheet opened with.
                if (validateTimes(false, false)) {
                    dismiss()
                    timeListener?.invoke(selectedStart, selectedEnd)
                }
            }
        }
    }
}
