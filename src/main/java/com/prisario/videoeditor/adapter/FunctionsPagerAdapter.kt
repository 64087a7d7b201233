/*
 * Supplies the editor's bottom pages, one fragment per menu item, each created lazily and cached
 * in fragmentMap under the item's title. createFragment picks the fragment class from the title,
 * and the titles it accepts depend on activity.isTheme. getFragments2 builds and caches an ordered
 * list of the same instances; setMenuItems drops that list and clearFragments empties it.
 * Construction removes every fragment the activity's fragment manager already holds before any
 * page is created.
 */
package com.prisario.videoeditor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.fragment.DurationFragment
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.SingleButtonFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import app.util2.AdLogger
import app.dimen.VideoThemeConfig

class FunctionsPagerAdapter(private val activity: EditorActivity, menuItems: MutableList<MenuItem>) :
    FragmentStateAdapter(activity) {
    /**
     * Keyed by menu title, so two menu items with the same title share one fragment instance.
     */
    val fragmentMap: MutableMap<String?, Fragment>
    private var menuItems: MutableList<MenuItem>
    /**
     * Fragments from the map in menuItems order; null means the list has not been built yet.
     */
    private var fragments: ArrayList<Fragment>? = null

    init {
        // All existing fragments are removed in a single transaction. commit is asynchronous, so
        // the removal runs later on the main thread, not during this constructor.
        val fragments = activity.supportFragmentManager.fragments
        if (!fragments.isEmpty()) {
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            for (fragment in activity.supportFragmentManager.fragments) {
                fragmentTransaction.remove(fragment)
            }
            fragmentTransaction.commit()
        }
        this.menuItems = menuItems
        // sized after the menu items are set, since itemCount reads them
        fragmentMap = HashMap<String?, Fragment>(itemCount)
    }

    /**
     * Builds the list first if it was never built, then empties both the list and the map. The
     * list stays non-null afterwards, so getFragments2 returns it empty instead of rebuilding
     * until setMenuItems resets it.
     */
    fun clearFragments() {
        val list = getFragments2()
        if (list != null) {
            list.clear()
        }
        fragmentMap.clear()
    }


    /**
     * Calls createFragment for every index so that the map holds every title, then copies the
     * fragments in menu order. For example, items [music, text] give a list with the music
     * fragment first.
     */
    fun getFragments2(): ArrayList<Fragment>? {
        if (fragments == null) {
            fragments = ArrayList<Fragment>(menuItems.size)
            for (i in menuItems.indices) {
                createFragment(i)
            }
            for (menuItem in menuItems) {
                fragments!!.add(fragmentMap[menuItem.title]!!)
            }
        }
        return fragments
    }

    /**
     * Returns the cached fragment for the title and creates one only when the map has none. The
     * title must match a case of the current mode, or the final !! throws. Theme mode adds "theme"
     * but lacks "transition", "activity_editor_frame" and "activity_editor_effect", which only the
     * other branch creates.
     */
    override fun createFragment(position: Int): Fragment {
        val title = menuItems[position].title
        AdLogger.log()
        if (activity.isTheme) {
            if (fragmentMap[title] == null) {
                if (title != null) {
                    when (title) {
                        "duration" -> {
                            val fragment: Fragment = DurationFragment()
                            fragmentMap["duration"] = fragment
                        }
                        "sticker" -> {
                            // Sticker and text both use SingleButtonFragment and differ only in
                            // the argument passed to newInstance.
                            val fragment: Fragment = SingleButtonFragment.newInstance(2)
                            fragmentMap["sticker"] = fragment
                        }
                        "canvas" -> fragmentMap["canvas"] = SetRatioFragment(activity.getRatioCallback())

                        "text" -> {
                            val fragment: Fragment = SingleButtonFragment.newInstance(1)
                            fragmentMap["text"] = fragment
                        }
                        "music" -> {
                            val fragment: Fragment = BottomSelectMusicFragment()
                            fragmentMap["music"] = fragment
                        }
                        "theme" -> {
                            val fragment: Fragment = ThemeTabFragment()
                            fragmentMap["theme"] = fragment
                        }
                        "activity_editor_edit_photo" -> {
                            val fragment: Fragment = VideoThemeConfig.createEditFragment()
                            fragmentMap["activity_editor_edit_photo"] = fragment
                        }
                    }
                }
            }
        } else if (fragmentMap[title] == null) {
            if (title != null) {
                when (title) {
                    "duration" -> {
                        val fragment: Fragment = DurationFragment()
                        fragmentMap["duration"] = fragment
                    }
                    "sticker" -> {
                        val fragment: Fragment = SingleButtonFragment.newInstance(2)
                        fragmentMap["sticker"] = fragment
                    }
                    "transition" -> fragmentMap["transition"] = TransitionSeriesFragment()

                    "activity_editor_frame" -> {
                        val fragment: Fragment = InnerBorderTabFragment()
                        fragmentMap["activity_editor_frame"] = fragment
                    }
                    "canvas" -> fragmentMap["canvas"] = SetRatioFragment(activity.getRatioCallback())

                    "text" -> {
                        val fragment: Fragment = SingleButtonFragment.newInstance(1)
                        fragmentMap["text"] = fragment
                    }
                    "music" -> {
                        val fragment: Fragment = BottomSelectMusicFragment()
                        fragmentMap["music"] = fragment
                    }

                    "activity_editor_effect" -> {
                        val fragment: Fragment = ParticlesTabFragment()
                        fragmentMap["activity_editor_effect"] = fragment
                    }
                    "activity_editor_edit_photo" -> {
                        val fragment: Fragment = VideoThemeConfig.createEditFragment()
                        fragmentMap["activity_editor_edit_photo"] = fragment
                    }
                }
            }
        }

        return fragmentMap[title]!!
    }

    fun getMenuItems(): MutableList<MenuItem> = menuItems

    /**
     * Clears only the map, so createFragment makes new instances afterwards while any list already
     * built by getFragments2 still holds the old ones.
     */
    fun clearFragmentCache(fragmentManager: FragmentManager) {
        fragmentMap.clear()
        AdLogger.log()
    }

    /**
     * The check calls getFragments2, so if no list is cached, one is built from the new items,
     * creating any missing fragments. The cache is then set to null, so the next call rebuilds it.
     * The map is not cleared, so titles already present keep their fragments.
     */
    fun setMenuItems(menuItems: MutableList<MenuItem>) {
        this.menuItems = menuItems
        if (getFragments2() != null) {
            fragments = null
        }
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    public override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The view cache is sized to the page count at attach time, so pages scrolled offscreen
        // stay cached instead of being recycled.
        recyclerView.setItemViewCacheSize(itemCount)
    }

    companion object
}
