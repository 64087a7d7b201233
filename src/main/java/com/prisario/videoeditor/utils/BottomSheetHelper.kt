/*
 * Ties a BottomSheetBehavior on dragView to the RecyclerView inside it. The sheet callback
 * compares each new state with the previous one to swap the arrow icon, resize the list and
 * forward drag, collapse and expand events to listener. The scroll listener blocks sheet dragging
 * while the list itself is being dragged, and the arrow image toggles the sheet. How the list is
 * resized depends on layoutMode, and setLayoutMode takes effect at the next resize.
 */
package com.prisario.videoeditor.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import photo.music.video.maker.slideshow.R

class BottomSheetHelper(
    private val recyclerView: RecyclerView,
    val dragView: ViewGroup,
    private val peekHeight: Int,
    private val heightRatio: Float,
    listener: MediaTaskCallback?
) {
    var listener: MediaTaskCallback? = listener
        private set
    val behavior: BottomSheetBehavior<ViewGroup> = BottomSheetBehavior.from(dragView)
    /**
     * Null when the layout has no R.id.image_direct; then there is no toggle and icon updates are
     * skipped.
     */
    var directImage = dragView.findViewById<ImageView>(R.id.image_direct)?.apply {
        setOnClickListener(::toggleSheet)
    }
        private set
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Starts as collapsed, so a first drag counts as a drag from the collapsed state.
        private var previousState = BottomSheetBehavior.STATE_COLLAPSED

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            Logger.logDebug("state", "previousState=${previousState}, newState=$newState")
            when {
                // Leaving the expanded state flips the arrow to up as soon as dragging starts,
                // before the sheet settles.
                previousState == BottomSheetBehavior.STATE_EXPANDED && newState == BottomSheetBehavior.STATE_DRAGGING -> {
                    directImage?.setImageResource(R.drawable.vm_vector_up)
                    listener?.onDragFromExpanded()
                }

                // Leaving the collapsed state grows the list first, so its rows are laid out while
                // the sheet is pulled up.
                previousState == BottomSheetBehavior.STATE_COLLAPSED && newState == BottomSheetBehavior.STATE_DRAGGING -> {
                    updateRecyclerLayout(true)
                    listener?.onDragFromCollapsed()
                }
            }
            // Only settled states act here; dragging and settling pass through unchanged.
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    directImage?.setImageResource(R.drawable.vm_vector_up)
                    updateRecyclerLayout(false)
                    listener?.onCollapsed()
                }

                BottomSheetBehavior.STATE_EXPANDED -> {
                    directImage?.setImageResource(R.drawable.vm_vector_down)
                    updateRecyclerLayout(true)
                    listener?.onExpanded()
                }

                else -> {}
            }
            // Stored last, so the next call compares against this state.
            previousState = newState
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }
    private var layoutMode = 0

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val mBottomSheetBehavior = BottomSheetBehavior.from(dragView)
                // While the list is being dragged the sheet cannot be dragged, so scrolling the
                // list does not move the sheet; every other scroll state lets the sheet drag
                // again.
                mBottomSheetBehavior.isDraggable = newState != RecyclerView.SCROLL_STATE_DRAGGING
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        behavior.addBottomSheetCallback(sheetCallback)
        // Hands each touch to the view's own handler and returns true, which consumes it so
        // touches on the sheet do not reach views beneath it.
        dragView.setOnTouchListener { view, event ->
            view.onTouchEvent(event)
            true
        }
    }

    /**
     * Mode 0 switches the height between MATCH_PARENT and peekHeight and writes the layout params
     * only when the height changes. Mode 2 sizes the list by weight and constraints inside a
     * ConstraintLayout or LinearLayout parent. Other modes and parents leave the layout untouched.
     */
    fun updateRecyclerLayout(expanded: Boolean) {
        if (expanded) {
            when (layoutMode) {
                0 -> {
                    val layoutParams = recyclerView.layoutParams
                    if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        recyclerView.layoutParams = layoutParams
                    }
                }

                2 -> {
                    if (recyclerView.parent is ConstraintLayout) {
                        val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.verticalWeight = 1f
                        layoutParams.height = 0
                        recyclerView.layoutParams = layoutParams
                        ConstraintSet().apply {
                            clone(recyclerView.parent as ConstraintLayout)
                            // Height 0 with the bottom tied to the parent's bottom (id 0)
                            // stretches the list down to the parent's bottom edge.
                            connect(recyclerView.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
                            applyTo(recyclerView.parent as ConstraintLayout)
                        }
                    } else if (recyclerView.parent is LinearLayout) {
                        val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
                        layoutParams.weight = 1f
                        layoutParams.height = 0
                        recyclerView.layoutParams = layoutParams
                    }
                }
            }
        } else {
            when (layoutMode) {
                0 -> {
                    val layoutParams = recyclerView.layoutParams
                    if (layoutParams.height != peekHeight) {
                        layoutParams.height = peekHeight
                        recyclerView.layoutParams = layoutParams
                    }
                }

                2 -> {
                    if (recyclerView.parent is ConstraintLayout) {
                        ConstraintSet().apply {
                            clone(recyclerView.parent as ConstraintLayout)
                            // When collapsed, the list ends at the top of navigation_bar_line
                            // instead of at the parent's bottom.
                            connect(
                                R.id.recycler,
                                ConstraintSet.BOTTOM,
                                R.id.navigation_bar_line,
                                ConstraintSet.TOP
                            )
                            applyTo(recyclerView.parent as ConstraintLayout)
                        }
                        val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.verticalWeight = 0f
                        layoutParams.height = 0
                        recyclerView.layoutParams = layoutParams
                    } else if (recyclerView.parent is LinearLayout) {
                        val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
                        layoutParams.weight = 0f
                        layoutParams.height = peekHeight
                        recyclerView.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    /**
     * Sizes the sheet as a fraction of its parent: a parent of 1000 px with a ratio of 0.6 gives
     * 600. Returns false and changes nothing while the parent's height is still 0, so a caller can
     * retry after layout.
     */
    fun updateDragViewHeight(): Boolean {
        val layoutParams = dragView.layoutParams
        val parentHeight = (dragView.parent as ViewGroup).height
        if (parentHeight == 0) return false
        layoutParams.height = (parentHeight * heightRatio).toInt()
        dragView.layoutParams = layoutParams
        return true
    }

    fun setLayoutMode(mode: Int) {
        layoutMode = mode
    }

    /**
     * Collapsing leaves the list resize to the COLLAPSED callback; expanding grows the list first
     * so it fills the sheet during the animation.
     */
    private fun toggleSheet(v: View) {
        listener?.onToggleClick()
        val sheetBehavior = BottomSheetBehavior.from(dragView)
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            updateRecyclerLayout(true)
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object
}
