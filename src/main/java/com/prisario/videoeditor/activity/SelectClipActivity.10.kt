package com.prisario.videoeditor.activity

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.util2.AdLogger
import com.prisario.videoeditor.Event
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.databinding.FragmentLayoutDialogBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.fragment.PlaybackControlListener
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe as h_2
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

/*
 * The activity that lets the user pick clips for a video, together with the
 * layout-picker dialog fragment.
 */
class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(), MediaSelectionCallback, View.OnClickListener {

    private var clipFragment: PlaybackControlListener? = null
    private var draftKey: String? = null
    private var captureMode: Int = 0
    private var mode: String? = null
    private var previewClickCoordinate: IntArray? = null
    private var showType: MediaShowType? = null
    private var prefix: String? = null
    private var outputUri: Uri? = null
    private var captureFile: File? = null
    private var adapter: BottomContentRecyclerAdapter? = null
    private var maxCount: Int = 0

    override fun getTrackIndex(mediaEntity: MediaEntity): Int {
        // The adapter has to exist before any track lookup; a null adapter throws.
        val adapter = adapter!!
        val map = adapter.getSelectionMap()
        val id = BottomContentRecyclerAdapter.getKey(mediaEntity.mediaType, mediaEntity.id)
        // Media that is not in the selection map gets index 0.
        return map[id] ?: 0
    }

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        // A weak reference is kept so the static field never holds this activity alive after it is
        // destroyed. Readers must handle a cleared or null reference.
        activityRef = WeakReference(this)
        AdLogger.log()
    }

    override fun onClipsRemoved() {
        val adapter = adapter
        // While the adapter is busy, the refresh is skipped. With no adapter at all, the list is
        // still refreshed.
        if (adapter != null && adapter.isBusy()) {
            return
        } else {
            refreshList(getSelectedMedia())
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // The capture file path and the preview click coordinates are saved only when present. A
        // restore has to treat both keys as optional.
        val file = captureFile
        if (file != null) {
            val path: String = file.path
            bundle.putString("filePath", path)
        }
        val coordinates = previewClickCoordinate
        if (coordinates != null) {
            bundle.putIntArray("previewClickCoordinate", coordinates)
        }
    }

    @h_2
    fun mediaNotify(event: Event.MediaEvent) {
        // Only additions are capped, and never in "make_video" mode; removals always go through.
        // With maxCount 10 and 10 items already selected, an add is rejected with a toast instead
        // of being queued.
        if (event.isAdd() && "make_video" != mode && getSelectedMedia().size >= maxCount) {
            val resources = resources
            val message = resources.getString(R.string.p_photo_amount_tip, maxCount)
            ToastUtils.show(this, message)
            // Playback is stopped on rejection, so clipFragment must be set before an add can
            // arrive here; a null throws.
            val clip = clipFragment!!
            clip.onStop()
            return
        } else {
            // The loading indicator goes up before the background work starts, and the event is
            // handled off the main thread on the IO dispatcher.
            showCancelableLoading("", true)
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    ClipEventTask(this@SelectClipActivity, event)
                }
            }
            return
        }
    }

    class LayoutFragment : LibraryBottomSheetDialogFragment() {
        var binding: FragmentLayoutDialogBinding? = null
            private set

        private fun selectCenterInsideScale() {
            // The scale type is stored as its enum ordinal, so whatever reads "scale_type" has to
            // map it back by ordinal.
            saveLayoutOption("scale_type", ImageView.ScaleType.CENTER_INSIDE.ordinal)
        }

        private fun selectCenterCropScale() {
            saveLayoutOption("scale_type", ImageView.ScaleType.CENTER_CROP.ordinal)
        }

        private fun selectThreeSpan() {
            // "span_count" stores the column count itself, here 3 or 4.
            saveLayoutOption("span_count", 3)
        }

        private fun selectFourSpan() {
            saveLayoutOption("span_count", 4)
        }

        private fun selectMediaTypeFirst() {
            saveLayoutOption("media_show_type", 0)
        }

        private fun selectMediaTypeSecond() {
            saveLayoutOption("media_show_type", 1)
        }

        override fun createContentView(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
            bundle: Bundle?
        ): View? {
            binding = FragmentLayoutDialogBinding.inflate(layoutInflater, viewGroup, false)
            // The binding was assigned on the line above, so it is non-null here. The local copy
            // avoids re-checking the mutable property on every use.
            val binding = binding!!
            binding.text3span.text = "3 " + getString(R.string.columns)
            binding.text4span.text = "4 " + getString(R.string.columns)
            for (textView in listOf(binding.textGrid, binding.textList, binding.text3span, binding.text4span, binding.textCenterCrop, binding.textCenterInside)) {
                // A measure spec of 0 is UNSPECIFIED, so each label reports its natural text
                // width. This has to run before measuredWidth is read below, or every width would
                // be 0.
                textView.measure(0, 0)
            }
            val topA = Triple(binding.textGrid, binding.iconGrid, binding.textGrid.measuredWidth)
            val topB = Triple(binding.textCenterInside, binding.iconCenterInside, binding.textCenterInside.measuredWidth)
            val topC = Triple(binding.text3span, binding.icon3span, binding.text3span.measuredWidth)
            val topComparator = Comparator { triple: Triple<AppCompatTextView, AppCompatImageView, Int>, triple2: Triple<AppCompatTextView, AppCompatImageView, Int> ->
                compareTopWidths(triple, triple2)
            }
            // Picks the widest label of the top row. On equal widths the earlier argument wins, so
            // the grid label takes precedence.
            val maxTop = maxOf(topA, topB, topC, topComparator)
            val bottomA = Triple(binding.textList, binding.iconList, binding.textList.measuredWidth)
            val bottomB = Triple(binding.text4span, binding.icon4span, binding.text4span.measuredWidth)
            val bottomC = Triple(binding.textCenterCrop, binding.iconCenterCrop, binding.textCenterCrop.measuredWidth)
            val bottomComparator = Comparator { triple: Triple<AppCompatTextView, AppCompatImageView, Int>, triple2: Triple<AppCompatTextView, AppCompatImageView, Int> ->
                compareBottomWidths(triple, triple2)
            }
            val maxBottom = maxOf(bottomA, bottomB, bottomC, bottomComparator)
            // Only the widest label in each row gets the start margin. The others are chained to
            // it below, so they take their position from it.
            val marginStart: Int = resources.getDimensionPixelSize(R.dimen.dp_16)
            val constraintSet = ConstraintSet()
            val binding2 = binding
            // The set must be cloned from the current layout before the edits, and applied only
            // after every connect call. Otherwise constraints from the XML would be lost.
            constraintSet.clone(binding2.root)
            constraintSet.setMargin((maxTop.first as View).id, ConstraintSet.START, marginStart)
            constraintSet.setMargin((maxBottom.first as View).id, ConstraintSet.START, marginStart)
            // Each row's labels and icons are centred on the widest label of that row.
            if (maxTop.first != binding.textGrid) {
                constraintSet.connect(binding.textGrid.id, ConstraintSet.START, (maxTop.first as View).id, ConstraintSet.START)
                constraintSet.connect(binding.textGrid.id, ConstraintSet.END, (maxTop.first as View).id, ConstraintSet.END)
                constraintSet.connect(binding.iconGrid.id, ConstraintSet.START, (maxTop.second as View).id, ConstraintSet.START)
                constraintSet.connect(binding.iconGrid.id, ConstraintSet.END, (maxTop.second as View).id, ConstraintSet.END)
            }
            if (maxTop.first != binding.textCenterInside) {
                constraintSet.connect(binding.textCenterInside.id, ConstraintSet.START, (maxTop.first as View).id, ConstraintSet.START)
                constraintSet.connect(binding.textCenterInside.id, ConstraintSet.END, (maxTop.first as View).id, ConstraintSet.END)
                constraintSet.connect(binding.iconCenterInside.id, ConstraintSet.START, (maxTop.second as View).id, ConstraintSet.START)
                constraintSet.connect(binding.iconCenterInside.id, ConstraintSet.END, (maxTop.second as View).id, ConstraintSet.END)
            }
            if (maxTop.first != binding.text3span) {
                constraintSet.connect(binding.text3span.id, ConstraintSet.START, (maxTop.first as View).id, ConstraintSet.START)
                constraintSet.connect(binding.text3span.id, ConstraintSet.END, (maxTop.first as View).id, ConstraintSet.END)
                constraintSet.connect(binding.icon3span.id, ConstraintSet.START, (maxTop.second as View).id, ConstraintSet.START)
                constraintSet.connect(binding.icon3span.id, ConstraintSet.END, (maxTop.second as View).id, ConstraintSet.END)
            }
            if (maxBottom.first != binding.textList) {
                constraintSet.connect(binding.textList.id, ConstraintSet.START, (maxBottom.first as View).id, ConstraintSet.START)
                constraintSet.connect(binding.textList.id, ConstraintSet.END, (maxBottom.first as View).id, ConstraintSet.END)
                constraintSet.connect(binding.iconList.id, ConstraintSet.START, (maxBottom.second as View).id, ConstraintSet.START)
                constraintSet.connect(binding.iconList.id, ConstraintSet.END, (maxBottom.second as View).id, ConstraintSet.END)
            }
            if (maxBottom.first != binding.text4span) {
                constraintSet.connect(binding.text4span.id, ConstraintSet.START, (maxBottom.first as View).id, ConstraintSet.START)
                constraintSet.connect(binding.text4span.id, ConstraintSet.END, (maxBottom.first as View).id, ConstraintSet.END)
                constraintSet.connect(binding.icon4span.id, ConstraintSet.START, (maxBottom.second as View).id, ConstraintSet.START)
                constraintSet.connect(binding.icon4span.id, ConstraintSet.END, (maxBottom.second as View).id, ConstraintSet.END)
            }
            if (maxBottom.first != binding.textCenterCrop) {
                constraintSet.connect(binding.textCenterCrop.id, ConstraintSet.START, (maxBottom.first as View).id, ConstraintSet.START)
                constraintSet.connect(binding.textCenterCrop.id, ConstraintSet.END, (maxBottom.first as View).id, ConstraintSet.END)
                constraintSet.connect(binding.iconCenterCrop.id, ConstraintSet.START, (maxBottom.second as View).id, ConstraintSet.START)
                constraintSet.connect(binding.iconCenterCrop.id, ConstraintSet.END, (maxBottom.second as View).id, ConstraintSet.END)
            }
            val binding3 = binding
            constraintSet.applyTo(binding3.root)
            // Each collector runs in the view lifecycle scope, so it stops when the dialog's view
            // is destroyed, not when the fragment is.
            viewLifecycleOwner.lifecycleScope.launch {
                SharedPreferencesUtil.getFirstStateFlow().collect(CenterCropSelectionCollector(this@LayoutFragment))
            }
            viewLifecycleOwner.lifecycleScope.launch {
                SharedPreferencesUtil.getSecondStateFlow().collect(FitCenterSelectionCollector(this@LayoutFragment))
            }
            viewLifecycleOwner.lifecycleScope.launch {
                SharedPreferencesUtil.getThirdStateFlow().collect(MatrixSelectionCollector(this@LayoutFragment))
            }
            val binding4 = binding
            binding4.layoutCenterInside.setOnClickListener { selectCenterInsideScale() }
            binding.layoutCenterCrop.setOnClickListener { selectCenterCropScale() }
            binding.layout3span.setOnClickListener { selectThreeSpan() }
            binding.layout4span.setOnClickListener { selectFourSpan() }
            binding.layoutShowType0.setOnClickListener { selectMediaTypeFirst() }
            binding.layoutShowType1.setOnClickListener { selectMediaTypeSecond() }
            return binding.root
        }

        private fun compareTopWidths(
            a: Triple<AppCompatTextView, AppCompatImageView, Int>,
            b: Triple<AppCompatTextView, AppCompatImageView, Int>
        ): Int {
            return a.third.compareTo(b.third)
        }

        private fun compareBottomWidths(
            a: Triple<AppCompatTextView, AppCompatImageView, Int>,
            b: Triple<AppCompatTextView, AppCompatImageView, Int>
        ): Int {
            return a.third.compareTo(b.third)
        }

        /**
         * Writes are launched in the view lifecycle scope. A write started just as the view is
         * torn down can be cancelled with it.
         */
        private fun saveLayoutOption(key: String, value: Int) {
            viewLifecycleOwner.lifecycleScope.launch {
                SaveLayoutPreferenceAction(key, value)
            }
        }

        override fun getStyleFlags(): Int = -1

        override fun getBackgroundDrawable(): Drawable? {
            return ResourcesCompat.getDrawable(resources, R.drawable.shape_layout_bg, null)
        }

        override fun isLightNavBar(): Boolean = true
    }

    companion object {
        /**
         * This is static so code outside the activity can reach it. It is only assigned in
         * onInitialize, so it stays null until an instance has started.
         */
        @JvmField
        var activityRef: WeakReference<SelectClipActivity>? = null
    }
}
