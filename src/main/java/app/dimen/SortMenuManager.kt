/*
 * Builds menu item lists by pairing title and icon string arrays from VideoThemeConfig, in a theme
 * variant and a default variant. It stores a user-chosen order under a separate preference key for
 * each variant. On load, it reconciles that saved order with the arrays in the current resources.
 */
package app.dimen

import android.content.Context
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.utils.SharedPreferencesUtil

object SortMenuManager {
    /**
     * Built once on first access by pairing titles and icons by index; the icon array must be at
     * least as long as the title array, or indexing fails.
     */
    private val defaultMenu by lazy {
        val resources = MyApplication.getInstance().resources
        val stringArray = resources.getStringArray(VideoThemeConfig.getEditTitleRes())
        val stringArray2 = MyApplication.getInstance().resources.getStringArray(VideoThemeConfig.getEditIconRes())
        val items = ArrayList<MenuItem>()
        for (i in stringArray.indices) {
            items.add(MenuItem(stringArray[i], stringArray2[i]))
        }
        items as ArrayList<MenuItem>
    }
    private val themeMenu by lazy {
        val resources = MyApplication.getInstance().resources
        val stringArray = resources.getStringArray(VideoThemeConfig.getTitleArrayRes())
        val stringArray1 = MyApplication.getInstance().resources.getStringArray(VideoThemeConfig.getIconArrayRes())
        val arrayList2 = ArrayList<MenuItem>()
        for (i in stringArray.indices) {
            arrayList2.add(MenuItem(stringArray[i], stringArray1[i]))
        }
        arrayList2 as ArrayList<MenuItem>
    }


    /**
     * Returns the cached list itself, so a caller that changes it changes what later calls get.
     */
    fun getMenu(theme: Boolean): ArrayList<MenuItem> {
        return if (theme) themeMenu else defaultMenu
    }

    fun loadSortedMenu(context: Context, theme: Boolean): List<MenuItem> {
        val list = if (theme) {
            SharedPreferencesUtil.getList(
                "save_local_menu_sort_theme",
                MenuItem::class.java
            )
        } else {
            SharedPreferencesUtil.getList(
                "save_local_menu_sort",
                MenuItem::class.java
            )
        } as ArrayList<MenuItem>
        val menuTitles: Array<String>
        val menuIcons: Array<String>
        if (theme) {
            menuTitles = context.resources.getStringArray(VideoThemeConfig.getTitleArrayRes())
            menuIcons = context.resources.getStringArray(VideoThemeConfig.getIconArrayRes())
        } else {
            menuTitles = context.resources.getStringArray(VideoThemeConfig.getEditTitleRes())
            menuIcons = context.resources.getStringArray(VideoThemeConfig.getEditIconRes())
        }

        val newTitles = menuTitles.toMutableList()

        // Drop saved items that no longer exist, then append the ones not saved yet
        var i = 0
        while (i < list.size) {
            if (!newTitles.remove(list[i].title)) {
                list.removeAt(i)
            } else {
                i++
            }
        }
        for (title in newTitles) {
            // indexOf finds the title's first position in the resource array, so each appended
            // title gets its matching icon.
            val index = menuTitles.indexOf(title)
            list.add(MenuItem(menuTitles[index], menuIcons[index]))
        }
        return list;
    }

    /**
     * Writes under the same key that loadSortedMenu reads for the given theme flag.
     */
    fun saveSortedMenu(list: List<MenuItem>, theme: Boolean) {
        if (theme) {
            SharedPreferencesUtil.putList(
                "save_local_menu_sort_theme", list
            )
        } else {
            SharedPreferencesUtil.putList(
                "save_local_menu_sort",
                list
            )
        }
    }
}
