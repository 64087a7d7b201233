/*
 * Shows the shop's sticker packs in a vertical list through ShopResourcesAdapter. doInBackground
 * loads resources with ShopResourceLoader.loadResources, and only their stickers reach the
 * adapter; a null result is ignored. The first setup and every EmptyMarker on the event bus call
 * runAsync. updateResources is requested once when the view is ready. A matching result from
 * another screen refreshes the adapter and applies the returned group.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.welmerix.common.view.recycler.decoration.LinearItemDecoration;

import app.res.ResourceIds;
import app.res.ResourceIdsOne;

import org.greenrobot.eventbus.Subscribe;

import resource.ShopResourceLoader;

import app.model.holder.EmptyMarker;

import com.prisario.videoeditor.utils.DensityUtils;

public class ShopStickerFragment extends BaseFragment {
    private ShopResourcesAdapter adapter;

    @Override
    protected int getLayoutId() {
        return ResourceIdsOne.shopStickerPage;
    }

    @Override
    protected Object doInBackground(Object param) {
        return ShopResourceLoader.loadResources();
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ResourceIds.idUpperQ4);
        // The 1 given here is the same value passed to useResource in onActivityResult.
        this.adapter = new ShopResourcesAdapter((ShopActivity) this.activity, this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
        int spacing = DensityUtils.dp2px(this.activity, 8.0f);
        recyclerView.addItemDecoration(new LinearItemDecoration(spacing, false, true, spacing, spacing));
        recyclerView.setAdapter(this.adapter);
        onStickerUpdate(null);
        ShopResourceLoader.updateResources();
    }

    @Override
    protected void onPostResult(Object param, Object result) {
        if (result == null) {
            return;
        }
        this.adapter.setResources(((ResourceBean) result).getStickers());
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 37 with RESULT_OK (-1) is handled. The key_use_group extra names the
        // group handed to ShopActivity.useResource after the list refreshes.
        if (requestCode == 37 && resultCode == -1) {
            this.adapter.refresh();
            String stringExtra = intent.getStringExtra("key_use_group");
            ((ShopActivity) this.activity).useResource(1, stringExtra);
        }
    }

    /**
     * Any EmptyMarker posted on the event bus reloads the list; the marker itself is never read.
     */
    @Subscribe
    public void onStickerUpdate(EmptyMarker emptyMarker) {
        runAsync();
    }
}
