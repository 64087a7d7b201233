/*
 * Turns each emitted list of favorite theme keys into theme objects, newest first, hands them to
 * the fragment's adapter, then re-binds the empty view.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import kotlinx.coroutines.flow.FlowCollector

class FavoriteListCollector(private val fragment: ThemeFavoriteFragment) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        // Reverses the key order and drops keys missing from themeMap. For example, ["a","b","c"]
        // with "b" unknown gives themes for c then a.
        val themes = value.reversed().mapNotNull { ThemeRepository2.themeState.themeMap[it] }
        fragment.adapter?.setThemes(themes)
        (fragment.recyclerView as? NestScrollVerticalRecyclerView)?.setEmptyView(fragment.emptyView)
    }
}
