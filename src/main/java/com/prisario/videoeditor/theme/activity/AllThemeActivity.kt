/*
 * Shows theme categories as a horizontal tab strip kept in step with a ViewPager that holds one
 * TypeThemeFragment per category. The category names are loaded off the main thread; then the
 * fragments and title resources are built in the same order, and only after that are both adapters
 * attached. The pager's page listener and the tab clicks share selectedPosition, and each one
 * checks it before acting, so a change made by one side does not make the other side refresh
 * again. The delete button opens a contract screen whose result can post theme events and pick a
 * theme, and onThemeSelected then either applies that theme or returns it to the caller, depending
 * on openType.
 */
package com.prisario.videoeditor.theme.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.mediasdk.module.opengl.theme.ThemeTypeHelper
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ThemeEventFactory
import com.prisario.videoeditor.activity.DeleteThemeActivity
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.adapter.MusicPagerAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.databinding.VmActivityAllThemeBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.TypeThemeFragment
import com.prisario.videoeditor.utils.LanguageUtils
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager
import lib.common.base.ResourceManager
import lib.common.media.theme.util.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import java.util.Locale

class AllThemeActivity : PickThemeActivity<VmActivityAllThemeBinding>() {
    private var themeRecyclerView: RecyclerView? = null
    private var layoutManager: CenterLayoutManager? = null
    private var themeAdapter: ThemeAdapter? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: MusicPagerAdapter? = null
    /**
     * Index of the highlighted category, read by both the pager listener and the view holders; it
     * starts at 0 to match the pager's first page.
     */
    private var selectedPosition = 0
    /**
     * Assigned inside the loading coroutine; the adapters read its size, so they are attached only
     * after this is set.
     */
    private lateinit var listTheme: List<String>
    /**
     * String resource ids parallel to listTheme, so titles[i] names the category shown on pager
     * page i.
     */
    private var titles: IntArray? = null
    /**
     * English-locale Resources, so tab titles render in English whatever the device language.
     */
    private var defaultResource: Resources? = null
    /**
     * One fragment per theme name, kept in the same order as titles so that tab i and page i
     * always match.
     */
    var fragments: MutableList<BaseFragment>? = null

    override fun createBinding(): VmActivityAllThemeBinding {
        return VmActivityAllThemeBinding.inflate(layoutInflater)
    }

    /** The "open_type" the screen was started with (0: from Home, go on to clip selection). */
    fun getMode(): Int = openType

    companion object Starter {
        fun start(activity: BaseActivity, openType: Int) {
            val intent = Intent(activity, AllThemeActivity::class.java)
            // The started screen reads this extra back as openType.
            intent.putExtra("open_type", openType)
            activity.startActivity(intent)
        }
    }

    fun onPreCreate(savedInstanceState: Bundle?) {
    }

    fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Extras and the English resources are resolved before the views are built, because the tab
     * binding later dereferences defaultResource.
     */
    override fun initView(content: View?, savedInstanceState: Bundle?) {
        super.initView(content, savedInstanceState)
        readIntentExtras()
        defaultResource = LanguageUtils.getLocaleResources(this, Locale.ENGLISH)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ResourceManager.release()
        fragments?.clear()
    }

