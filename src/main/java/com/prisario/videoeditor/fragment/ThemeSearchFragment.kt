/*
 * Runs a theme search screen. Typed text is debounced and passed to the view model's searchThemes,
 * and each result pair switches the screen between results, history and empty states and refills
 * the grid adapter. Search history from SearchHistoryPreference fills a flex container built in
 * onViewReady: maxSize tag TextViews followed by one toggle ImageView at index maxSize. That
 * container is trimmed to two lines unless themesActive is true. Recommended words become tags
 * that share the history click path, and a click writes the word to history and into the search
 * field, which starts a new search.
 */
package com.prisario.videoeditor.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.imagecache.MemoryPolicy
import app.util2.AdLogger
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.databinding.LayoutThemeSearchBinding
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.KeyboardUtil
import com.prisario.videoeditor.utils.KeyboardVisibilityObserver2
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SearchHistoryPreference
import com.prisario.videoeditor.view.recyclerview.SafeStaggeredGridLayoutManager
import com.prisario.videoeditor.viewmodel.ThemeSearchViewModel
import device.isTablet
import app.dimen.DimensionUtil.dpIntToPx
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import analytics.ThemeAnalytics
import photo.music.video.maker.slideshow.R
import layoututil.MarginUtils

/**
 * Plugs into WebpThemeFragment through its hooks for layout manager, preview launch, theme
 * loading, empty view and root view creation.
 */
class ThemeSearchFragment : WebpThemeFragment(){
    /**
     * Set in createRootView and never cleared here; the many `!!` uses below depend on
     * createRootView having run first.
     */
    var binding: LayoutThemeSearchBinding? = null
        private set
    /**
     * Replaced in onViewReady from the "open_type" argument and compared with OpenType.VIEW in
     * isPickSingleMode.
     */
    private var openType = OpenType.VIEW

    private var keyboardHelper: KeyboardVisibilityObserver2? = null
    private var confirmDialog: AlertDialog? = null
    var historyPreference: SearchHistoryPreference? = null
        private set
    /**
     * The coroutine currently collecting history; startHistoryCollect cancels it before starting
     * another, so at most one collector fills the tags.
     */
    private var historyJob: Job? = null
    val viewModel: ThemeSearchViewModel by viewModels()
    /**
     * Lazy, so the drawable is loaded on first use and needs the fragment attached for
     * `resources`.
     */
    val collapseIcon by lazy {
        loadCollapseIcon()
    }
    val expandIcon by lazy {
        loadExpandIcon()
    }

    private fun loadCollapseIcon(): Drawable? {
        return ResourcesCompat.getDrawable(resources,
            R.drawable.vector_search_history_to_collapse,
            null)
    }

    private fun loadExpandIcon(): Drawable? {
        return ResourcesCompat.getDrawable(resources,
            R.drawable.vector_search_history_to_expand,
            null)
    }

    private val toggleClickListener = View.OnClickListener{ view ->
        onToggleClick(view)
    }

    /**
     * Shared by the history tags and the recommended tags, so both kinds of click go through
     * onHistoryTagClick.
     */
    val tagClickListener = View.OnClickListener{ view ->
        onHistoryTagClick(view)
    }

