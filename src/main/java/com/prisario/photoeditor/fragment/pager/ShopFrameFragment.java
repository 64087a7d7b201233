/*
 * Shows the frame shop as tabs over a ViewPager2, with one page per frame type. doInBackground
 * loads the data with ShopResourceLoader.loadFrames, and onPostResult casts the result to
 * FrameBean. It then installs a pager adapter whose page count is the number of types and attaches
 * tab labels through TabMediator. Each page receives only the frames whose type string equals the
 * type at its position. The first view setup and every FrameUpdateEvent call runAsync again, so
 * the pager is rebuilt from fresh data.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;

import java.util.ArrayList;

import app.res.ResourceIds;
import app.res.ResourceIdsOne;

import org.greenrobot.eventbus.Subscribe;

import resource.ShopResourceLoader;

import media.MediaExtractor2;

import event.FrameUpdateEvent;

import tab.TabMediator;

public class ShopFrameFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FrameBean frameBean;

    /**
     * Builds a new list on each call, holding the frames whose getType equals the given type in
     * frameBean's order, or an empty list when none match. frameBean must already be set; the only
     * caller is the adapter created after it is assigned.
     */
    private ArrayList filterFramesByType(String type) {
        ArrayList list = new ArrayList();
        for (FrameBean.Frame frame : this.frameBean.getFrames()) {
            if (frame.getType().equals(type)) {
                list.add(frame);
            }
        }
        return list;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsOne.ResUpperQ;
    }

    @Override
    protected Object doInBackground(Object param) {
        return ShopResourceLoader.loadFrames();
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.tabLayout = (TabLayout) view.findViewById(ResourceIds.idLowerH6);
        this.viewPager = (ViewPager2) view.findViewById(ResourceIds.idLowerO7);
        // Starts the first load by calling the event handler directly with a null event, which it
        // never reads, then asks the loader to update frames.
        onFrameUpdate(null);
        ShopResourceLoader.updateFrames();
    }

    @Override
    protected void onPostResult(Object param, Object result) {
        // A null result leaves any earlier adapter and tabs in place.
        if (result == null) {
            return;
        }
        this.frameBean = (FrameBean) result;
        // A new adapter is set on each non-null result, so pages are recreated from the new
        // frameBean.
        this.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Position n maps to the n-th entry of getTypes, e.g. position 1 receives the
                // frames of the second type.
                return ShopFramePagerFragment.newInstance(ShopFrameFragment.this.filterFramesByType(((FrameBean.Type) ShopFrameFragment.this.frameBean.getTypes().get(position)).getType()));
            }

            @Override
            public int getItemCount() {
                return ShopFrameFragment.this.frameBean.getTypes().size();
            }
        });
        // Each tab's custom view shows the display name MediaExtractor2 gives for the type at that
        // position, keeping tab order aligned with page order.
        new TabMediator(this.tabLayout, this.viewPager, new TabMediator.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View inflate = LayoutInflater.from(ShopFrameFragment.this.activity).inflate(ResourceIdsOne.ResLowerF2, tab.view, false);
                ((TextView) inflate.findViewById(ResourceIds.idLowerK7)).setText(MediaExtractor2.getDisplayName(ShopFrameFragment.this.activity, ((FrameBean.Type) ShopFrameFragment.this.frameBean.getTypes().get(position)).getType()));
                tab.setCustomView(inflate);
            }
        }).attach();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Delivered through the event bus because isEventBusEnabled returns true; each event reruns
     * the load.
     */
    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        runAsync();
    }
}
