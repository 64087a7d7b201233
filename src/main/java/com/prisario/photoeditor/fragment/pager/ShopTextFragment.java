/*
 * Shows font groups as tabs over a ViewPager2 backed by ShopTextGroupAdapter. onViewReady first
 * sets the adapter and tab mediator, then asks ShopResourceLoader for the groups. The callback
 * passes a status-1 result to applyFontGroups, which may reorder the list before the adapter
 * receives it. Tab titles are read back from the adapter's groups by position. The pending group
 * load is cancelled in onDestroyView, before the superclass tears the view down.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.adapter.ShopTextGroupAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntityGroup;
import app.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.res.ResourceIds;
import app.res.ResourceIdsOne;

import result.DraftEditorState;

import resource.ShopResourceLoader;

import tab.TabMediator;

import app.util2.Logger;

public class ShopTextFragment extends BaseFragment {
    private ShopTextGroupAdapter groupAdapter;

    /**
     * Maps a language key, as derived from the default locale in applyFontGroups, to the group
     * name it must equal; a new map is built on each call.
     */
    private Map buildLanguageNames() {
        HashMap hashMap = new HashMap();
        hashMap.put("ru", "Русский");
        hashMap.put("hi", "हिन्दी");
        hashMap.put("ko", "한국어");
        hashMap.put("fa", "فارسی");
        hashMap.put("ar", "لغة عربية");
        hashMap.put("ja", "日本語");
        hashMap.put("fr", "Français");
        hashMap.put("es", "Español");
        hashMap.put("pt", "Português");
        hashMap.put("zh", "简体中文");
        hashMap.put("zh_TW", "繁体中文");
        return hashMap;
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        View inflate = LayoutInflater.from(activity).inflate(ResourceIdsOne.ResLowerF2, tab.view, false);
        ((TextView) inflate.findViewById(ResourceIds.idLowerK7)).setText(groupAdapter.getGroup(position).getName());
        tab.setCustomView(inflate);
    }

    private void onFontGroupsLoaded(DraftEditorState draftEditorState) {
        // Results with any status other than 1 are dropped, and the adapter keeps what it had.
        if (draftEditorState.getStatus() == 1) {
            applyFontGroups((List) draftEditorState.getData());
        }
    }

    private static boolean matchesGroupName(String name, FontEntityGroup fontEntityGroup) {
        return name.equals(fontEntityGroup.getName());
    }

    // moves the font group of the device language to the second place
    private void applyFontGroups(List list) {
        // Lists of two or fewer groups reach the adapter unchanged.
        if (list.size() > 2) {
            String locale = Locale.getDefault().toString();
            String language;
            // Traditional Chinese locales such as zh_TW, zh_HK, or zh with the #Hant script map to
            // zh_TW. Any other locale uses its first two characters, e.g. fr_FR gives fr.
            if (locale.startsWith("zh_TW") || locale.startsWith("zh_HK") || (locale.startsWith("zh") && locale.contains("#Hant"))) {
                language = "zh_TW";
            } else {
                language = locale.substring(0, 2);
            }
            if (Logger.debug) {
                Log.e("ShopTextFragment", "onFontsGroupReady locale:" + locale + " language:" + language);
            }
            String str = (String) buildLanguageNames().get(language);
            if (str != null) {
                int index = ListUtils.indexOf(list, group -> matchesGroupName(str, (FontEntityGroup) group));
                // The match is removed and reinserted at index 1, shifting the groups between down
                // by one. For example, a match at 4 in [A,B,C,D,R] gives [A,R,B,C,D]. Nothing
                // moves when there is no match or the match is already second.
                if (index != -1 && index != 1) {
                    list.add(1, (FontEntityGroup) list.remove(index));
                }
            }
        }
        groupAdapter.setGroups(list);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsOne.shopTextPage;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        TabLayout tabLayout = (TabLayout) view.findViewById(ResourceIds.idLowerH6);
        ViewPager2 viewPager = (ViewPager2) view.findViewById(ResourceIds.idLowerO7);
        viewPager.setAdapter(this.groupAdapter = new ShopTextGroupAdapter((BaseActivity) activity));
        // configureTab reads names from groupAdapter, so the adapter is assigned on the line
        // before the mediator attaches.
        new TabMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position)).attach();
        ShopResourceLoader.loadFontGroups(false, draftEditorState -> onFontGroupsLoaded((DraftEditorState) draftEditorState));
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending font group load before the superclass tears down the view.
        ShopResourceLoader.cancelFontGroups();
        super.onDestroyView();
    }
}