    /**
     * Emits the negated flag; the themesActive collector in onViewReady then re-runs
     * updateHistoryVisibility with the new value.
     */
    private fun onToggleClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.themesActive.emit(!viewModel.themesActive.value)
        }
    }

    /**
     * Called by the native ad container's change listener: 10dp top margin when no ad view is
     * present, 20dp when one is.
     */
    private fun updateAdTopMargin(adView: NativeAdView?) {
        if (adView == null) {
            binding?.nativeAdsContainerParent?.let {
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = dpIntToPx(10)
                it.layoutParams = lp
            }
        } else {
            binding?.nativeAdsContainerParent?.let {
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = dpIntToPx(20)
                it.layoutParams = lp
            }
        }
    }
    override fun setupLayoutManager() {
        // Three staggered columns on tablets, two elsewhere.
        val spanCount = if (requireContext().isTablet) 3 else 2
        val layoutManager = SafeStaggeredGridLayoutManager(spanCount, LinearLayoutManager.VERTICAL)
        layoutManager.isItemPrefetchEnabled = true // 强制开启预取
        recyclerView?.layoutManager = layoutManager
    }

    /**
     * The adapter's list may hold null or nameless themes, which the preview's name list drops, so
     * position is remapped by counting named entries before it. For example, themes [A, null, B,
     * C] with position 2 gives take(2) = [A, null], one named entry, so namedPosition 1 selects B.
     * The result is clamped to the last name, and an empty name list opens nothing.
     */
    override fun launchPreview(position: Int) {
        adapter?.let {
            val names = it.themes?.mapNotNull { theme -> theme?.name } ?: listOf()
            if (names.isEmpty()) return
            val namedPosition = (it.themes?.take(position)?.count { theme -> theme?.name != null } ?: 0)
                .coerceAtMost(names.size - 1)
            // Under low memory the image cache is cleared and a report is sent before the preview
            // activity starts.
            if (MemoryPolicy.isLowMemory()) {
                clearFresco()
                ThemeAnalytics.getInstance().report()
            }
            ThemePreviewActivity.start(requireActivity(), names, namedPosition)
        }
    }

    override fun isPickSingleMode(): Boolean =
        openType == OpenType.VIEW

    /**
     * Left empty; the adapter is filled from the search results collected in onViewReady.
     */
    override fun loadThemes() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer is also released and replaced in onViewReady, so a recreated view does not
        // keep an old observer.
        keyboardHelper?.release()
    }

    override fun createRootView(inflater: LayoutInflater): View {
        // Inflated with no parent; the base fragment receives the root view.
        binding = LayoutThemeSearchBinding.inflate(inflater)
        return binding!!.root
    }

    /**
     * Only IME_ACTION_DONE is consumed and hides the keyboard; other actions return false so the
     * default handling still runs.
     */
    private fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewLifecycleOwner.lifecycleScope.launch {
                KeyboardUtil.hideSoftInput(textView)
            }
            return true
        }
        return false
    }

    private fun clearSearchText(view: View) {
        // Clearing the text fires the text watcher, so the search flow runs again with an empty
        // query.
        binding!!.edSearch.setText("")
    }

    private fun onSearchClick(view: View) {
        // The back button is wired here and just performs back navigation.
        onBackPressed()
    }

    /**
     * Children 0 until maxSize are tag TextViews and child maxSize is the toggle. Tags without
     * text are hidden first. The container is then measured at its real width to read its flex
     * lines. When searchActive is false and there are three or more lines, tags are hidden until
     * about two lines remain.
     */
    fun updateHistoryVisibility(searchActive: Boolean) {
        binding?.let { b ->
            b.searchHistory.children.forEachIndexed { index: Int, view: View ->
                if (index < SearchHistoryPreference.maxSize) {
                    (view as TextView).let {
                        view.visibility = if (it.text.isNotEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
            }
            // The toggle is made visible before measuring so its width counts in the line
            // wrapping.
            val showBtn = b.searchHistory.getChildAt(SearchHistoryPreference.maxSize)
            (showBtn as ImageView).visibility = View.VISIBLE
            // 剩余宽度是屏幕宽度减去margin 还有container的padding
            val widthSpec = (ScreenUtils.getScreenWidth(requireContext()) - resources.getDimension(R.dimen.dp_24) - b.searchHistory.paddingStart - b.searchHistory.paddingEnd).toInt()
            // Exact width with unspecified height, so flexLines shows how the visible children
            // wrap before the next layout pass.
            b.searchHistory.measure(
                View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            val flexLines = b.searchHistory.flexLines
            // Fewer than three lines fit as they are. A third line holding one visible child holds
            // only the last visible child, which is the toggle, so the tags also fit and the
            // toggle is hidden.
            if (flexLines.size < 3 || (flexLines.size == 3 && flexLines[2].itemCountNotGone == 1)) {
                b.searchHistory.getChildAt(SearchHistoryPreference.maxSize).visibility = View.GONE
                return
            }
            if (searchActive) {
                (b.searchHistory.getChildAt(SearchHistoryPreference.maxSize) as ImageView).let {
                    it.visibility = View.VISIBLE
                    it.setImageDrawable(collapseIcon)
                }
            } else {
                (b.searchHistory.getChildAt(SearchHistoryPreference.maxSize) as ImageView).apply {
                    visibility = View.VISIBLE
                    setImageDrawable(expandIcon)
                }

                // hidCount counts every item on the third and later lines, the toggle included. If
                // those lines hold 4 items, startIndex is maxSize - 3, so tags maxSize-3 to
                // maxSize-1 (three tags) are hidden and the toggle stays.
                var hidCount = 0
                for (index in 2..<flexLines.size) {
                    hidCount += flexLines[index].itemCount
                }
                val startIndex = SearchHistoryPreference.maxSize + 1 - hidCount
                b.searchHistory.children.forEachIndexed { index: Int, view: View ->
                    if (index in startIndex until SearchHistoryPreference.maxSize) {
                        view.visibility = View.GONE
                    }
                }

                // Measured again because the toggle may still wrap onto a third line once the
                // trailing tags are gone.
                b.searchHistory.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                )
                val flexLines2 = b.searchHistory.flexLines

                // In that case the last visible item of line two (index = visible count of line
                // one + line two - 1) is hidden so the toggle moves up.
                if (flexLines2.size > 2 && flexLines2[2].itemCountNotGone > 0) {
                    b.searchHistory.getChildAt(
                        flexLines2[0].itemCountNotGone + flexLines2[1].itemCountNotGone - 1
                    ).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Logs every focus change, then saves the field's non-blank text to history only when focus is
     * lost.
     */
    private fun onSearchFocusChange(observer: KeyboardVisibilityObserver2, hasFocus: Boolean) {
        AdLogger.logSearchFocus()
        if (hasFocus) return
        if (!binding!!.edSearch.text.toString().isBlank()) {
            lifecycleScope.launch {
                historyPreference?.addHistory(binding!!.edSearch.text.toString())
            }
        }
    }

    /**
     * The dialog is built on first use and reused afterwards, with its title view hidden; yes
     * clears history and no just dismisses.
     */
    private fun showDeleteDialog(view: View) {
        if (confirmDialog == null) {
            val content = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
            confirmDialog = DialogUtils2.showViewDialog(requireContext(), content)
            content.findViewById<TextView>(R.id.title_delete).visibility = View.GONE
            val yesView = content.findViewById<TextView>(R.id.yes)
            val noView = content.findViewById<TextView>(R.id.no)
            yesView.setOnClickListener {
                onDeleteConfirmed(it)
            }
            noView.setOnClickListener{
                onDeleteCancelled(it)
            }
        }
        confirmDialog!!.show()
    }

    private fun onDeleteConfirmed(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The clear runs in a coroutine while the dialog closes at once, so the history
            // collector updates the tags once the store changes.
            historyPreference?.clearHistory()
        }
        confirmDialog!!.dismiss()
    }

    private fun onDeleteCancelled(view: View) {
        confirmDialog!!.dismiss()
    }

    private fun focusSearchInput() {
        binding!!.edSearch.requestFocus()
        KeyboardUtil.showSoftInput(binding!!.edSearch)
    }

    /**
     * addHistory finishes before the text is set in the same coroutine. setText then fires the
     * watcher and starts a search, and the cursor moves to the end of the text.
     */
    private fun onHistoryTagClick(view: View) {
        lifecycleScope.launch {
            val text = (view as TextView).text
            historyPreference?.addHistory(text.toString())
            binding!!.edSearch.setText(text)
            binding!!.edSearch.setSelection(text.length)
        }
    }

    /**
     * Returns null when no job has been started.
     */
    fun cancelHistoryJob(): Unit? {
        return historyJob?.cancel()
    }

    override fun showEmptyView() {
        // Overridden to hide the base empty view; the empty state is driven by the search results
        // instead.
        emptyView!!.visibility = View.GONE
    }

    /**
     * Depends on the history children from onViewReady already being added, because names are
     * written by child index. collectLatest drops an unfinished render when a newer list arrives,
     * and the job is tied to the view lifecycle.
     */
    fun startHistoryCollect() {
        cancelHistoryJob()
        historyJob = viewLifecycleOwner.lifecycleScope.launch {
            historyPreference!!.observeAll().collectLatest { names: List<String> ->
                binding?.let {
                    if (names.isEmpty()) { // 历史记录为空
                        it.beforeSearchRecent.visibility = View.GONE
                    } else {
                        it.beforeSearchRecent.visibility = View.VISIBLE
                        it.searchHistory.children.forEachIndexed { index, view ->
                            if (index < names.size) {
                                (view as TextView).text = names[index]
                            } else {
                                if (index != SearchHistoryPreference.maxSize) { // 最后一位是showbtn
                                    (view as TextView).text = ""
                                }
                            }
                        }
                        // Re-applied after every refill, because new texts change how the tags
                        // wrap.
                        updateHistoryVisibility(viewModel.themesActive.value)
                    }
                }
            }
        }
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        // Bundle.getInt yields 0 for a missing key, the same as VIEW; the elvis only applies when
        // there are no arguments at all.
        openType =
            arguments?.getInt("open_type") ?: OpenType.VIEW

        historyPreference = SearchHistoryPreference(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission removes all recommended tags and inflates one clickable tag per word.
            viewModel.themesRecommend.collectLatest { themesGrouped ->
                if (binding != null) {
                    binding!!.recommend?.let { recommendContainer ->
                        recommendContainer.removeAllViews()
                        themesGrouped.forEach { word ->
                            val tagView = layoutInflater.inflate(
                                R.layout.layout_label_serach_tag,
                                recommendContainer,
                                false
                            ) as TextView
                            tagView.apply {
                                text = word
                                recommendContainer.addView(this)
                            }.setOnClickListener(tagClickListener)
                        }
                    }
                }
            }
        }
        binding?.nativeAdsContainer?.setOnNativeViewChangedListener {
            updateAdTopMargin(it)
        }

        // Starts at the no-ad margin of 10dp until the ad listener reports a view.
        MarginUtils.setTopMargin(binding!!.nativeAdsContainerParent, DensityUtils.dpToPx(requireContext(), 10f))

        binding!!.edSearch.setOnEditorActionListener { textView, actionId, keyEvent ->
            onEditorAction(textView, actionId, keyEvent)
        }
        binding!!.cleanIcon.setOnClickListener { view ->
            clearSearchText(view)
        }
        binding!!.btnBack.setOnClickListener { view ->
            onSearchClick(view)
        }
        // Drops any observer left from an earlier view before creating a new one for this view.
        keyboardHelper?.release()
        keyboardHelper = KeyboardVisibilityObserver2(requireActivity()).apply {
            observe { hasFocus ->
                onSearchFocusChange(this, hasFocus)
            }
        }
        binding!!.deleteIcon.setOnClickListener { view ->
            showDeleteDialog(view)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Bridges the TextWatcher into a flow. Because send suspends, each change is sent from
            // its own coroutine, and awaitClose detaches the watcher when collection is cancelled.
            val input = callbackFlow {
                val watcher = object : android.text.TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        viewLifecycleOwner.lifecycleScope.launch {
                            send(s.toString())
                        }
                    }

                    override fun afterTextChanged(s: android.text.Editable?) {}
                }
                binding!!.edSearch.addTextChangedListener(watcher)
                awaitClose {
                    binding!!.edSearch.removeTextChangedListener(watcher)
                }
            }.distinctUntilChanged().debounce(300).onStart { emit(binding!!.edSearch.text.toString()) }

            // first == 1 shows results. 0 shows the history group and restarts history collection.
            // Any other value shows the empty view and stops history collection.
            viewModel.searchThemes(input).collectLatest {
                val appBarLayout = binding!!.appBarLayout
                // The app bar's current offset is saved, then reset to 0 before the adapter
                // changes.
                val behavior = (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams?)?.behavior as AppBarLayout.Behavior?
                val overlap = behavior?.topAndBottomOffset ?: 0
                (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).let {
                    (it.behavior as AppBarLayout.Behavior?)?.topAndBottomOffset = 0
                    appBarLayout.layoutParams = it
                }

                if (it.first == 1) {
                    binding!!.emptyContainer.visibility = View.GONE
                    binding!!.emptyRecommend.visibility = View.GONE
                    binding!!.cleanIcon.visibility = View.VISIBLE
                } else {
                    binding!!.emptyContainer.visibility = View.VISIBLE
                    binding!!.emptyRecommend.visibility = View.VISIBLE
                    if (it.first == 0) {
                        binding!!.searchGroup.visibility = View.VISIBLE
                        binding!!.emptyView.visibility = View.GONE
                        binding!!.cleanIcon.visibility = View.GONE
                        startHistoryCollect()
                    } else {
                        binding!!.searchGroup.visibility = View.GONE
                        binding!!.emptyView.visibility = View.VISIBLE
                        binding!!.cleanIcon.visibility = View.VISIBLE

                        cancelHistoryJob()
                    }
                }
                // Sets the new list and scrolls to the top.
                adapter!!.setThemes(it.second)
                binding!!.recyclerview.scrollToPosition(0)
                // One-shot listener: after the next layout it removes itself and scrolls the list
                // by the saved offset.
                binding!!.recyclerview.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        binding!!.recyclerview.nestedScrollBy(0, overlap)
                    }
                })
            }
        }

        // Builds maxSize tag views and then the toggle, giving the index layout that
        // startHistoryCollect and updateHistoryVisibility rely on.
        for (index in 0 until SearchHistoryPreference.maxSize) {
            val textview = layoutInflater.inflate(R.layout.layout_label_serach_tag, binding!!.searchHistory, false)
            binding!!.searchHistory.addView(textview)
            textview.setOnClickListener(tagClickListener)
        }

        val showBtn = layoutInflater.inflate(R.layout.layout_show_hide_serach_tag, binding!!.searchHistory, false)
        (showBtn as ImageView).setImageDrawable(expandIcon)
        showBtn.setOnClickListener(toggleClickListener)
        binding!!.searchHistory.addView(showBtn)
        startHistoryCollect()

        viewLifecycleOwner.lifecycleScope.launch {
            // Re-trims the history whenever the toggle flips the flag.
            viewModel.themesActive.collectLatest {
               updateHistoryVisibility(it)
            }
        }

        // Focus and the soft keyboard are requested 150 ms after posting, not straight away during
        // setup.
        binding!!.edSearch.postDelayed({
            focusSearchInput()
        }, 150L)
    }

    /**
     * VIEW (0) is the only open type defined, and it turns on single-pick mode.
     */
    object OpenType {
        const val VIEW = 0
    }
}
