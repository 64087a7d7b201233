/*
 * Builds a font-shop screen with a horizontal tab strip of language names above a ViewPager2 that
 * has one font page per name. Both adapters read the same languageTypes list, so tab index and
 * page index always refer to the same entry. currentPage is the shared selection. A tab tap moves
 * the pager, a page swipe updates the tabs, and each path returns early when currentPage already
 * matches, so each change is handled only once. On every resume a "state" payload is pushed down
 * to each page's font list.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import photo.music.video.maker.slideshow.R
import com.prisario.videoeditor.utils.DensityUtils
import java.util.Locale

class TextFragment : BaseFragment() {
    /**
     * Index of the selected language, kept equal to the pager's current item and used to mark the
     * selected tab.
     */
    private var currentPage = 0
    private lateinit var typeAdapter: TypeAdapter
    private lateinit var rvLanguageType: RecyclerView
    private lateinit var centerLayoutManager: CenterLayoutManager
    private lateinit var viewPager: ViewPager2
    private lateinit var fontPagerAdapter: FontPagerAdapter

    override fun getLayoutId(): Int =
        R.layout.pvm_layout_shop_text_pager

    /**
     * Assigned in onViewReady before either adapter is created, because both adapters read its
     * size.
     */
    private lateinit var languageTypes: MutableList<String>

    private fun onPagerReady() {}

    inner class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val typeTextView: TextView = itemView.findViewById(R.id.tv_type)
        init {
            itemView.setOnClickListener(this)
        }

        fun bindItem(position: Int) {
            typeTextView.text = languageTypes[position]
            updateSelectedState(position)
        }

        /**
         * Called both on a full bind and for the "check" payload, so a selection change only
         * toggles isSelected and does not rebind the text.
         */
        fun updateSelectedState(position: Int) {
            typeTextView.isSelected = (currentPage == position)
        }

        /**
         * setCurrentItem fires onPageSelected. currentPage is already updated by then, so that
         * callback returns at its guard, and the refresh and scroll here run once.
         */
        override fun onClick(v: View) {
            val clickedPage = this.bindingAdapterPosition
            if (currentPage == clickedPage) return
            currentPage = clickedPage
            viewPager.setCurrentItem(currentPage, false)
            typeAdapter.refreshSelection()
            centerLayoutManager.smoothScrollToPosition(rvLanguageType, RecyclerView.State(), clickedPage)
        }
    }

    /**
     * Builds the tab labels. The returned list contains names, not codes. English is always first.
     * mutableMapOf keeps the order of first insertion, and reassigning a key does not move it. An
     * entry added for the device language therefore stays second even when its value is replaced
     * later. For example, a locale of "fr_FR" gives English, Français, Русский, and so on.
     */
    private fun loadLanguageTypes(): MutableList<String> {
        val languageCodes = mutableListOf<String?>()
        languageCodes.add("en")
        languageCodes.add("ru")
        languageCodes.add("hi")
        languageCodes.add("ko")
        languageCodes.add("fa")
        languageCodes.add("ar")
        languageCodes.add("ja")
        languageCodes.add("fr")
        languageCodes.add("es")
        languageCodes.add("pt")
        languageCodes.add("zh")
        languageCodes.add("zh_TW")

        val localeStr = Locale.getDefault().toString()
        // The first two characters of the locale string are taken as the language code.
        val defaultLanguage = localeStr.substring(0, 2)

        val languageNames = mutableMapOf<String, String>()
        languageNames["en"] = "English"
        if (defaultLanguage != languageCodes[0]) {
            if (defaultLanguage == "zh") {
                // Traditional Chinese is chosen for zh_TW, for zh_HK, or for a script tag of
                // #Hant. Any other zh locale gets Simplified Chinese.
                if (localeStr.startsWith("zh_TW") || localeStr.startsWith("zh_HK") || localeStr.contains("#Hant")) {
                    languageNames["zh_TW"] = "繁体中文"
                } else {
                    languageNames["zh"] = "简体中文"
                }
            } else if (languageCodes.contains(defaultLanguage)) {
                // Only the position of this entry matters, because its value is overwritten below
                // with the real name.
                languageNames[defaultLanguage] = ""
            }
        }
        languageNames["ru"] = "Русский"
        languageNames["hi"] = "हिन्दी"
        languageNames["ko"] = "한국어"
        languageNames["fa"] = "فارسی"
        languageNames["ar"] = "لغة عربية"
        languageNames["ja"] = "日本語"
        languageNames["fr"] = "Français"
        languageNames["es"] = "Español"
        languageNames["pt"] = "Português"
        languageNames["zh"] = "简体中文"
        languageNames["zh_TW"] = "繁体中文"

        val result = mutableListOf<String>()
        for (type in languageNames.keys) {
            result.add(languageNames[type]!!)
        }
        return result
    }

    override fun onViewReady(contentView: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        languageTypes = loadLanguageTypes()
        // An 8dp gap, used for the item spacing and for both edge margins of the tab strip.
        val margin = DensityUtils.dpToPx(baseActivity, 8f)

        rvLanguageType = contentView!!.findViewById(R.id.rv_language_type)
        rvLanguageType.addItemDecoration(LinearItemDecoration(margin, true, false, margin, margin))

        centerLayoutManager = CenterLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false)
        rvLanguageType.layoutManager = centerLayoutManager
        typeAdapter = TypeAdapter(requireActivity())
        rvLanguageType.adapter = typeAdapter

        viewPager = contentView.findViewById(R.id.viewPager)

        fontPagerAdapter = FontPagerAdapter(baseActivity)
        viewPager.adapter = fontPagerAdapter

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Keeps the tab strip in line with swipes: it marks the new tab and scrolls it toward
            // the center.
            override fun onPageSelected(position: Int) {
                if (currentPage == position) return

                currentPage = position
                typeAdapter.refreshSelection()
                centerLayoutManager.smoothScrollToPosition(rvLanguageType, RecyclerView.State(), position)
            }
        })

        onPagerReady()
        // On each resume of the view, every page is rebound with the "state" payload only, which
        // refreshes the fonts on a page without reloading them.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    fontPagerAdapter.notifyItemRangeChanged(0, fontPagerAdapter.itemCount, "state")
                }
            }

        })
    }

    private inner class FontPagerAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One pool, passed to every page holder this adapter creates.
         */
        private val recycledViewPool = RecyclerView.RecycledViewPool()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopTextPagerItem {
            // Inflating with a null parent drops the layout's root params. MATCH_PARENT is then
            // set explicitly, because ViewPager2 requires each page to fill it.
            val itemView = activity.layoutInflater.inflate(R.layout.vm_layout_shop_text_type_pager, null)
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return ShopTextPagerItem(itemView, activity, recycledViewPool)
        }

        fun bindPage(holder: ShopTextPagerItem, position: Int) {
            holder.category = languageTypes[position]
            holder.loadFonts()
        }

        /**
         * A "state" payload is forwarded to the page's own font adapter. Only an empty payload
         * list falls through to the base implementation, which calls the full bind, bindPage.
         */
        fun bindPagePayloads(holder: ShopTextPagerItem, position: Int, payloads: MutableList<Any>) {
            if (payloads.contains("state")) {
                holder.fontAdapter.notifyItemRangeChanged(0, holder.fontAdapter.itemCount, "state")
            }
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun getItemCount(): Int {
            return languageTypes.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPage(holder as ShopTextPagerItem, position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            bindPagePayloads(holder as ShopTextPagerItem, position, payloads)
        }
    }

    inner class TypeAdapter(private val activity: Activity) : RecyclerView.Adapter<TypeHolder>() {
        override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): TypeHolder {
            return TypeHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_type, viewGroup, false))
        }

        override fun onBindViewHolder(holder: TypeHolder, position: Int) {
            holder.bindItem(position)
        }

        /**
         * Any payload, in practice "check" from refreshSelection, updates only the selected state.
         * An empty list triggers a full bind.
         */
        override fun onBindViewHolder(holder: TypeHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.updateSelectedState(position)
            }
        }

        override fun getItemCount(): Int {
            return languageTypes.size
        }

        fun refreshSelection() {
            notifyItemRangeChanged(0, itemCount, "check")
        }
    }
}
