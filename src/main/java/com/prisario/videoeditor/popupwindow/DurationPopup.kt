/*
 * Bottom-sheet dialog for picking a duration in seconds, which it hands to a caller's callback
 * together with an apply-all flag. setPopupArguments must run before the view is created, or
 * createContentView returns an empty View. The seek bar works in tenths of a second (progress
 * 2..100, so 0.2s to 10s). Longer values up to 3600s are typed in a separate text dialog, opened
 * from the edit icon or by dragging to the end of the bar. The field duration is the shared state:
 * the seek bar listeners, the text watcher, confirmInput and onClick all write it, and OK reads
 * it.
 */
package com.prisario.videoeditor.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.config.AppConstants
import app.dimen.VideoThemeConfig
import toast.ToastUtils
import app.util2.StringUtils
import app.util2.StringUtils2
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.FloatRangeInputFilter
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.view.seekbar.DurationSeekBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import java.util.Locale

@Suppress("UNCHECKED_CAST")
class DurationPopup : LibraryBottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Evaluated on every access, so it throws while the fragment is detached, and it assumes the
     * host is a BaseActivity.
     */
    private val mActivity: BaseActivity get() = requireActivity() as BaseActivity

    /**
     * Seconds; whatever value is here when OK is tapped goes to the callback.
     */
    private var duration = 0F
    private lateinit var itemCallback: (isApplyAll: Boolean, duration: Float) -> Unit? // 传参回调
    private var applyAll = false
    /**
     * Milliseconds, as updateSeekBar divides it by 1000 for seconds and by 100 for tenths.
     */
    private var initialDuration = 0L
    private lateinit var seekBar: DurationSeekBar
    private lateinit var applyAllLayout: ViewGroup
    private lateinit var applyAllSwitch: Switch
    private lateinit var durationLabel: TextView

    /**
     * Set only once showDurationDialog has run; confirmInput and onClick dereference it with !!,
     * so they depend on that.
     */
    private var durationInput: EditText? = null

    val backgroundColor by lazy {
        ResourcesCompat.getColor(
            resources,
            VideoThemeConfig.editBackgroundColor,
            null
        )
    }

    /**
     * The switch reflects the stored preference, not the applyAll argument, which only controls
     * whether the row is visible.
     */
    private fun syncApplyAllSwitch() {
        applyAllSwitch.isChecked = SharedPreferencesUtil.getBoolean("image_duration_apply_all", false)
    }

    /**
     * Both OK and the keyboard Done action go through confirmInput, and the dialog closes only
     * when the input is accepted.
     */
    private fun showDurationDialog() {
        val root = (mActivity as BaseActivity?)!!.layoutInflater
            .inflate(R.layout.pop_main_more_duration_layout, null)
        val editDialog = DialogUtils2.createViewDialog(mActivity, root)

        durationInput = root.findViewById(R.id.more_duration_txt)
        val ok = root.findViewById<TextView>(R.id.ok)
        val cancel = root.findViewById<TextView>(R.id.cancel)
        // The filter admits values up to 10000, but confirmInput still rejects anything above
        // 3600.
        durationInput?.filters = arrayOf<InputFilter>(
            FloatRangeInputFilter(0.0f, 10000.0f)
        )

        durationInput?.isFocusableInTouchMode = true
        durationInput?.requestFocus()

        // Open the keyboard shortly after the dialog is set up
        (mActivity as LifecycleOwner).lifecycleScope.launch(Dispatchers.Default) {
            delay(150)
            withContext(Dispatchers.Main) {
                val imm =
                    durationInput?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(durationInput, 0)
            }
        }
        ok.setOnClickListener {
            confirmInput {
                editDialog.dismiss()
            }
        }

        durationInput?.setText(duration.toString())
        // Puts the caret after the prefilled value.
        durationInput?.setSelection(durationInput?.text?.length!!)
        durationInput?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmInput {
                    editDialog.dismiss()
                }
            }
            // Returning false leaves the editor's default handling of the action in place.
            false
        }

        durationInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every edit writes straight into duration, so a typed value stays there even if
            // Cancel is pressed afterwards. Empty text or a lone "." is skipped because it cannot
            // be parsed, and a parse failure is logged and leaves duration unchanged.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (StringUtils.isEmpty(s.toString()) || s.toString() == ".") {
                        return
                    }
                    val inputDuration = String.format(Locale.ENGLISH, s.toString()).toFloat()
                    duration = inputDuration
                    durationInput?.setSelection(s.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        cancel.setOnClickListener { editDialog.dismiss() }
        editDialog.show()
        val window = editDialog.window!!
        // Keeps the keyboard from resizing or panning the dialog window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        DialogUtils2.applyLightDialogWindow(mActivity, editDialog)
    }

    /**
     * Values above 10s pin the bar at its end and show the stored duration; otherwise the bar
     * moves to tenths. For example, 15000 ms gives 15 > 10, so progress is 100 with label
     * "<duration>s", while 3500 ms gives progress 35.
     */
    private fun updateSeekBar(timeMs: Long) {
        if (timeMs / 1000 > 10) {
            seekBar.setCurrentTime(100)
            durationLabel.text = "${duration}s"
            return
        }
        duration = StringUtils2.millisToSeconds(timeMs)
        seekBar.setCurrentTime((timeMs / 100).toInt())
        durationLabel.text = "${seekBar.getCurTime()}s"
    }

    /**
     * Validates the typed text, updates the label and seek bar, and runs callback only for
     * accepted values. For example, "0.1" is rejected by the < 0.2 branch, "4" sets progress 40,
     * and "12.5" updates only the label because the bar cannot show it.
     */
    private fun confirmInput(callback: () -> Unit): Boolean {
        if (StringUtils.isEmpty(durationInput!!.text.toString()) || durationInput!!.text.toString() == ".") {
            ToastUtils.show(mActivity, (mActivity as BaseActivity).resources.getString(R.string.duration_tip, AppConstants.MAX_DURATION))
            return false
        }
        val imm =
            (mActivity as BaseActivity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(durationInput!!.windowToken, 0)
        duration = if (TextUtils.isEmpty(durationInput!!.text.toString())) {
            0F
        } else String.format(
            Locale.ENGLISH,
            durationInput!!.text.toString()
        ).toFloat()

        duration.let {
            when {
                it > 3600F -> {
                    ToastUtils.show(mActivity, (mActivity as BaseActivity).resources.getString(R.string.duration_tip, AppConstants.MAX_DURATION))
                    return false
                }
                it < 0.2 -> {
                    ToastUtils.show(mActivity, (mActivity as BaseActivity).resources.getString(R.string.duration_tip, AppConstants.MAX_DURATION))
                    return false
                }
                // Above the bar's range, so the bar is left where it was.
                it > 10f -> {
                    durationLabel.text = "${duration}s"
                }
                it >= 0.1 && it <= 10f -> {
                    durationLabel.text = "${duration}s"
                    val progress = (duration * 10).toInt()
                    seekBar.setProgress(progress)
                    seekBar.setCurrentTime(progress)
                }
                else -> {
                    ToastUtils.show(mActivity, (mActivity as BaseActivity).resources.getString(R.string.duration_tip, AppConstants.MAX_DURATION))
                    return false
                }
            }
            // Reached only by the two accepting branches; every rejecting branch has already
            // returned false.
            callback.invoke()
            return true
        }
    }

    /**
     * Falls back to an empty view when setPopupArguments was never called, such as when the system
     * recreates the fragment.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        if (!this::itemCallback.isInitialized) return View(container.context)
        val rootView = (mActivity as BaseActivity).layoutInflater.inflate(R.layout.image_duration_popwindow_layout, null)!!

        seekBar = rootView.findViewById(R.id.duration_seekbar)
        // The bar runs from 2 to 100 tenths, that is 0.2s to 10s.
        seekBar.setRange(2, 100)
        applyAllLayout = rootView.findViewById(R.id.ll_applyall)
        applyAllSwitch = rootView.findViewById(R.id.switch_image_duration)
        durationLabel = rootView.findViewById(R.id.tv_image_duration)

        // duration is set before updateSeekBar because its over-10s branch displays duration
        // rather than deriving it.
        duration = StringUtils2.millisToSeconds(initialDuration)
        updateSeekBar(initialDuration)

        seekBar.setOnProgressListener(object : DurationSeekBar.ProgressListener{
            override fun onDragStart() {

            }

            override fun onDragEnd(progress: Int) {
                seekBar.setProgress(progress)
                duration = StringUtils2.scaleBy(progress.toLong(), 10)
                durationLabel.text = "${StringUtils2.scaleBy(progress.toLong(), 10)}s"
                // Reaching the bar's maximum of 10s opens the text dialog so a longer value can be
                // entered.
                if (progress == 100) {
                    showDurationDialog()
                }
            }

            override fun onProgress(progress: Int) {
                seekBar.setProgress(progress)
                duration = StringUtils2.scaleBy(progress.toLong(), 10)
                durationLabel.text = "${duration}s"
            }

        })


        rootView.findViewById<View>(R.id.iv_edit_label).setOnClickListener {
            showDurationDialog()
        }

        // With a custom theme the tap only shows a toast and the sheet stays open. Otherwise the
        // sheet is dismissed before the callback receives the switch state and duration, even when
        // the apply-all row is hidden.
        rootView.findViewById<View>(R.id.tv_ok).setOnClickListener {
            if (DraftRepository.hasCustomTheme()) {
                ToastUtils.show(mActivity, (mActivity as BaseActivity).resources.getString(R.string.theme_not_support_duration))
                return@setOnClickListener
            }
            dismiss()
            if (this::itemCallback.isInitialized) {
                itemCallback.invoke(applyAllSwitch.isChecked, duration)
            }
        }

        // The apply-all row is shown only when the caller asked for it.
        if (applyAll) {
            applyAllLayout.visibility = View.VISIBLE
        } else {
            applyAllLayout.visibility = View.GONE
        }
        syncApplyAllSwitch()

        return rootView
    }

    fun setPopupArguments(applyAll: Boolean, initialDuration: Long, itemCallback: (isApplyAll: Boolean, duration: Float) -> Unit) {
        this.applyAll = applyAll
        this.initialDuration = initialDuration
        this.itemCallback = itemCallback
    }

    /**
     * getStyleFlags here returns the theme's background colour int, so the sheet gets a solid
     * background in that colour.
     */
    override fun getBackgroundDrawable(): Drawable {
        val flags = getStyleFlags()
        val colorDrawable = ColorDrawable(flags)
        return colorDrawable
    }

    override fun getStyleFlags(): Int {
        return backgroundColor
    }

    override fun isLightNavBar(): Boolean {
        return true
    }

    /**
     * Plus and minus buttons of the duration editor. Plus refuses to step once duration is above
     * 36000. Minus decrements first and, if the result drops below 1, clamps to 1 and returns
     * without updating the text: 1.5 becomes 1 while the field still shows 1.5.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.more_duration_jia -> {
                if (duration > 36000F) {
                    ToastUtils.show(mActivity, (mActivity as BaseActivity).resources.getString(R.string.duration_tip, AppConstants.MAX_DURATION))
                    return
                }
                duration += 1.0f
                durationInput!!.setText("" + duration)
            }
            R.id.more_duration_jian -> {
                if (--duration < 1f) {
                    duration = 1f
                    return
                }
                durationInput!!.setText("" + duration)
            }
        }
    }
}
