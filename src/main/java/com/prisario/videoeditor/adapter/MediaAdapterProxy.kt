/*
 * Keeps gallery media grouped into date sections plus a flat list, and creates and binds the view
 * holders that show each item in a grid. updateData (or setData) rebuilds the sections, their flat
 * start offsets and the flat list, then addNewEntry may prepend a type-4 entry asking for media
 * permissions; holders read this data through bind(section, index), with section -1 meaning the
 * flat list. Selection state is not stored here: holders ask the context, when it is a
 * MediaItemPicker, for each entity's selection index, track index and trim interval, and refresh()
 * in each holder re-reads some of these without reloading the image. Clicks are routed by which
 * list the tapped view sits in: click targets go to onItemClick, long-click targets to
 * onItemSerialClick with a flat position, and the permission entry to onAddClick. All holders
 * share one main-looper Handler for press messages, and each holder keeps its own center-crop and
 * center-inside image matrices.
 */
package com.prisario.videoeditor.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.animation.MatrixEvaluator
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.activity.IPermissionDeal
import com.prisario.videoeditor.activity.MediaItemPicker
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.SelectSingleItemActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.utils.bitmap.ScaleShortestSideTransformation
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.view.ImageView.SquareImg

import app.util2.AdLogger
import app.util2.StringUtils

import permission.LayoutCache

import com.bumptech.glide.request.target.DrawableImageViewTarget as DrawableTarget

import toast.ToastUtils

import photo.music.video.maker.slideshow.R

open class MediaAdapterProxy {
    /**
     * Required: the constructor dereferences it with !!, so a null context throws there. Holders
     * test its runtime type (MediaItemPicker, SelectClipActivity, VideoTrimActivity and others) to
     * pick what each cell shows.
     */
    @JvmField val context: Context
    /**
     * Both constructors set this to null; when non-null, MyViewHolder.bind ties its Glide loads to
     * the fragment instead of the context.
     */
    private val fragment: Fragment?
    private val handler by lazy { createHandler() }
    /**
     * Per-date sections. updateData stores copies of the caller's lists, and addNewEntry swaps the
     * first section's list for a new one with the permission entry in front; with no media at all,
     * the key "" holds only that entry.
     */
    @JvmField var mediaByDate: MutableMap<String?, List<MediaEntity>?> = HashMap()
    /**
     * Section order: only keys whose lists were non-empty in updateData, apart from the "" key
     * addNewEntry may add. Its indices are the section numbers passed to bind.
     */
    private var dates: MutableList<String>? = ArrayList()
    /**
     * Flat index at which each section starts, filled by updateData before addNewEntry runs, so it
     * does not count the permission entry.
     */
    private var sectionOffsets = IntArray(0)
    /**
     * Selected-item count per date key, filled lazily by isSectionFullySelected and emptied only
     * by updateData; a value already present is reused as is, so a selection change must update or
     * remove the key here.
     */
    @JvmField var selectedCountByDate: MutableMap<String, Int> = HashMap()
    /**
     * Flat list of every entity, a copy of updateData's third argument, with the permission entry
     * inserted at index 0 when one is created.
     */
    private var allMedia: MutableList<MediaEntity> = ArrayList()
    /**
     * True when the context is a VideoTrimActivity in single, replace or edit trim mode;
     * MyItemViewHolder then hides its numbered toggle.
     */
    private var isTrim = false
    /**
     * Holds an ImageView.ScaleType ordinal; updateImageMatrix and startAnimation compare it
     * against CENTER_CROP and CENTER_INSIDE.
     */
    private var scaleType = 0
    private var itemClickListener: ItemClickListener? = null
    private var sparseArray: MutableMap<String, Any> = HashMap()
    /**
     * Chooses the holder type in onCreateViewHolder: true gives MyItemViewHolder, false gives
     * MultiSelectHolder.
     */
    private var isSingleMode = false
    /**
     * While false, MyItemViewHolder.refresh writes the duration, trim interval and trim path it
     * computes for a selected video back into the entity; true leaves the entity untouched.
     */
    var updateDuration = false

    /**
     * Bound to the main looper so queued messages are handled on the UI thread whatever thread
     * first calls getHandler().
     */
    private fun createHandler(): LongPressHandler {
        return LongPressHandler(Looper.getMainLooper())
    }

    /**
     * Passes empty collections, so the primary constructor skips updateData: the proxy starts with
     * no sections and no permission entry.
     */
    constructor(context: Context?) : this(context, emptyList(), emptyMap(), emptyList()) {
    }

