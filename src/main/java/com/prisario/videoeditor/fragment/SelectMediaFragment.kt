/*
 * Hosts a tabbed pager of media-picking pages (folder, photo, video) and passes the picker's
 * callbacks on to whichever of those pages exist. Factory packs "mediaMode" and "alpha" into the
 * arguments. onViewReady reads the mode, builds the pages through setupViewPager, and then wires
 * the permission card to the activity's MediaPermissionHelper. Selecting a tab posts a
 * TabSelectedEvent on AppBus, and permission results come back as a PermissionMediaEvent that
 * permissionMediaUpdate handles. The page fields stay null until setupViewPager runs, so the
 * forwarding methods skip pages that are absent.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.PermissionMediaEvent
import com.prisario.videoeditor.Event.TabSelectedEvent
import com.prisario.videoeditor.activity.MediaItemPicker
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.SelecteMediaFragmentLayoutBinding
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.ViewHelper
import app.dimen.MusicListManager
import app.dimen.VideoThemeConfig
import app.permission2.MediaPermissionHelper
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R

// Lớp Fragment chính để chọn phương tiện (ảnh, video, thư mục).
// Nó áp dụng giao diện PlaybackControlListener và chuyển các lời gọi xuống các fragment con.
class SelectMediaFragment : ViewBindingFragment<SelecteMediaFragmentLayoutBinding>(), MediaPickerPage {

    /**
     * Read from the "mediaMode" argument. 0 shows photo, video and folder tabs in the order from
     * VideoThemeConfig.getTabTitles(). 1 shows an "all" tab (the folder page) plus photo. Any
     * other value shows "all" plus video.
     */
    private var mediaMode = 0
    /**
     * Pages in tab order, rebuilt on every setupViewPager call; the tab listener indexes it by tab
     * position to pick the event code.
     */
    lateinit var listFragment: MutableList<Fragment>

    /**
     * Lazy, so requireActivity() runs only after the fragment is attached; the cast throws if the
     * host is not a SelectClipActivity.
     */
    private val myViewModel by lazy {
        (requireActivity() as SelectClipActivity).getLayoutCache()
    }

    // Cờ quyết định có refresh dữ liệu hay không
    private var needRefresh = true

    // Lớp companion object để tạo instance của SelectMediaFragment.
    companion object {
        /**
         * newInstance writes the argument keys that onViewReady and setupViewPager read back.
         */
        val FACTORY = Factory()
    }

    // Hàm thiết lập ViewPager và các tab.
    private fun setupViewPager() {
        listFragment = ArrayList()
        // Titles share their index with listFragment, so title i labels page i in
        // TitlePagerViewAdapter.
        val ss = arrayOfNulls<String>(3)

        if (this.mediaMode == 0) {

            dirFragment = SelectMediaFromDirFragment.newInstance(-1)
            photoFragment = PhotoFragment()
            videoFragment = VideoFragment()

            // Truyền alpha nếu có
            if (arguments != null && requireArguments().getBoolean("alpha")) {
                val bundle = Bundle().apply {
                    putBoolean("alpha", true)
                }
                dirFragment!!.arguments = bundle
                photoFragment!!.arguments = Bundle(bundle)
                videoFragment!!.arguments = Bundle(bundle)
            }

            if(needRefresh){ // Nếu flag needRefresh được đặt là TRUE, hàm onDone() sẽ được gọi trên mỗi fragment.
                dirFragment!!.onDone()
                photoFragment!!.onDone()
                videoFragment!!.onDone()
            }

            val integers = VideoThemeConfig.getTabTitles() // lấy về 1 array ids của các string title cho từng item của tab layout
            // Each title id decides its page: photo gives the photo page, video gives the video
            // page, and any other id gives the folder page. For example, ids [all, photo, video]
            // give pages [dir, photo, video].
            for (i in integers.indices) {
                if (integers[i] == R.string.photo) {
                    ss[i] = resources.getString(integers[i])
                    listFragment.add(this.photoFragment!!)
                } else if (integers[i] == R.string.video) {
                    ss[i] = resources.getString(integers[i])
                    listFragment.add(this.videoFragment!!)
                } else {
                    ss[i] = resources.getString(integers[i])
                    listFragment.add(this.dirFragment!!)
                }
            }
            // Keeps neighbouring pages alive instead of destroying them, so each child keeps its
            // state while the user switches tabs.
            this.binding.viewPager.setOffscreenPageLimit(4)
        } else if (this.mediaMode == 1) {
            ss[0] = resources.getString(R.string.all)
            ss[1] = resources.getString(R.string.photo)
            dirFragment = SelectMediaFromDirFragment.newInstance(-1)
            listFragment.add(this.dirFragment!!)
            photoFragment = PhotoFragment()
            if(needRefresh){
                dirFragment!!.onDone()
                photoFragment!!.onDone()
            }
            listFragment.add(this.photoFragment!!)
            this.binding.viewPager.setOffscreenPageLimit(2)
        } else {
            dirFragment = SelectMediaFromDirFragment.newInstance(-1)
            videoFragment = VideoFragment()
            if(needRefresh){
                dirFragment!!.onDone()
                videoFragment!!.onDone()
            }
            ss[0] = resources.getString(R.string.all)
            ss[1] = resources.getString(R.string.video)
            listFragment.add(this.dirFragment!!)
            listFragment.add(this.videoFragment!!)
            this.binding.viewPager.setOffscreenPageLimit(2)
        }

        // childFragmentManager is used because the pages are nested inside this fragment.
        binding.viewPager.adapter = TitlePagerViewAdapter(childFragmentManager, listFragment, ss)
        this.binding.tabLayout.setupWithViewPager(this.binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Maps the selected page to a code: PhotoFragment gives 1, VideoFragment gives 2,
                // the folder page gives 0. So selecting the second tab in mode 2 posts
                // TabSelectedEvent(2).
                val i =
                    if (listFragment[tab.position] is PhotoFragment) 1 else if (listFragment[tab.position] is VideoFragment) 2 else 0
                AppBus.getInstance().handler(TabSelectedEvent(i))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        ViewHelper.disableTabTooltips(this.binding.tabLayout)
    }
    /**
     * Null until setupViewPager creates the page; the getter exposes it to outside callers.
     */
    private var dirFragment: SelectMediaFromDirFragment? = null
    fun getDirFragment(): SelectMediaFromDirFragment? {
        return dirFragment
    }
    private var photoFragment: PhotoFragment? = null
    fun getPhotoFragment(): PhotoFragment? {
        return photoFragment
    }
    private var videoFragment: VideoFragment? = null
    fun getVideoFragment(): VideoFragment? {
        return videoFragment
    }
    override fun createBinding(inflater: LayoutInflater): SelecteMediaFragmentLayoutBinding {
            // If an earlier rootView is still attached to a ViewGroup, it is removed first so one
            // view never has two parents; then a new binding is inflated.
            val container = if (rootView?.parent is ViewGroup) {
                rootView?.parent as? ViewGroup
            } else {
                null
            }
            container?.removeView(rootView)
        return SelecteMediaFragmentLayoutBinding.inflate(inflater)
    }

    override fun onViewReady(rootView: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        // Falls back to mode 0 when the key is missing; requireArguments throws if there is no
        // arguments bundle at all.
        mediaMode = requireArguments().getInt("mediaMode", 0)
        setupViewPager()
        // The permission card shows only while the helper reports missing media permissions.
        binding.cardPermission.visibility = if (myViewModel.hasMissingMediaPermissions()) View.VISIBLE else View.GONE
        // Callback nhận kết quả cấp quyền
        myViewModel.setGrantCallback { granted ->
            postPermissionEvent(granted)
        }
        // Đặt trình nghe nhấp chuột trên thẻ
        binding.cardPermission.setOnClickListener(myViewModel.clickListener)
        // Hides the card only for the current view; nothing is saved, so the next onViewReady
        // evaluates it again.
        binding.permissionIcon.setOnClickListener { _ ->  hideBanner(this)}

    }
    private fun postPermissionEvent(granted: Boolean) {
        // Posts the grant result on AppBus, where permissionMediaUpdate is the @Subscribe handler
        // for this event type.
        AppBus.getInstance().handler(PermissionMediaEvent(granted))
    }
    fun getViewModel(): MediaPermissionHelper {
        return myViewModel
    }
    private fun hideBanner(fragment: SelectMediaFragment) {
        binding.cardPermission.visibility = View.GONE

    }
    
    override fun onPageStart() {
        // hasBinding keeps lifecycle calls away from pages whose views do not exist yet, such as
        // pages the pager has not created.
        if (this.dirFragment != null && this.dirFragment!!.hasBinding()) {
            this.dirFragment!!.onPageStart()
        }
        if (this.videoFragment != null && this.videoFragment!!.hasBinding()) {
            this.videoFragment!!.onPageStart()
        }
        if (this.photoFragment != null && this.photoFragment!!.hasBinding()) {
            this.photoFragment!!.onPageStart()
        }
    }

    
    override fun onResume() {
        super.onResume()
    }

    
    override fun onPagePause() {
        if (dirFragment != null && dirFragment!!.hasBinding()) dirFragment!!.onPagePause()
        if (videoFragment != null && videoFragment!!.hasBinding()) videoFragment!!.onPagePause()
        if (photoFragment != null && photoFragment!!.hasBinding()) photoFragment!!.onPagePause()
    }

    
    override fun onDestroy() {
        super.onDestroy()
    }

    
    override fun onPageStop() {
        if (dirFragment != null && dirFragment!!.hasBinding()) dirFragment!!.onPageStop()
        if (photoFragment != null && photoFragment!!.hasBinding()) photoFragment!!.onPageStop()
        if (videoFragment != null && videoFragment!!.hasBinding()) videoFragment!!.onPageStop()
    }

    @Subscribe
    fun permissionMediaUpdate(permissionMediaEvent: PermissionMediaEvent) {
        // Defers the work until the fragment is resumed, so binding and baseActivity are touched
        // only while the view exists. It clears MusicListManager and the activity view model's
        // cache, switches the query to MODE_ALL, and then asks the picker to refresh its
        // selection.
        lifecycleScope.launchWhenResumed {
            binding.cardPermission.visibility = if (permissionMediaEvent.granted) View.VISIBLE else View.GONE
            MusicListManager.getInstance().clear()
            (baseActivity as SelectClipActivity).viewModel.let {
                it.clearCache()
                it.setQueryMode(LoadMediaViewModel.MODE_ALL)
            }
            (baseActivity as? MediaItemPicker)?.onSelectionRefresh()
        }

    }

    /**
     * The folder page receives every update. The video page receives only mediaType 2 and the
     * photo page only mediaType 1, the same codes the tab listener posts.
     */
    override fun onUpdate(date: String, mediaType: Int, selected: Boolean) {
        this.dirFragment?.onUpdate(date, mediaType, selected)
        if (this.videoFragment != null && mediaType == 2) {
            this.videoFragment!!.onUpdate(date, mediaType, selected)
        }
        if (this.photoFragment != null && mediaType == 1) {
            this.photoFragment!!.onUpdate(date, mediaType, selected)
        }
    }

    override fun onSelect(path: String) {
        dirFragment?.onSelect(path)
        videoFragment?.onSelect(path)
        photoFragment?.onSelect(path)
    }

    
    override fun onPlay() { 
        dirFragment?.onPlay()
        videoFragment?.onPlay()
        photoFragment?.onPlay()
    }

    
    override fun onIndexChanged(index: Int) {
        dirFragment?.onIndexChanged(index)
        videoFragment?.onIndexChanged(index)
        photoFragment?.onIndexChanged(index)
    }

    
    override fun onPageHidden() {
        dirFragment?.onPageHidden()
        photoFragment?.onPageHidden()
        videoFragment?.onPageHidden()
    }

    
    override fun onDone() {
        // Only sets the flag; it takes effect the next time setupViewPager runs, which calls
        // onDone on the newly created pages.
        needRefresh = true
    }

    
    override fun onCancel() {
        dirFragment?.onCancel()
        videoFragment?.onCancel()
        photoFragment?.onCancel()
    }

    
    override fun onFinish() {
        dirFragment?.onFinish()
        videoFragment?.onFinish()
        photoFragment?.onFinish()
    }

    // MediaPickerPage: the picker's calls under the names the tab pages answer to.
    override fun setMakeVideoMode() = onDone()

    override fun notifyDateSelected(date: String, mediaType: Int, selected: Boolean) = onUpdate(date, mediaType, selected)

    /**
     * A refresh request maps to onPageHidden, which reaches all three pages.
     */
    override fun refresh() = onPageHidden()

    /**
     * Each page names its selection refresh differently, so every page gets its own call.
     */
    override fun refreshSelection() {
        photoFragment?.refreshSelection()
        videoFragment?.refreshSelection()
        dirFragment?.onSelectionChanged()
    }

    /**
     * Clearing the selection likewise maps to each page's own reset method.
     */
    override fun clearSelection() {
        photoFragment?.clearSelection()
        videoFragment?.onSelectionReset()
        dirFragment?.onSelectionCleared()
    }

    /**
     * A state reset maps to onPlay, which is forwarded to every existing page.
     */
    override fun resetState() = onPlay()

    /**
     * A list refresh maps to onCancel on each page.
     */
    override fun refreshList() = onCancel()

    // Lớp Factory để tạo một instance của SelectMediaFragment với các tham số.
    class Factory {
        // The keys here must match the ones read back: "mediaMode" in onViewReady and "alpha" in
        // setupViewPager.
        fun newInstance(mediaMode: Int, alpha: Boolean): SelectMediaFragment {
            val fragment = SelectMediaFragment()
            val args = Bundle()
            args.putInt("mediaMode", mediaMode)
            args.putBoolean("alpha", alpha)
            fragment.arguments = args
            return fragment
        }
    }
}
