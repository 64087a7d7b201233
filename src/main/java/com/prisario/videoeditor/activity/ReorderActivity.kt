/*
 * Shows the current draft's clips in a RecyclerView where the user can reorder them by long-press
 * drag, delete them, add more through SelectClipActivity, and preview them. The adapter is built
 * once in setupRecycler. Every refresh goes through updateAdapterList, which takes the view
 * model's drafts but does nothing while a drag is in progress. Refreshes are triggered by a new
 * draft id on DraftRepository's state flow, onResume, the clip-picker result, deletes and finished
 * moves. Leaving by a menu item returns RESULT_OK with flags describing the change. Back saves the
 * order and returns RESULT_CANCELED.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityReorderBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftState
import com.prisario.videoeditor.draft.ReorderDraftViewModel
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.view.SmoothScrollLayoutManager
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

class ReorderActivity : ViewBindingActivity<ActivityReorderBinding>() {
    private val reorderViewModel: ReorderDraftViewModel by viewModels()

    /**
     * Null until setupRecycler runs; updateAdapterList returns early while it is null.
     */
    private var adapter: AddMediaItemAdapter? = null
    /**
     * Assigned in initData before setupRecycler, so the drag-start listener always finds it set.
     */
    private lateinit var vibrator: Vibrator
    /**
     * The entity last opened for preview by setPreviewImg.
     */
    private var currentEntity: MediaEntity = MediaEntity()

    override fun createBinding(): ActivityReorderBinding = ActivityReorderBinding.inflate(layoutInflater)


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.customToolbarLayout.initWithBackIcon(
            this, resources.getString(R.string.activity_reorder_title), R.drawable.vector_back_theme
        )
        // The vibrator must be set before setupRecycler installs listeners that use it.
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        setupRecycler()
        lifecycleScope.launch {
            // mapNotNull drops states that are not Ready or have no draft id, and
            // distinctUntilChanged drops repeats. For example, ids A, A, B cause two refreshes.
            // The collection runs in lifecycleScope, so it stops when the activity is destroyed.
            DraftRepository.draftStateFlow
                .mapNotNull { (it as? DraftState.Ready)?.draft?.draftId }
                .distinctUntilChanged().collect(RefreshListCollector(this@ReorderActivity))
        }
    }

    override fun needsSaveDraft(): Boolean = true


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request started from the add tile is handled here.
        if (requestCode != EditorActivity.CONSTANTS.selectClipRequestCode()) return
        lifecycleScope.launch {
            // The slot is reclaimed whatever the result. The render order is updated only on
            // RESULT_OK, but the list is rebuilt either way.
            DraftDataRepository.reclaimEditorNativeSlot()
            if (resultCode == RESULT_OK) reorderViewModel.updateRenderOrder()
            updateAdapterList(reorderViewModel.currentDrafts())
        }
    }

    private fun setupRecycler() {
        val layoutManager = SmoothScrollLayoutManager(this, 4)
        binding.recycler.layoutManager = layoutManager
        // ReorderDragCallback is wrapped so that a long press starts a drag through the
        // ItemTouchHelper.
        val callback = ItemDragHelperCallback(ReorderDragCallback())
        callback.setLongPressDragEnabled(true)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recycler)
        // The adapter starts empty and is filled by the later refreshes.
        adapter = AddMediaItemAdapter(this, ArrayList())
        binding.rlTips.visibility = View.GONE
        binding.recycler.visibility = View.VISIBLE
        adapter!!.setOnItemActionListener(object : BottomContentRecyclerAdapter.OnItemActionListener {
            override fun onDeleteClick(view: View, position: Int) {
                // Ignores taps that come too soon after the previous one.
                if (AndroidUtil2.isFastClick()) return
                val adapter = adapterOf(this@ReorderActivity) ?: return
                // Refuses to delete the only remaining clip.
                if (adapter.dataList.size == 1) {
                    ToastUtils.show(
                        this@ReorderActivity,
                        this@ReorderActivity.resources.getString(R.string.save_at_least_one_clip)
                    )
                    return
                }
                val currentDrafts = reorderViewModelOf(this@ReorderActivity).currentDrafts()
                // checkIndexValid only rejects negatives; the upper bounds come from the other
                // tests. For example, position 3 with 3 drafts fails and shows the tip.
                if (!checkIndexValid(position) || position < 0 || position >= currentDrafts.size || position >= adapter.dataList.size) {
                    ToastUtils.show(
                        this@ReorderActivity,
                        this@ReorderActivity.resources.getString(R.string.delete_media_tip)
                    )
                    return
                }
                // The list is rebuilt only after removeDraft has finished in the coroutine.
                lifecycleScope.launch {
                    reorderViewModelOf(this@ReorderActivity).removeDraft(position)
                    updateAdapterList(reorderViewModelOf(this@ReorderActivity).currentDrafts())
                }
            }

            override fun onDragStart() {
                vibratorOf(this@ReorderActivity).vibrate(100)
            }
        })
        adapter!!.setOnMoveTipListener { showMoveMediaTip(this@ReorderActivity) }
        adapter!!.setOnItemMoveListener(object : BottomContentRecyclerAdapter.OnItemMoveListener {
            override fun onItemMove(i: Int, j: Int) {
                // Called for each step of a drag, so a move from 0 to 2 may arrive as (0,1) then
                // (1,2).
                reorderViewModelOf(this@ReorderActivity).moveDraftAsync(i, j)
            }

            override fun onMoveFinished() {
                // The render order is updated once per drag, not on each step.
                reorderViewModelOf(this@ReorderActivity).updateRenderOrderAsync()
                // If the adapter still reports dragging, this refresh is skipped.
                updateAdapterList(reorderViewModelOf(this@ReorderActivity).currentDrafts())
            }
        })
        binding.recycler.adapter = adapter
    }

    private fun updateAdapterList(list: List<Any>) {
        val adapter = adapter ?: return
        // Skipping while dragging keeps a rebuild from replacing the list under the item being
        // dragged.
        if (adapter.isDragging()) return
        adapter.setData(list)
    }

    override fun onBackPressed() {
        lifecycleScope.launch {
            // The order is saved before the result is set and the activity finishes. Back always
            // reports reorder_timeline_changed as false.
            reorderViewModel.saveOrder()
            setResult(RESULT_CANCELED, Intent().putExtra("reorder_timeline_changed", false))
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.reorder_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Report whether the timeline changed and whether clips were only appended.
        val timelineChanged = reorderViewModel.hasOrderChanged()
        // If the order is unchanged, both flags are false, because clipsAppendedOnly can only be
        // true when timelineChanged is true.
        val clipsAppendedOnly = timelineChanged && reorderViewModel.hasAddedDrafts()
        if (timelineChanged) reorderViewModel.setReorderMode()
        setResult(
            RESULT_OK,
            Intent()
                .putExtra("reorder_timeline_changed", timelineChanged)
                .putExtra("reorder_clips_appended_only", clipsAppendedOnly)
        )
        finish()
        return true
    }


    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    /** Clips may have changed on another screen meanwhile, so the list is rebuilt from the draft. */
    private fun refreshOnResume() {
        updateAdapterList(reorderViewModel.currentDrafts())
    }

    override fun usesEventBus(): Boolean = true

    @org.greenrobot.eventbus.Subscribe
    fun setPreviewImg(previewImg: MediaSelectEvent) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            currentEntity = previewImg.entity
            if (currentEntity.type == 2) currentEntity = DraftRepository.currentClip!!
            val index = findMediaEntityIndex(currentEntity)
            PreviewSingleMediaItemActivity.launch(this, currentEntity, true, index, false)
        }
    }

    fun findMediaEntityIndex(mediaItem: MediaEntity): Int {
        // The id is passed on together with the media type, which decides how the position key is
        // built.
        val id = mediaItem.id
        // Videos (type 2) are keyed with the sign bit, as the adapter's position map keys them.
        val mediaType = if (mediaItem.type == 2) MediaType.VIDEO else MediaType.PHOTO
        return findAdapterIndex(mediaType, id)
    }

    fun findAdapterIndex(mediaType: MediaType, index: Int): Int {
        // Video ids are keyed with the sign bit set
        val index2 = if (mediaType == MediaType.VIDEO) Int.MIN_VALUE or index else index
        // The built key is looked up in the adapter's position map, and the value is returned as
        // an Int.
        return (adapter!!.positionMap()[index2]!! as Number).toInt()
    }

    /**
     * Appends one add tile after the clip items. The tile opens the clip picker instead of showing
     * a clip.
     */
    inner class AddMediaItemAdapter(context: Context, list: List<Any>) :
        BottomContentRecyclerAdapter(context, list) {
        /** Item count without the trailing add tile, captured at construction. */
        private val initialItemCount: Int

        init {
            initialItemCount = super.getItemCount()
        }

        /**
         * For example, with 3 clips there are 4 items, and position 3 is the add tile.
         */
        override fun getItemCount(): Int = super.getItemCount() + 1

        override fun getItemViewType(i: Int): Int {
            // View type 1 marks the add tile, the position just past the last clip; clips are type
            // 0.
            return if (i == super.getItemCount()) 1 else 0
        }

        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
            val holder = vh as BottomContentRecyclerAdapter.MyViewHolder
            // The tile hides its delete button, cannot be dragged, and starts SelectClipActivity
            // for a result. That result comes back to onActivityResult.
            if (i == super.getItemCount()) {
                holder.deleteView().visibility = View.GONE
                holder.imageView().setImageResource(R.drawable.vector_gallery_add)
                holder.imageView().setOnClickListener {
                    val intent = Intent(this@ReorderActivity, SelectClipActivity::class.java)
                    intent.putExtra("add_clip", true)
                    intent.putExtra("show_origin_item", false)
                    startActivityForResult(intent, EditorActivity.CONSTANTS.selectClipRequestCode())
                }
                holder.imageView().setScaleType(ImageView.ScaleType.FIT_CENTER)
                holder.setDraggable(false)
            } else {
                // Holders can be reused between the tile and clips, so the listener, delete
                // visibility and scale type changed by the tile branch are reset here.
                holder.imageView().setOnClickListener { holder.onClick(it) }
                holder.deleteView().visibility = View.VISIBLE
                holder.imageView().setScaleType(ImageView.ScaleType.CENTER_CROP)
                super.onBindViewHolder(holder, i)
            }
        }
    }

    /**
     * These helpers give RefreshListCollector and the anonymous listeners access to the activity's
     * private members.
     */
    companion object {
        /**
         * Only negative positions are rejected; upper bounds are checked by callers.
         */
        fun checkIndexValid(i: Int): Boolean = i >= 0

        private fun showMoveMediaTip(activity: ReorderActivity) {
            ToastUtils.show(activity, activity.resources.getString(R.string.move_media_tip))
        }

        fun updateAdapterList(activity: ReorderActivity, list: List<Any>) {
            activity.updateAdapterList(list)
        }

        fun reorderViewModelOf(activity: ReorderActivity) = activity.reorderViewModel

        private fun adapterOf(activity: ReorderActivity) = activity.adapter

        private fun vibratorOf(activity: ReorderActivity) = activity.vibrator
    }
}