    constructor(
        context: Context?,
        keySet: List<String>?,
        section: Map<String?, List<MediaEntity>?>?,
        media: List<MediaEntity>?
    ) {
        this.fragment = null
        this.context = context!!
        // These are the same three modes for which MultiSelectHolder.bind hides selection state
        // and the preview button.
        if (context is VideoTrimActivity) {
            val trimScene: Int = context.getTrimMode()
            this.isTrim =
                (trimScene == VideoTrimActivity.TRIM_MODE_SINGLE || trimScene == VideoTrimActivity.TRIM_MODE_REPLACE || trimScene == VideoTrimActivity
                    .getTrimModeEdit())
        }
        // Initial value is the stored preference; anything other than the CENTER_CROP or
        // CENTER_INSIDE ordinal leaves image matrices unchanged.
        this.scaleType = SharedPreferencesUtil.oneFlow.value.toInt()
        // Data is loaded only when all three inputs are non-empty; otherwise addNewEntry is not
        // called either, so no permission entry exists until updateData runs.
        if (!keySet.isNullOrEmpty() && !section.isNullOrEmpty() && !media.isNullOrEmpty()) {
            updateData(keySet, section, media)
        }
    }

    /**
     * Only stores the value; cells already bound keep their matrix until updateImageMatrix runs
     * again (new drawable or width change) or startAnimation animates them to it.
     */
    fun setScaleType(scaleType: Int) {
        this.scaleType = scaleType
    }

    /**
     * Read only in onCreateViewHolder, so holders already created keep their type.
     */
    fun setSingleMode(singleMode: Boolean) {
        this.isSingleMode = singleMode
    }

    fun refreshHolder(holder: MyViewHolder) {
        holder.refresh()
    }

    /**
     * Prepends the permission-request entry, when createPlaceholder yields one, to both the flat
     * list and the first date section, so it sits at index 0 in either view of the data. Each call
     * inserts a fresh entry; updateData clears the lists before calling it.
     */
    fun addNewEntry() {
        val placeholder = createPlaceholder()
        if (placeholder != null) {
            allMedia.add(0, placeholder)
            // With no sections at all, an empty-string date key is created to hold the entry
            // alone, so section 0 still exists for the grid.
            if (StringUtils.isEmptyMap(mediaByDate) && StringUtils.isEmptyList(dates)) {
                dates?.add(0, "")
                mediaByDate[""] = listOf(placeholder)
                return
            }
            // Otherwise the first section's list is copied with the entry in front and stored back
            // under the same key; sectionOffsets is not updated.
            val date: String? = dates?.get(0)
            val entries = mediaByDate[date]?.toMutableList()
            entries?.add(
                0,
                placeholder
            )
            mediaByDate[dates?.get(0)] = entries
        }
    }


    /**
     * Clears isSelected on every entity in every listed section, the permission entry included;
     * throws if dates is null or a listed key has no list. selectedCountByDate is left as it is.
     */
    fun deselectAll() {
        for (element in dates!!) {
            for (mediaEntity in mediaByDate[element]!!) {
                mediaEntity.isSelected = false
            }
        }
    }

    /**
     * Returns a new type-4 entity only when the context implements IPermissionDeal and its
     * LayoutCache reports missing media permissions, otherwise null.
     */
    fun createPlaceholder(): MediaEntity? {
        var mediaEntity: MediaEntity? = null
        val layoutCache: LayoutCache? =
            (if (context is IPermissionDeal) context.getLayoutCache() else null)
        if ((layoutCache != null) && layoutCache.hasMissingMediaPermissions()) {
            // Type 4 marks the entry that asks for media permissions
            mediaEntity = MediaEntity()
            mediaEntity.type = 4
        }
        return mediaEntity
    }


    fun getFragment(): Fragment? {
        return this.fragment
    }

    /**
     * Forces creation of the lazy LongPressHandler on first use.
     */
    fun getHandler(): Handler {
        return this.handler
    }

    /**
     * Item count of the section at that index, 0 when the key has no list; throws if the index is
     * outside dates.
     */
    fun getSectionSize(position: Int): Int {
        return mediaByDate[dates!![position]]?.size ?: 0

    }

    fun getHeaderLayoutId(): Int {
        return R.layout.item_time_head_recycler_layout
    }

    fun getDates(): List<String>? {
        return this.dates
    }

    fun getItemClickListener(): ItemClickListener? {
        return this.itemClickListener
    }

    fun getAllMedia(): List<MediaEntity> {
        return this.allMedia
    }

    fun getClickListener(): ItemClickListener? {
        return this.itemClickListener
    }

    protected fun getSectionOffsets(): IntArray {
        return this.sectionOffsets
    }

    fun getScaleType(): Int {
        return this.scaleType
    }

    /**
     * Returns 0 rather than throwing when dates is null.
     */
    fun getDateCount(): Int {
        return if (dates == null) 0 else dates!!.size
    }

    fun getDate(index: Int): String {
        return dates!![index]
    }

    fun isTrimMode(): Boolean {
        return this.isTrim
    }

    fun getHeaderViewId(): Int {
        return R.id.time_header
    }

