/*
 * Shows the shop's layout catalogue: a four-column grid of layouts from ShopLayoutAdapter, split
 * into groups under full-width headers, above a horizontal strip of 18 tabs labelled by grid
 * count. Scrolling the grid moves the tab highlight to the group of the first visible item, and
 * tapping a tab jumps the grid to the start of that group. selectedIndex is the shared 0-based tab
 * index, while the adapter numbers its groups from 1, so each direction converts by one.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.recycler.decoration.GridItemDecoration;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;
import com.prisario.videoeditor.utils.DensityUtils;

import lib.photoeditor.res.IdRes;
import lib.photoeditor.res.LayoutRes;
import lib.photoeditor.res.StringRes;

import java.util.List;

public class ShopLayoutPager extends BasePage {

    private RecyclerView gridList;
    private GridLayoutManager gridLayoutManager;
    private ShopLayoutAdapter layoutAdapter;

    private RecyclerView typeList;
    private CenterLayoutManager typeLayoutManager;
    private TypeAdapter typeAdapter;
    /**
     * This is the 0-based tab index; the adapter's group holding the same layouts is selectedIndex
     * + 1.
     */
    private int selectedIndex;

    public ShopLayoutPager(BaseActivity activity) {
        super(activity);
        setupViews();
    }

    private void setupViews() {
        rootView = activity.getLayoutInflater().inflate(LayoutRes.layout_shop_layout_pager, null);
        gridList = rootView.findViewById(IdRes.rv_layout);
        int spacing = DensityUtils.dpToPx(activity, 8f);
        gridList.addItemDecoration(new GridItemDecoration(spacing));
        gridLayoutManager = new GridLayoutManager(activity, 4);
        // Headers take all 4 spans, so each one starts its own row, and layouts take 1 span each,
        // four to a row. The lookup only runs during layout, after layoutAdapter has been assigned
        // below.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return layoutAdapter.isHeader(position) ? 4 : 1;
            }
        });
        gridList.setLayoutManager(gridLayoutManager);
        layoutAdapter = new ShopLayoutAdapter(activity);
        gridList.setAdapter(layoutAdapter);

        typeList = rootView.findViewById(IdRes.rv_index);
        typeList.addItemDecoration(new LinearItemDecoration(spacing, true, false, spacing, spacing));
        typeLayoutManager = new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        typeList.setLayoutManager(typeLayoutManager);
        typeAdapter = new TypeAdapter(activity);
        typeList.setAdapter(typeAdapter);

        gridList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                // Adapter groups are counted from 1, tabs from 0
                int groupIndex = layoutAdapter.getGroupIndex(firstVisiblePosition) - 1;
                // Scroll events fire continuously, and only a change of group refreshes the tabs
                // and scrolls the strip; e.g. staying within group 3 keeps tab 2 lit without extra
                // work.
                if (selectedIndex != groupIndex) {
                    selectedIndex = groupIndex;
                    typeAdapter.refresh();
                    typeLayoutManager.smoothScrollToPosition(typeList, new RecyclerView.State(), selectedIndex);
                }
            }
        });
    }

    @Override
    public void attachToGroup(ViewGroup viewGroup) {
        super.attachToGroup(viewGroup);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public View createView() {
        return super.createView();
    }

    /**
     * Takes the adapter's 1-based group number, looks up the adapter position where that group
     * starts and jumps there without animation. It returns early when that position is already the
     * first visible one.
     */
    public void scrollToGroup(int groupIndex) {
        int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        int targetPosition = layoutAdapter.getGroupPosition(groupIndex);
        if (firstVisiblePosition == targetPosition) {
            return;
        }
        // An offset of 0 places the group's first item flush with the top of the grid.
        gridLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
    }

    public class TypeAdapter extends RecyclerView.Adapter<LayoutTypeViewHolder> {

        private BaseActivity activity;

        public TypeAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        private void refresh() {
            // The "check" payload makes the payload bind update only the selection state of each
            // tab.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull ShopLayoutPager.LayoutTypeViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull ShopLayoutPager.LayoutTypeViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @NonNull
        @Override
        public ShopLayoutPager.LayoutTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new LayoutTypeViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_rv_type, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // The tab count is fixed at 18 rather than read from the adapter's groups.
            return 18;
        }
    }

    class LayoutTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView label;

        public LayoutTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(IdRes.tv_type);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The tab text is StringRes.p_grids formatted with position + 1, so tab 0 is labelled
            // with 1.
            label.setText(activity.getString(StringRes.p_grids, String.valueOf(position + 1)));
            updateSelection(position);
        }

        public void updateSelection(int position) {
            label.setSelected(selectedIndex == position);
        }

        @Override
        public void onClick(View v) {
            // selectedIndex is set before the jump, so when the grid's scroll listener reports the
            // new position it finds the same group and does not refresh again; e.g. tapping tab 4
            // scrolls to group 5.
            selectedIndex = getAdapterPosition();
            typeAdapter.refresh();
            scrollToGroup(selectedIndex + 1);
            typeLayoutManager.smoothScrollToPosition(typeList, new RecyclerView.State(), selectedIndex);
        }
    }

}
