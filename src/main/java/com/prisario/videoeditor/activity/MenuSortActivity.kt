/*
 * Shows the editor menu entries as a vertical list the user can reorder by long-press drag, then
 * saves or resets that order. Which menu is sorted is decided once in initData and kept across
 * recreation through the saved state. The one mutable list is shared with the adapter, so drags,
 * reset and save all act on the same object.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.adapter.MenuSortAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMenuSortBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import app.dimen.SortMenuManager
import photo.music.video.maker.slideshow.R

class MenuSortActivity : ViewBindingActivity<ActivityMenuSortBinding>() {

    private lateinit var list: MutableList<com.prisario.videoeditor.entity.MenuItem>
    lateinit var mItemTouchHelper: ItemTouchHelper

    private var isThemeTab = false

    override fun initData(savedInstanceState: Bundle?) {
        binding.customToolbarLayout.initWithBackIcon(this, getString(R.string.sort_by), R.drawable.vector_close)
        binding.rvMenuSort.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvMenuSort.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(this, 4f)))

        // Saved state wins, else isThemeTabNone(): the rule the editor picks its menu by, so this
        // page sorts the menu the editor shows.
        var isTheme = DraftRepository.isThemeTabNone()
        if (savedInstanceState != null) {
            isTheme = savedInstanceState.getBoolean("isTheme", isTheme)
        }
        isThemeTab = isTheme
        // Reset changes this list in place because the adapter holds this same reference;
        // assigning a new list would leave the adapter showing the old one.
        list = SortMenuManager.loadSortedMenu(this, isThemeTab).toMutableList()
        val callback = ItemDragHelperCallback(null)
        // With long-press drag on, a long press on any row starts moving it.
        callback.setLongPressDragEnabled(true)
        mItemTouchHelper = ItemTouchHelper(callback)
        binding.rvMenuSort.adapter =
            MenuSortAdapter(this, list, mItemTouchHelper, binding.rvMenuSort)
        mItemTouchHelper.attachToRecyclerView(binding.rvMenuSort)
    }

    fun hasBackButton(): Boolean {
        return true
    }

    override fun createBinding() = ActivityMenuSortBinding.inflate(layoutInflater)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sort_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.agree_save -> saveMenu()
            R.id.reset_menu -> resetMenu()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key matches the one read in initData, so a recreated page sorts the same menu.
        outState.putBoolean("isTheme", isThemeTab)
    }

    /**
     * Shows the default order from getMenu but stores nothing; the stored order only changes in
     * saveMenu.
     */
    fun resetMenu() {
        list.clear()
        list.addAll(SortMenuManager.getMenu(isThemeTab))
        binding.rvMenuSort.adapter?.notifyDataSetChanged()
    }

    /**
     * Stores the list in its current dragged order and sets RESULT_OK before closing, so a caller
     * can tell a save apart from leaving with back or close.
     */
    fun saveMenu() {
        SortMenuManager.saveSortedMenu(list, isThemeTab)
        setResult(RESULT_OK)
        finish()
    }

}