    /**
     * Reports whether every non-permission entity in the section is selected; the items argument
     * is not read. On the first query for a date the count is taken by asking the MediaItemPicker
     * context for each entity's selection index (a non-null index counts) and cached in
     * selectedCountByDate; later queries reuse the cache. For a non-empty section, a context that
     * is not a MediaItemPicker makes the cast throw while counting.
     */
    fun isSectionFullySelected(section: Int, items: IntArray): Boolean {
        val mediaList: MutableList<MediaEntity> = ArrayList()
        val key: String = dates!![section]
        val list: List<MediaEntity>? = mediaByDate[key]
        for (mediaEntity in list!!) {
            if (mediaEntity.type != 4) {
                mediaList.add(mediaEntity)
            }
        }
        var selected: Int? = selectedCountByDate[key]
        if (selected == null) {
            for (element in dates!!) {
                if (element == key) {
                    break
                }
                mediaByDate[element]!!.size
            }
            selected = 0
            for (i in mediaList.indices) {
                if ((context as MediaItemPicker).getSelectionIndex(mediaList[i]) != null) {
                    selected++
                }
            }
            selectedCountByDate[key] = selected
        }
        AdLogger.instance.log()

        // Example: a first section holding the permission entry and three photos, two selected,
        // gives 2 >= 3, false; a section with only the permission entry gives 0 >= 0, true.
        return selectedCountByDate[key]!! >= mediaList.size
    }

    /**
     * position is forwarded as the section index (or -1 for the flat list) and viewType as the
     * index inside it, matching MyViewHolder.bind's parameters.
     */
    open fun onBindViewHolder(holder: MyViewHolder, position: Int, viewType: Int) {
        holder.bind(position, viewType)
    }
    /**
     * Single mode inflates the layout with the numbered toggle, otherwise the layout with border,
     * preview button and track count; parent only supplies layout params, and the view is not
     * attached to it here.
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return if (isSingleMode) {
            MyItemViewHolder(
                LayoutInflater.from(this.context)
                    .inflate(R.layout.pvm_item_fragment_media_layout, parent, false)
            )
        } else {
            MultiSelectHolder(
                LayoutInflater.from(this.context)
                    .inflate(R.layout.pvm_item_fragment_multi_media_layout, parent, false)
            )
        }
    }


    /**
     * Unpacks dates, sections and flat list in that order; updateData's result is dropped.
     */
    fun setData(triple: Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>>) {
        this.updateData(triple.first, triple.second, triple.third)
    }


    /**
     * Rebuilds sections, offsets and flat list and returns true on success. Empty input of any
     * kind clears everything, leaves at most the permission entry and returns false. More dates
     * than map entries returns false with the previous data kept. A date missing from the map is
     * skipped without using an offset slot, so unused slots at the array's end stay 0.
     */
    fun updateData(
        dates: List<String>,
        hashMap: Map<String?, List<MediaEntity>?>,
        nativeData: List<MediaEntity>
    ): Boolean {
        AdLogger.instance.log()
        var isFull = false
        if (StringUtils.isEmptyList(nativeData) || StringUtils.isEmptyMap(hashMap) || StringUtils.isEmptyList(
                dates
            )
        ) {
            allMedia.clear()
            mediaByDate.clear()
            this.dates?.clear()
            addNewEntry()
            return false
        }
        if (dates.size > hashMap.size) {
            return false
        }
        mediaByDate.clear()
        this.dates?.clear()
        sectionOffsets = IntArray(dates.size)
        var numItems = 0
        var count = 0
        // Example: dates [A, B] with 4 and 2 items give offsets [0, 4] and 6 items in all. A key
        // with an empty list still takes an offset slot and a map entry but is not added to dates.
        for (stringKey in dates) {
            val dateMedia = hashMap[stringKey] ?: continue
            val sectionEntities: MutableList<MediaEntity>? =
                dateMedia.toMutableList()
            sectionOffsets[count++] = numItems
            numItems += sectionEntities!!.size
            if (sectionEntities.size > 0) this.dates?.add(stringKey)
            mediaByDate[stringKey] = sectionEntities
        }
        // The flat list is a copy of nativeData, independent of the section lists.
        allMedia = nativeData.toMutableList()
        // Cached counts are dropped because they described the old sections.
        selectedCountByDate.clear()
        isFull = true
        // Runs last, after the offsets are fixed, so the entry is at index 0 of both lists but not
        // in sectionOffsets.
        addNewEntry()
        return isFull
    }

    /**
     * Nullable setter for the same field as setOnItemClickListener; with null, onClick reports
     * nothing to any listener.
     */
    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: ItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    // Receives the long-press preview messages posted from MultiSelectHolder.onTouch
    private class LongPressHandler(looper: Looper) : Handler(looper)

