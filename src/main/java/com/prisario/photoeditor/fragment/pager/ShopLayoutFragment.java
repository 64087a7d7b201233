/*
 * Lists layout templates in a four-column grid, with a row of group tabs that stays in step with
 * it. doInBackground gets the templates from TemplateHelper, and onPostResult passes them to
 * ShopLayoutAdapter. selectedIndex is the state both views share. Tapping a tab sets it and
 * scrolls the grid to the matching group, and scrolling the grid recomputes it from the first
 * visible item and refreshes the tabs. Tab i corresponds to adapter group i + 1, and both
 * directions rely on that offset.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.recycler.decoration.GridItemDecoration;
import com.welmerix.common.view.recycler.decoration.LinearItemDecoration;

import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsOne;

import com.prisario.videoeditor.utils.DensityUtils;

public class ShopLayoutFragment extends BaseFragment {
    private TypeAdapter typeAdapter;
    private ShopLayoutAdapter layoutAdapter;
    private CenterLayoutManager tabLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Zero-based index of the selected tab, which maps to adapter group selectedIndex + 1.
     */
    private int selectedIndex;
    private RecyclerView recyclerView;
    private RecyclerView tabRecycler;

    class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView label;

        public TypeViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(ResourceIds.idLowerK7);
            view.setOnClickListener(this);
        }

        /**
         * The label is formatted with position + 1, so tab 0 shows the number 1.
         */
        public void bindItem(int position) {
            this.label.setText(((BaseActivity) ShopLayoutFragment.this.activity).getString(ResourceIdsMain.resIdUpperR4, String.valueOf(position + 1)));
            updateSelection(position);
        }

        public void updateSelection(int position) {
            this.label.setSelected(ShopLayoutFragment.this.selectedIndex == position);
        }

        /**
         * Reads the tapped tab from getAdapterPosition and scrolls the grid to group selectedIndex
         * + 1, e.g. tab 2 jumps to group 3. The tab row is then scrolled to the chosen tab.
         */
        @Override
        public void onClick(View view) {
            ShopLayoutFragment.this.selectedIndex = this.getAdapterPosition();
            ShopLayoutFragment.this.typeAdapter.refreshSelection();
            ShopLayoutFragment.this.scrollToGroup(ShopLayoutFragment.this.selectedIndex + 1);
            ShopLayoutFragment.this.tabLayoutManager.smoothScrollToPosition(ShopLayoutFragment.this.tabRecycler, new RecyclerView.State(), ShopLayoutFragment.this.selectedIndex);
        }
    }

    public class TypeAdapter extends RecyclerView.Adapter<TypeViewHolder> {
        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TypeViewHolder(LayoutInflater.from(ShopLayoutFragment.this.activity).inflate(ResourceIdsOne.ResLowerZ0, viewGroup, false));
        }

        /**
         * Rebinds every tab with a payload, so only the selected state changes and labels are not
         * set again.
         */
        private void refreshSelection() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // The tab count is fixed and does not depend on the loaded templates.
            return 18;
        }

        @Override
        public void onBindViewHolder(TypeViewHolder typeViewHolder, int position) {
            typeViewHolder.bindItem(position);
        }

        @Override
        public void onBindViewHolder(TypeViewHolder typeViewHolder, int position, List list) {
            if (list.isEmpty()) {
                super.onBindViewHolder(typeViewHolder, position, list);
            } else {
                typeViewHolder.updateSelection(position);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsOne.shopLayoutPage;
    }

    @Override
    protected Object doInBackground(Object param) {
        return TemplateHelper.get().getAllTemplates();
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        recyclerView = (RecyclerView) view.findViewById(ResourceIds.idLowerE5);
        int spacing = DensityUtils.dp2px(activity, 8.0f);
        recyclerView.addItemDecoration(new GridItemDecoration(spacing));
        // Four columns, the same count the span lookup returns for title rows.
        gridLayoutManager = new GridLayoutManager(activity, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // titles take the full row
                return ShopLayoutFragment.this.layoutAdapter.isTitle(position) ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        layoutAdapter = new ShopLayoutAdapter(activity);
        recyclerView.setAdapter(layoutAdapter);
        tabRecycler = (RecyclerView) view.findViewById(ResourceIds.idLowerD5);
        tabRecycler.addItemDecoration(new LinearItemDecoration(spacing, true, false, spacing, spacing));
        tabLayoutManager = new CenterLayoutManager(activity, 0, false);
        tabRecycler.setLayoutManager(tabLayoutManager);
        typeAdapter = new TypeAdapter();
        tabRecycler.setAdapter(typeAdapter);
        // Maps the first visible grid item to its group and subtracts 1 to get the tab index, e.g.
        // group 3 selects tab 2. Tabs are refreshed and scrolled only when that index changes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int groupIndex = ShopLayoutFragment.this.layoutAdapter.getGroupIndex(ShopLayoutFragment.this.gridLayoutManager.findFirstVisibleItemPosition()) - 1;
                if (ShopLayoutFragment.this.selectedIndex != groupIndex) {
                    ShopLayoutFragment.this.selectedIndex = groupIndex;
                    ShopLayoutFragment.this.typeAdapter.refreshSelection();
                    ShopLayoutFragment.this.tabLayoutManager.smoothScrollToPosition(ShopLayoutFragment.this.tabRecycler, new RecyclerView.State(), ShopLayoutFragment.this.selectedIndex);
                }
            }
        });
        // The load starts after both adapters exist, since onPostResult writes into layoutAdapter.
        runAsync();
    }

    @Override
    protected void onPostResult(Object param, Object result) {
        layoutAdapter.setTemplates((List) result);
    }

    /**
     * Puts the group's first position at the top of the grid, and does nothing when that position
     * is already the first visible item.
     */
    public void scrollToGroup(int group) {
        int findFirstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int position = layoutAdapter.getGroupStartPosition(group);
        if (findFirstVisibleItemPosition == position) {
            return;
        }
        gridLayoutManager.scrollToPositionWithOffset(position, 0);
    }
}
