/*
 * Screen for setting how long one media item is shown. DurationPreviewContact launches it with a
 * MediaEntity and reports success as true. The seek bar works in tenths of a second from 0.2 s to
 * 10 s. At the bar's top value, or via the edit label, a popup opens where a longer value can be
 * typed or stepped with minus and plus buttons. On OK, VM.duration in seconds is written to
 * DraftRepository's current clip in milliseconds and RESULT_OK is returned. VM keeps the duration
 * and entity in the activity's ViewModel.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityDurationBinding
import com.prisario.videoeditor.databinding.PopWindowMoreDurationLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.FloatRangeInputFilter as DecimalInputFilter
import com.prisario.videoeditor.view.CustomPopWindow
import com.prisario.videoeditor.view.seekbar.DurationSeekBar
import app.util2.StringUtils
import app.util2.StringUtils2
import f5.MusicBindParams
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import photo.music.video.maker.slideshow.R
import rm.AppConstants
import yn.UtilsKeyboard
import yn.toast

class DurationActivity : ViewBindingActivity<ActivityDurationBinding>(), View.OnClickListener {
    /**
     * Besides building the intent, createIntent stores the entity as DraftRepository's current
     * entity. parseResult yields true only for RESULT_OK.
     */
    class DurationPreviewContact : ActivityResultContract<MediaEntity, Boolean>() {
        override fun createIntent(context: Context, input: MediaEntity): Intent {
            val pre = Intent(context, DurationActivity::class.java)
            DraftRepository.setCurrentEntity(input)
            pre.putExtra("operate_mediaitem", input)
            return pre
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == RESULT_OK
        }
    }
    /**
     * duration is in seconds. mediaEntity must be set by handleNewIntent before initView reads its
     * path.
     */
    class VM : ViewModel(){
        var duration = 0.0f
        lateinit var mediaEntity: MediaEntity
    }
    val viewModel: VM by viewModels()
    lateinit var moreDurationWindow: CustomPopWindow
    /**
     * Snapshot taken each time the popup opens; applyDuration puts it back into VM.duration when
     * the typed value is rejected.
     */
    private var acceptedDuration = 0f
    /**
     * Inflated once and reused every time the popup is rebuilt.
     */
    val moreDurationBinding: PopWindowMoreDurationLayoutBinding by lazy { PopWindowMoreDurationLayoutBinding.inflate(layoutInflater) }

    override fun handleNewIntent(intent: Intent?) {
        intent?:run { finish();return }
        // The cast throws if the extra is missing or is not a MediaEntity.
        viewModel.mediaEntity = intent.getSerializableExtra("operate_mediaitem") as MediaEntity
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        Glide.with(this)
            .load(viewModel.mediaEntity.path)
            .priority(Priority.HIGH)
            .placeholder(BitmapDrawable(PhotoMediaItem.getDefaultBitmap()))
            .into(binding.imageToPreview)

        binding.back.setOnClickListener(this)
        // Bar values are tenths of a second, so 2..100 spans 0.2 s to 10 s.
        binding.durationSeekBar.setRange(2, 100)
        val duration: Long = viewModel.mediaEntity.duration
        viewModel.duration = StringUtils2.millisToSeconds(duration)
        // Integer division. 15000 ms gives 15 > 10, so the bar is pinned at 100 and the label
        // shows the real seconds. 4500 ms gives 4, so the bar is set to 45, which is 4.5 s.
        if (duration / 1000 > 10) {
            binding.durationSeekBar.setCurrentTime(100)
            binding.tvImageDuration.text = viewModel.duration.toString() + "s"
        } else {
            binding.durationSeekBar.setCurrentTime((duration / 100).toInt())
            binding.tvImageDuration.text = binding.durationSeekBar.getCurTime().toString() + "s"
        }
        binding.durationSeekBar.setOnProgressListener(object : DurationSeekBar.ProgressListener {
            // Converts the bar value with divisor 10; for example, 37 becomes 3.7 s.
            override fun onProgress(progress: Int) {
                binding.durationSeekBar.setProgress(progress)
                viewModel.duration = StringUtils2.divideToFloat(progress.toLong(), 10)
                binding.tvImageDuration.text =
                    viewModel.duration.toString() + "s"
            }

            override fun onDragEnd(progress: Int) {
                binding.durationSeekBar.setProgress(progress)
                val tenths = progress.toLong()
                viewModel.duration = StringUtils2.divideToFloat(tenths, 10)
                binding.tvImageDuration.text =
                    StringUtils2.divideToFloat(tenths, 10).toString() + "s"
                // Releasing the drag at the top of the bar opens the popup for longer durations.
                if (progress == 100) {
                    initViews()
                }
            }

            override fun onDragStart() {}
        })

        binding.ivEditLabel.setOnClickListener { initViews() }
        binding.tvOk.setOnClickListener {
            // Projects with a custom theme refuse the change and keep the screen open.
            if (DraftRepository.hasCustomTheme()) {
                toast(resources.getString(R.string.theme_not_support_duration))
                return@setOnClickListener
            }
            val clip = DraftRepository.getCurrentClip()
            // Seconds to ms, e.g. 3.7 becomes 3700. If there is no current clip, nothing is
            // written but RESULT_OK is still returned.
            clip?.duration = (viewModel.duration * 1000).toLong()
            setResult(RESULT_OK, intent)
            onBackPressed()
        }

    }

    /**
     * Builds and shows the popup. Each call rebuilds the window and attaches listeners again to
     * the same lazily inflated views.
     */
    private fun initViews() {
        acceptedDuration = viewModel.duration
        moreDurationBinding.moreDurationJian.setOnClickListener(this)
        moreDurationBinding.moreDurationJia.setOnClickListener(this)
        val etText = moreDurationBinding.moreDurationTxt
        etText.setOnClickListener(this)
        // The input filter is given a range of 0 to 10000; applyDuration applies its own tighter
        // limits.
        etText.filters = arrayOf<InputFilter>(
            DecimalInputFilter(0f, 10000f)
        )
        etText.isFocusableInTouchMode = true
        etText.requestFocus()
        // Shows the keyboard 500 ms later from the timer's thread, giving the popup time to
        // appear; the timer then cancels itself.
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(moreDurationBinding.moreDurationTxt, 0)
                    timer.cancel()
                }
            },
            500
        )
        moreDurationBinding.rlMoreDurationOk.setOnClickListener(this)

        moreDurationBinding.moreDurationTxt.setText("" + viewModel.duration)
        moreDurationBinding.moreDurationTxt.setSelection(moreDurationBinding.moreDurationTxt.getText().length)
        // The Done key validates the input. Returning false leaves the IME's default handling in
        // place.
        moreDurationBinding.moreDurationTxt.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                applyDuration()
            }
            false
        }
        moreDurationBinding.moreDurationTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Keeps VM.duration in step with the typing. Blank text and a lone "." are skipped,
            // and text that fails to parse is caught, leaving the previous value.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (!StringUtils.isBlankText(s.toString()) && s.toString() != ".") {
                        viewModel.duration = String.format(
                            Locale.ENGLISH,
                            s.toString()
                        ).toFloat()
                        moreDurationBinding.moreDurationTxt.setSelection(s.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        moreDurationWindow = CustomPopWindow.Builder(this)
            .setContentView(moreDurationBinding.getRoot())
            .setDimBackground(MusicBindParams.getDimBackground())
            .setDimAlpha(0.5f)
            .setFullScreen(true)
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            .setSize(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            .setAnimationStyle(R.style.my_popwindow)
            .setDismissAction { hideKeyboard(this) }
            .build()
        // The keyboard is hidden through the dismiss action registered on the builder.
        moreDurationWindow.setClearOverlay(false)
        moreDurationWindow.showAtLocation(binding.contentTitle, Gravity.BOTTOM, 0, 0)
    }

    private fun hideKeyboard(activity: DurationActivity) {
        UtilsKeyboard.hide(activity.moreDurationBinding.moreDurationTxt, activity)
    }

    /**
     * Validates the typed value and returns true only after it is accepted and the popup is
     * dismissed. Rejected values restore acceptedDuration, show the tip and keep the popup open.
     */
    private fun applyDuration(): Boolean {
        val content = moreDurationBinding.moreDurationTxt.getText().toString()
        if (StringUtils.isBlankText(content) || content == ".") {
            toast(resources.getString(R.string.duration_tip, AppConstants.maxDuration))
            return false
        }
        val imm: InputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            moreDurationBinding.moreDurationTxt.windowToken,
            0
        )
        viewModel.duration =
            if (TextUtils.isEmpty(moreDurationBinding.moreDurationTxt.getText().toString())
            ) "0.0".toFloat() else String.format(
                Locale.ENGLISH,
                moreDurationBinding.moreDurationTxt.getText()
                    .toString()
            ).toFloat()

        // Limits are 0.2 s to 3600 s. The final else catches values for which no comparison holds,
        // such as NaN.
        if (viewModel.duration > 3600) {
            viewModel.duration = acceptedDuration
            toast(resources.getString(R.string.duration_tip, AppConstants.maxDuration))
            return false
        } else if (viewModel.duration < 0.2) {
            viewModel.duration = acceptedDuration
            toast(resources.getString(R.string.duration_tip, AppConstants.maxDuration))
            return false
        } else if (viewModel.duration > 10) {
            moreDurationBinding.moreDurationTxt.setText(viewModel.duration.toString() + "s")
        } else if (0.1 <= viewModel.duration && viewModel.duration <= 10) {
            moreDurationBinding.moreDurationTxt.setText(viewModel.duration.toString() + "s")
            binding.durationSeekBar.setProgress((viewModel.duration * 10).toInt())
            binding.durationSeekBar.setCurrentTime((viewModel.duration * 10).toInt())
            binding.tvImageDuration.text = viewModel.duration.toString() + "s"
        } else {
            viewModel.duration = acceptedDuration
            toast(resources.getString(R.string.duration_tip, AppConstants.maxDuration))
            return false
        }

        moreDurationWindow.dismiss()
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> onBackPressed()
            R.id.more_duration_jian -> {
                // Steps down by 1 s with a floor of 1 s. When clamped, it returns before updating
                // the text.
                viewModel.duration--
                if (viewModel.duration < 1) {
                    viewModel.duration = 1f
                    return
                }
                moreDurationBinding.moreDurationTxt.setText("" + viewModel.duration)
            }

            R.id.more_duration_jia -> {
                // Stepping up stops once the value is already above 36000.
                if (viewModel.duration > 36000) {
                    toast(resources.getString(R.string.duration_tip, AppConstants.maxDuration))
                    return
                }
                viewModel.duration++
                moreDurationBinding.moreDurationTxt.setText("" + viewModel.duration)
            }

            // The result of applyDuration is not used here; a rejected value simply leaves the
            // popup open.
            R.id.rl_more_duration_ok -> {
                if (DraftRepository.hasCustomTheme()) {
                    toast(resources.getString(R.string.theme_not_support_duration))
                    return
                }
                applyDuration()
            }
        }
    }

    override fun createBinding(): ActivityDurationBinding = ActivityDurationBinding.inflate(layoutInflater)
    override fun restoreDraftState(savedInstanceState: Bundle?) {}

    companion object{
        private var idKey = "id"
        private var pathKey = "path"
    }

} //class end