    /**
     * Holder for single mode: a numbered toggle shows the selection order from the
     * MediaItemPicker, a trim label marks videos with a cut interval, and refresh() updates both
     * plus the video duration without reloading the image.
     */
    open inner class MyItemViewHolder(itemView: View) : MyViewHolder(itemView) {
        private var numberedToggleButton: Button
        private var trimLabelImageView: ImageView
        private var numberedToggleButtonTouchSpace: View
        override fun bind(section: Int, viewType: Int) {
            super.bind(section, viewType)
            if (context.isActivityDestroyed) {
                return
            }
            // Permission entry: all badges are hidden, the cell gets the text_color_alpha10
            // background and the add-permissions icon is loaded through glideTarget, so the image
            // matrix is applied to it too.
            if (mediaEntity.type == 4) {
                durationView.visibility = View.GONE
                importedView.visibility = View.GONE
                trimLabelImageView.visibility = View.GONE
                numberedToggleButton.visibility = View.GONE
                imageView.clearColorFilter()
                imageView.setBackgroundColor(context.resources.getColor(R.color.text_color_alpha10))
                if (imageView.colorFilter != null) imageView.clearColorFilter()
                Glide.with(context).load(R.drawable.vector_add_permissions).centerInside()
                    .into(glideTarget)
                return
            }

            // The label follows the entity's own cut interval here; refresh() switches to the
            // picker's interval once the item is selected.
            if (mediaEntity.type == 2) {
                if (mediaEntity.getVideoCutInterval() == null) {
                    trimLabelImageView.visibility = View.GONE
                } else {
                    trimLabelImageView.visibility = View.VISIBLE
                }
            } else {
                trimLabelImageView.visibility = View.GONE
            }

            // Photo pickers, single-item pickers and trim mode show no numbering, so any selection
            // tint is cleared as well.
            if (context is SelectPhotoActivity || context is SelectSingleItemActivity
                || this@MediaAdapterProxy.isTrimMode()
            ) {
                numberedToggleButton.visibility = View.GONE
                numberedToggleButtonTouchSpace.visibility = View.GONE
                imageView.clearColorFilter()
            } else {
                numberedToggleButton.visibility = View.VISIBLE
                numberedToggleButtonTouchSpace.visibility = View.VISIBLE
                // selectedOrder was read from the picker by super.bind; the button shows that
                // number over a tinted image, or stays empty without tint when unselected.
                if (getSelectedOrder() == null) {
                    numberedToggleButton.setBackgroundResource(R.drawable.vector_drawable_item_fragment_media_select)
                    numberedToggleButton.text = ""
                    imageView.clearColorFilter()
                } else {
                    numberedToggleButton.setBackgroundResource(R.drawable.vector_drawable_item_fragment_media_selected)
                    numberedToggleButton.text = getSelectedOrder().toString()
                    imageView.setColorFilter(
                        context.getColor(R.color.selected_media_item_activity_theme_alpha)
                    )
                }
            }

        }

        /**
         * Re-reads selection from the picker and updates toggle, tint and, for videos, the
         * duration label without rebinding or reloading the image; does nothing when the context
         * is not a MediaItemPicker.
         */
        override fun refresh() {
            if (context is MediaItemPicker) {
                // Set the selected order from the callback
                setSelectedOrder(
                    (context as MediaItemPicker).getSelectionIndex(mediaEntity)
                )
                if (getSelectedOrder() == null) {
                    numberedToggleButton.setBackgroundResource(R.drawable.vector_drawable_item_fragment_media_select)
                    numberedToggleButton.text = ""
                    imageView.clearColorFilter()
                } else {
                    numberedToggleButton.setBackgroundResource(R.drawable.vector_drawable_item_fragment_media_selected)
                    numberedToggleButton.text = getSelectedOrder().toString()
                    imageView.setColorFilter(
                        context.getColor(R.color.selected_media_item_activity_theme_alpha)
                    )
                }

                // An unselected video takes its length from the entity's own cut interval, a
                // selected one from the interval the picker holds for it.
                if (mediaEntity.type == 2) {
                    var origin: Int
                    if (getSelectedOrder() == null) {
                        val videoCutInterval = mediaEntity.getVideoCutInterval()
                        if (videoCutInterval == null) {
                            origin = mediaEntity.getDuration().toInt()
                            trimLabelImageView.visibility = View.GONE
                        } else {
                            // In cut mode the kept length is start plus original duration minus
                            // end: an original of 60000 ms with start 10000 and end 50000 gives
                            // 20000 ms; in other modes getInterval() is the length.
                            if (videoCutInterval.isModeCut()) {
                                origin =
                                    ((videoCutInterval.startDuration + mediaEntity.getOriginDuration() - videoCutInterval.endDuration)).toInt()
                            } else {
                                origin = videoCutInterval.getInterval()
                            }
                            trimLabelImageView.visibility = View.VISIBLE
                        }
                    } else {
                        // Without a picker interval the original duration and path are used; with
                        // one, its length and the picker's media path.
                        val videoCutInterval: DurationInterval? =
                            (context as MediaItemPicker).getDurationInterval(mediaEntity)
                        val trimPath: String
                        if (videoCutInterval == null) {
                            origin = mediaEntity.getOriginDuration().toInt()
                            trimPath = mediaEntity.getOriginPath()
                            trimLabelImageView.visibility = View.GONE

                        } else {
                            origin = videoCutInterval.getInterval()
                            trimPath =
                                (context as MediaItemPicker).getMediaPath(mediaEntity)
                            trimLabelImageView.visibility = View.VISIBLE
                        }
                        // Writing back makes a later bind(), which reads duration, cut interval
                        // and trim path from the entity, show the same values as this refresh.
                        if (!updateDuration) {
                            mediaEntity.setDuration(origin.toLong())
                            mediaEntity.setVideoCutInterval(videoCutInterval)
                            mediaEntity.setTrimPath(trimPath)
                        }
                    }
                    // Anything under one second is shown as 1000 ms, and only lengths above
                    // 3600000 ms (one hour) use the hours format; exactly 3600000 still uses
                    // mm:ss.
                    if (origin < 1000) {
                        durationView.text = TimeFormatter.formatTime(1000.toLong(), "mm:ss")
                    } else if (origin > 3600000) {
                        durationView.text = TimeFormatter.formatWithHours(origin.toLong())
                    } else {
                        durationView.text = TimeFormatter.formatTime(origin.toLong(), "mm:ss")
                    }
                }
            }

        }


        /**
         * The button itself is not clickable; taps land on the separate touch-space view.
         */
        init {
            numberedToggleButton = itemView.findViewById(R.id.media_item_serial_number_toggle)
            numberedToggleButton.isClickable = false
            trimLabelImageView = itemView.findViewById(R.id.trim_label)
            numberedToggleButtonTouchSpace =
                itemView.findViewById(R.id.media_item_serial_number_toggle_touch_space)
            // Routing in onClick: the touch space is a click target and reports onItemClick, while
            // a tap on the image is a long-click target and reports onItemSerialClick with a flat
            // position.
            numberedToggleButtonTouchSpace.setOnClickListener(this)
            this.imageView.setOnClickListener(this)
            getClickTargets().add(numberedToggleButtonTouchSpace)
            getLongClickTargets().add(this.imageView)
        }
    }