    // The result pairs the deleted theme ids (posted on the bus) with the chosen theme, if any
    private val resultLauncher: ActivityResultLauncher<Int> = registerForActivityResult(DeleteThemeActivity.DeleteThemeActivityContract()) { result ->
        result?.first?.forEach { item ->
            AppBus.getInstance().post(ThemeEventFactory.create(this, item))
        }
        // The chosen theme is applied only when the result carries one; the deleted ids are posted
        // first.
        result?.second?.let { onThemeSelected(it) }
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onBackClick(it) }
        themeRecyclerView = findViewById(R.id.theme_recyclerview)
        viewPager = findViewById(R.id.theme_viewpager)
        themeRecyclerView?.setHasFixedSize(true)
        layoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        themeRecyclerView?.layoutManager = layoutManager
        lifecycleScope.launch {
            LogUtils.log(javaClass.simpleName, "currentThread:" + Thread.currentThread().name)
            // Fetching theme names runs on the Default dispatcher; the loop after it resumes on
            // the lifecycleScope's main thread.
            withContext(Dispatchers.Default) {
                listTheme = ArrayList<String>().apply {
                    addAll(ThemeUtils.getThemeNames())
                }
            }
            fragments = ArrayList()
            titles = IntArray(listTheme.size)
            val count = listTheme.size
            // For example, three names produce three fragments and fill titles[0] to titles[2].
            for (i in 0 until count) {
                fragments?.add(TypeThemeFragment.newInstance(ThemeTypeHelper.getThemeType((listTheme[i]))))
                titles!![i] = ThemeTypeHelper.getTitleRes((listTheme[i]))
            }
            withContext(Dispatchers.Main) {
                pagerAdapter = MusicPagerAdapter(supportFragmentManager, fragments, null)
                // Keeps up to three pages on each side of the current one alive in memory.
                viewPager?.offscreenPageLimit = 3
                viewPager?.adapter = pagerAdapter
                themeAdapter = ThemeAdapter()
                themeRecyclerView?.adapter = themeAdapter
            }
        }
        // Registered right away, before the adapter exists; swiping the pager moves the tab
        // highlight and scrolls the strip to that tab.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // When a tab click has already set selectedPosition and then called
                // setCurrentItem, this check ends the callback early so the work is not done
                // twice.
                if (selectedPosition == position) return
                selectedPosition = position
                themeAdapter?.refreshSelection()
                themeRecyclerView?.let {
                    layoutManager?.smoothScrollToPosition(it, RecyclerView.State(), position)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.btnDelete.setOnClickListener(::onThemeButtonClick)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onThemeButtonClick(view: View) {
        // openType is passed as the contract's input, so the delete screen knows which mode it was
        // opened from.
        resultLauncher.launch(openType)
    }

    private inner class ThemeAdapter : RecyclerView.Adapter<ThemeViewHolder>() {

        private val layoutInflater: LayoutInflater = this@AllThemeActivity.layoutInflater

        override fun getItemCount(): Int = listTheme.size

        /**
         * Sends the "check" payload to every item, so only the selected state is redrawn and the
         * title text is left alone.
         */
        fun refreshSelection() {
            notifyItemRangeChanged(0, itemCount, "check")
        }

        override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun onBindViewHolder(
            holder: ThemeViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            // Without a payload this is a full bind; the super call goes through to the
            // two-argument onBindViewHolder, which sets the title.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.updateSelection()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
            val itemView = layoutInflater.inflate(R.layout.item_all_theme_type, parent, false)
            return ThemeViewHolder(itemView)
        }
    }

    private inner class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val titleView: TextView = itemView.findViewById(R.id.tv_music_type)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            // Looks up the English title by the same index as the pager page.
            titleView.text = defaultResource!!.getString(titles!![position])
            updateSelection()
        }

        fun updateSelection() {
            // adapterPosition is compared with the shared index; for example, when
            // selectedPosition is 2, only the holder at position 2 is marked selected.
            titleView.isSelected = adapterPosition == selectedPosition
        }

        override fun onClick(view: View) {
            val position = adapterPosition
            // A click on the tab that is already selected does nothing. selectedPosition is
            // updated before setCurrentItem so that the pager listener sees an equal position and
            // returns.
            if (selectedPosition != position) {
                selectedPosition = position
                // Passing false jumps to the page without the swipe animation.
                viewPager!!.setCurrentItem(selectedPosition, false)
                themeAdapter!!.refreshSelection()
                layoutManager!!.smoothScrollToPosition(
                    themeRecyclerView,
                    RecyclerView.State(),
                    position
                )
            }
        }
    }


    override fun onThemeSelected(entity: SlideshowEntity?) {
        // openType 0 loads the theme's credits, and the base applies the theme and continues to
        // clip selection; otherwise the theme is handed back under "select_theme" and this screen closes.
        if (openType == 0) {
            // The slide entity is set in a coroutine, and super is called without waiting for that
            // coroutine to finish.
            lifecycleScope.launch { MediaDataRepository.setCurrentSlideEntity(entity!!) }
            super.onThemeSelected(entity)
        } else {
            val intent = Intent()
            intent.putExtra("select_theme",entity)
            setResult(RESULT_CANCELED,intent)
            finish()
        }
    }
}