    /**
     * Holder for multi-select: a border and selected state mark chosen items, a count label shows
     * the picker's track index, and pressing the image queues press and release messages on the
     * shared handler.
     */
    inner class MultiSelectHolder(itemView: View) : MyViewHolder(itemView), View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            AdLogger.instance.log()
            // On press, a message with what 0, arg1 1 for images or 0 otherwise, arg2 0 and the
            // media path is queued to arrive after the system long-press timeout.
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                getHandler().sendMessageDelayed(
                    Message.obtain(
                        this@MediaAdapterProxy.getHandler(),
                        0,
                        if ((mediaEntity.isImage())) 1 else 0,
                        0,
                        mediaEntity.path
                    ), ViewConfiguration.getLongPressTimeout().toLong()
                )
            } else if (event != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
                // Release or cancel before the timeout removes the pending press message; once it
                // has been delivered, a release message with arg2 1 is sent at once instead.
                if (getHandler().hasMessages(0)) {
                    getHandler().removeMessages(0)
                } else {
                    getHandler().sendMessage(
                        Message.obtain(
                            getHandler(),
                            0,
                            if ((mediaEntity.isImage())) 1 else 0,
                            1
                        )
                    )
                }
            } else if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                // While the press message is pending the move is not consumed; once it has been
                // delivered, the parent is asked not to intercept, so scrolling cannot take over
                // the gesture, and the event is consumed.
                val pressPending = getHandler().hasMessages(0)
                val consumed = !pressPending
                if (!pressPending) {
                    if (view != null) {
                        val parent: ViewParent? = view.parent
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                // The move reaches the view's own onTouchEvent in both cases.
                view!!.onTouchEvent(event)
                return consumed
            }
            // Returning false lets the image view's own touch handling run, which is what performs
            // click and long-click.
            return false
        }

        private val previewButton: ImageView = itemView.findViewById(R.id.iv_preivew)
        private val countTextView: TextView = itemView.findViewById(R.id.tv_count)
        private val borderImg: ImageView? = itemView.findViewById(R.id.select_border)

        /**
         * Returning true marks the long press as handled, which keeps the view from performing a
         * click when the finger is lifted after it.
         */
        private fun consumeLongClick(view: View): Boolean {
            return true
        }

        /**
         * Shows track count, selection border and preview button according to the screen the
         * context represents; the selection comes from selectedOrder set in super.bind.
         */
        override fun bind(section: Int, viewType: Int) {
            super.bind(section, viewType)
            if (context.isActivityDestroyed) {
                return
            }
            // A track index of 0 or less, or a context that is not a MediaItemPicker, hides the
            // count label.
            val track = if (context is MediaItemPicker)
                (context as MediaItemPicker).getTrackIndex(mediaEntity)
            else 0

            if (track > 0) {
                countTextView.visibility = View.VISIBLE
                countTextView.text = track.toString()
            } else {
                countTextView.visibility = View.GONE
            }

            // Permission entry: badges and preview hidden; the icon goes straight into imageView,
            // not glideTarget, so no matrix is computed when it loads.
            if (mediaEntity.type == 4) {
                durationView.visibility = View.GONE
                importedView.visibility = View.GONE
                previewButton.hideView()
                borderImg?.hideView()
                imageView.setBackgroundColor(context.resources.getColor(R.color.text_color_alpha10))
                Glide.with(context).load(R.drawable.vector_add_permissions).centerInside()
                    .into(imageView)
                imageView.setSelected(false)
                borderImg?.hideView()
                return
            }

            // Single-item picking and the single, replace and edit trim modes show no selection
            // state and no preview button.
            if (context is SelectSingleItemActivity || (context is VideoTrimActivity && (context.getTrimMode() == VideoTrimActivity.TRIM_MODE_SINGLE
                        || context.getTrimMode() ==
                        VideoTrimActivity.TRIM_MODE_REPLACE || context.getTrimMode() ==
                        VideoTrimActivity.getTrimModeEdit()))
            ) {
                imageView.setSelected(false)
                borderImg?.hideView()
                previewButton.hideView()
            } else {
                // SelectClipActivity with an edit photo mode other than -1 shows selection but
                // hides the preview button.
                if (context is SelectClipActivity && context.getEditPhotoMode() != -1) {
                    if (getSelectedOrder() != null) {
                        imageView.setSelected(true)
                        borderImg?.showView()
                    } else {
                        imageView.setSelected(false)
                        borderImg?.hideView()
                    }
                    previewButton.hideView()
                } else {
                    // Every other screen shows selection and a preview button whose icon is the
                    // trim icon for videos and the duration icon otherwise.
                    if (getSelectedOrder() != null) {
                        imageView.setSelected(true)
                        borderImg?.showView()
                    } else {
                        imageView.setSelected(false)
                        borderImg?.hideView()
                    }
                    previewButton.showView()
                    if (mediaEntity.type == 2) {
                        previewButton.setImageResource(R.drawable.vector_pvm_select_trim)
                    } else {
                        previewButton.setImageResource(R.drawable.vector_pvm_select_duration)
                    }
                }
            }

        }

        /**
         * Updates only the selection border and track count from the picker; the preview button
         * and image are left as bind set them.
         */
        override fun refresh() {
            if (context is MediaItemPicker) { // Check if the activity implements the interface
                if ((context as MediaItemPicker).getSelectionIndex(mediaEntity) != null) {
                    imageView.setSelected(true)
                    borderImg?.showView()
                } else {
                    imageView.setSelected(false)
                    borderImg?.hideView()
                }

                val track = (context as MediaItemPicker).getTrackIndex(mediaEntity)
                if (track > 0) {
                    countTextView.visibility = View.VISIBLE
                    countTextView.text = track.toString()
                } else {
                    countTextView.visibility = View.GONE
                }


            }
        }

        /**
         * Routing in onClick: the image is a click target and reports onItemClick, while the
         * preview button is a long-click target and reports onItemSerialClick. The image also
         * feeds onTouch for press messages.
         */
        init {
            this.previewButton.setOnClickListener(this)
            this.imageView.setOnClickListener(this)
            this.imageView.setOnTouchListener(this)
            imageView.setOnLongClickListener(View.OnLongClickListener { consumeLongClick(it) })
            getLongClickTargets().add(this.previewButton)
            getClickTargets().add(this.imageView)
        }
    }

    /**
     * Base holder: bind resolves the entity for a section and index, loads its thumbnail with
     * Glide and shows video duration and the imported badge; subclasses add selection display and
     * supply refresh(). It also keeps both image matrices for the current view width and routes
     * clicks to the ItemClickListener.
     */
    abstract inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The matrices are built for a square cell whose side is this view's width.
         */
        val imageView: SquareImg = itemView.findViewById(R.id.media_img) as SquareImg
        val durationView: TextView = itemView.findViewById(R.id.duration)
        val importedView: TextView = itemView.findViewById(R.id.tv_imported)
        /**
         * Views whose taps onClick reports as onItemClick (this list) or onItemSerialClick (the
         * next); each subclass fills them in its init block.
         */
        private val clickTargets = ArrayList<View>()
        private val longClickTargets = ArrayList<View>()
        /**
         * Running matrix animation, or null; startAnimation cancels a previous one before
         * starting.
         */
        var animator: ValueAnimator? = null
        /**
         * After setting the drawable, this target recomputes the matrices for its intrinsic size
         * and applies the current scale type.
         */
        val glideTarget: DrawableTarget = object : DrawableTarget(imageView) {
            override fun setResource(drawable: Drawable?) {
                this@MyViewHolder.imageView.setImageDrawable(drawable)
                this@MyViewHolder.updateImageMatrix()
            }
        }
        /**
         * Set on every bind; onClick, getMediaId and the touch handlers throw if used before the
         * first bind.
         */
        lateinit var mediaEntity: MediaEntity
        /**
         * Selection index the picker reported at the last bind or refresh; null means not
         * selected.
         */
        private var selectedOrder: Int? = null
        abstract fun refresh()
        /**
         * section -1 selects the flat list and viewType is then an index into allMedia; otherwise
         * viewType indexes that section's list. Both indices are kept for the position computed in
         * onClick.
         */
        open fun bind(section: Int, viewType: Int) {
            if (context.isActivityDestroyed) {
                return
            }
            sectionIndex = section
            this.itemIndex = viewType
            if (section == -1) {
                mediaEntity = getAllMedia()[viewType]
            } else {
                mediaEntity =
                    mediaByDate[getDates()!![section]]!![viewType]
            }

            if (context is MediaItemPicker) {
                selectedOrder =
                    (context as MediaItemPicker).getSelectionIndex(mediaEntity)
            }

            // The permission entry stops here with selectedOrder already set; the subclasses draw
            // it.
            if (mediaEntity.type == 4) {
                return
            }

            val originPath: String
            // For videos, the shown length follows the entity's own cut interval with the same
            // cut-mode formula as MyItemViewHolder.refresh, and the thumbnail comes from the trim
            // path once an interval is set.
            if (mediaEntity.type == 2) {
                durationView.visibility = View.VISIBLE
                val videoCutInterval = mediaEntity.getVideoCutInterval()
                val shownDuration: Int
                if (videoCutInterval == null) {
                    shownDuration = mediaEntity.getDuration().toInt()
                    originPath = mediaEntity.getPath()
                } else {
                    if (videoCutInterval.isModeCut()) {
                        shownDuration =
                            ((videoCutInterval.startDuration + mediaEntity.getOriginDuration() - videoCutInterval.endDuration)).toInt()
                    } else {
                        shownDuration = videoCutInterval.getInterval()
                    }
                    originPath = mediaEntity.getTrimPath()

                }
                if (shownDuration < 1000) {
                    durationView.text = TimeFormatter.formatTime(1000.toLong(), "mm:ss")
                } else if (shownDuration > 3600000) {
                    durationView.text = TimeFormatter.formatWithHours(shownDuration.toLong())
                } else {
                    durationView.text = TimeFormatter.formatTime(shownDuration.toLong(), "mm:ss")
                }
            } else {
                durationView.visibility = View.GONE
                originPath = mediaEntity.getPath()

            }

            // Checked again just before loading because Glide.with refuses a destroyed activity.
            if (context.isActivityDestroyed) {
                return
            }

            if (getFragment() != null) {
                Glide.with(getFragment()!!)
                    .load(originPath)
                    .transform(ScaleShortestSideTransformation(200))
                    .into(glideTarget)
            } else {
                Glide
                    .with(context)
                    .load(originPath)
                    .transform(
                        ScaleShortestSideTransformation(200)
                    )
                    .into(glideTarget)
            }

            // The imported badge is shown only on SelectClipActivity, for entities whose id it
            // already contains.
            if (context is SelectClipActivity && context.containsMediaId(
                    mediaEntity.id
                )
            ) {
                importedView.visibility = View.VISIBLE
            } else {
                importedView.visibility = View.GONE
            }
        }


        fun getMediaId(): Int {
            return mediaEntity.id
        }

        /**
         * Rebuilt by fitMatrices for each new drawable or view width; startAnimation uses them as
         * animation targets.
         */
        private var centerCropMatrix = Matrix()
        private var centerInsideMatrix = Matrix()
        /**
         * Section and item index from the last bind, used by onClick to compute the flat position.
         */
        private var sectionIndex = 0
        private var itemIndex = 0
        /**
         * View width at the last matrix update; starts at 0 so the first non-zero layout triggers
         * one.
         */
        private var lastWidth = 0
        /**
         * Does nothing until a drawable is set; a scale type that is neither CENTER_CROP nor
         * CENTER_INSIDE leaves the current image matrix in place.
         */
        fun updateImageMatrix() {
            if (imageView.drawable != null) {
                fitMatrices(imageView.width, imageView.drawable)
                if (getScaleType() == ImageView.ScaleType.CENTER_CROP.ordinal) {
                    imageView.imageMatrix = centerCropMatrix
                } else if (getScaleType() == ImageView.ScaleType.CENTER_INSIDE.ordinal) {
                    imageView.imageMatrix = this.centerInsideMatrix
                }
            }
        }

        /**
         * Builds both matrices for a square of side sideLength. Center-inside fits the whole
         * drawable and centres it; center-crop scales the shorter side to fill the square and
         * centres the overflow. A drawable without positive intrinsic size, such as one reporting
         * -1, leaves both as identity.
         */
        fun fitMatrices(sideLength: Int, drawable: Drawable) {
            centerCropMatrix.reset()
            centerInsideMatrix.reset()
            val drawableWidth = drawable.intrinsicWidth
            val drawableHeight = drawable.intrinsicHeight
            if (drawableWidth > 0 && drawableHeight > 0) {
                val sourceRect =
                    RectF(0f, 0f, drawableWidth.toFloat(), drawableHeight.toFloat())
                val destinationRect =
                    RectF(0f, 0f, sideLength.toFloat(), sideLength.toFloat())
                centerInsideMatrix.setRectToRect(
                    sourceRect,
                    destinationRect,
                    Matrix.ScaleToFit.CENTER
                )
                var scale: Float
                var translateDistance: Float
                // Example: a 400x200 drawable in a 100 side scales by 100/200 = 0.5 to 200x100,
                // shifted (100 - 200) / 2 = -50 in x and 0 in y; center-inside instead scales by
                // 0.25 to 100x50, shifted 25 down.
                if (drawableWidth > drawableHeight) {
                    scale = sideLength.toFloat() / drawableHeight.toFloat()
                    translateDistance =
                        (sideLength.toFloat() - drawableWidth.toFloat() * scale) * 0.5f
                    centerCropMatrix.postScale(scale, scale)
                    val translateY = (sideLength.toFloat() - drawableHeight.toFloat() * scale) * 0.5f
                    centerCropMatrix.postTranslate(translateDistance, translateY)
                } else {
                    scale = sideLength.toFloat() / drawableWidth.toFloat()
                    translateDistance =
                        (sideLength.toFloat() - drawableHeight.toFloat() * scale) * 0.5f
                    centerCropMatrix.postScale(scale, scale)
                    val translateX = (sideLength.toFloat() - drawableWidth.toFloat() * scale) * 0.5f
                    centerCropMatrix.postTranslate(translateX, translateDistance)
                }
            }
        }

        fun getSelectedOrder(): Int? {
            return this.selectedOrder
        }

        fun setSelectedOrder(selectedOrder: Int?) {
            this.selectedOrder = selectedOrder
        }


        /**
         * Type 2 maps to video and 3 to audio; any other type, the permission entry's 4 included,
         * counts as a photo.
         */
        fun getMediaType(): MediaType {
            return when (mediaEntity.getType()) {
                2 -> MediaType.VIDEO
                3 -> MediaType.AUDIO
                else -> MediaType.PHOTO
            }
        }


        fun getLongClickTargets(): ArrayList<View> {
            return this.longClickTargets
        }

        fun getClickTargets(): ArrayList<View> {
            return this.clickTargets
        }


        init {
            // The matrices depend on the width, so they are rebuilt only when a layout changes it,
            // not on every layout pass.
            this.imageView.addOnLayoutChangeListener { v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                if (lastWidth != right - left) {
                    updateImageMatrix()
                    lastWidth = right - left
                }
            }
        }

        /**
         * Animates the image matrix over 300 ms from its current value to the matrix for
         * getScaleType(), so a value changed by setScaleType shows gradually; any type other than
         * CENTER_CROP targets the center-inside matrix.
         */
        fun startAnimation() {
            val srcMatrix: Matrix
            val destMatrix: Matrix
            // Copied so the start value stays fixed while each update replaces
            // imageView.imageMatrix.
            srcMatrix = Matrix(imageView.imageMatrix)
            destMatrix =
                if (getScaleType() == ImageView.ScaleType.CENTER_CROP.ordinal) centerCropMatrix else centerInsideMatrix
            // Cancelling a running animation also runs its end listener, which nulls the field
            // before the new animator is assigned.
            if (animator != null) {
                animator!!.cancel()
            }
            animator = ValueAnimator.ofObject(MatrixEvaluator(), *arrayOf(srcMatrix, destMatrix))
            animator!!.addUpdateListener { animation ->
                imageView.imageMatrix = animation.animatedValue as Matrix
            }
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Clearing the field marks that no animation is running.
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator!!.setDuration(300)
            animator!!.start()

        }

        /**
         * Handles taps on every registered view: the permission entry reports onAddClick whichever
         * view was tapped; other entities need an existing local file or a path starting with
         * http, else a toast is shown and nothing is reported.
         */
        override fun onClick(view: View?) {
            if (mediaEntity.type == 4) {
                if (itemClickListener != null) {
                    itemClickListener!!.onAddClick()
                }
                return
            }

            // Which list holds the tapped view decides the callback: click targets get
            // onItemClick, long-click targets get onItemSerialClick with a flat position.
            if (clickTargets.contains(view)) {
                if (!FileUtil.exists(mediaEntity.path) && !mediaEntity.path.startsWith("http")) {
                    ToastUtils.show(context, context.getString(R.string.file_not_exist))
                    return
                }
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(view!!, mediaEntity)
                }
            } else if (longClickTargets.contains(view)) {
                if (!FileUtil.exists(mediaEntity.path) && !mediaEntity.path.startsWith("http")) {
                    ToastUtils.show(context, context.getString(R.string.file_not_exist))
                    return
                }
                if (itemClickListener != null) {
                    val listener = this@MediaAdapterProxy.itemClickListener
                    // The flat position is the section's start offset plus the index inside the
                    // section; with offsets [0, 5, 12], section 1 item 3 gives 8. One is
                    // subtracted for the flat list or the first section when createPlaceholder()
                    // returns non-null at click time, which re-checks the permission state
                    // rather than looking at the list.
                    val pos=(if (sectionIndex == -1) 0 else sectionOffsets[sectionIndex])
                    listener!!.onItemSerialClick(
                        view!!,
                        mediaEntity,
                        pos + itemIndex+(if(createPlaceholder()!=null && sectionIndex <= 0) -1 else  0)
                    )
                }
            }
        }

    }

    /**
     * Callbacks from the grid: onItemClick and onItemSerialClick carry the tapped entity, the
     * latter with its flat position, and onAddClick fires for the permission entry. onDateSelected
     * has an empty default, so implementers may leave it out.
     */
    interface ItemClickListener {
        fun onItemClick(view: View, mediaEntity: MediaEntity)
        fun onItemSerialClick(view: View, mediaEntity: MediaEntity, position: Int)
        fun onDateSelected(date: String, selected: Boolean) {}
        fun onAddClick()
    }
}
