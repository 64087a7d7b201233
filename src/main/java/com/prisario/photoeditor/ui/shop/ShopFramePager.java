/*
 * Shows the shop's frame catalogue as a horizontal strip of type tabs above a ViewPager holding
 * one ShopFramePage per type. The root layout is inflated at once, but the catalogue comes from
 * the frame.json asset, which is read and parsed with Gson on a background executor. The tab list
 * and pager only get adapters once parsing has produced a FrameBean, back on the UI thread.
 * selectedType is the state shared by the pager listener and the tab click handler, so swiping and
 * tapping both move the highlight and scroll the strip to the chosen tab.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.utils.FrameTypeNames;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;
import com.prisario.videoeditor.utils.DensityUtils;
import com.lb.library.StreamUtils;
import com.lb.library.executor.AppExecutors;

import lib.photoeditor.res.IdRes;
import lib.photoeditor.res.LayoutRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShopFramePager extends BasePage {

    private RecyclerView typeList;
    private CenterLayoutManager typeLayoutManager;
    private TypeAdapter typeAdapter;
    private ViewPager viewPager;
    private FrameTypePagerAdapter frameAdapter;
    /**
     * This is the 0-based index of the highlighted type; it starts at 0, matching the pager's
     * first page.
     */
    private int selectedType;
    private FrameBean frameBean;

    public ShopFramePager(BaseActivity activity) {
        super(activity);
        loadFrames();
        afterInit();
    }

    private void loadFrames() {
        // With no parent given, the XML root's layout params are not applied at inflate time.
        rootView = activity.getLayoutInflater().inflate(LayoutRes.layout_shop_frame_pager, null);
        typeList = rootView.findViewById(IdRes.rv_type);
        viewPager = rootView.findViewById(IdRes.viewPager);

        // The asset read and JSON parse run off the UI thread. If the asset cannot be read, the
        // exception is printed, frameBean stays null and the views are never given adapters.
        AppExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = activity.getResources().getAssets().open("frame.json");
                    String text = StreamUtils.readString(inputStream);
                    frameBean = new Gson().fromJson(text, FrameBean.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Views may only be touched on the UI thread, so the setup is posted back there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (frameBean != null) {
                            setupViews();
                        }
                    }
                });
            }
        });
    }

    private void setupViews() {
        int spacing = DensityUtils.dpToPx(activity, 8f);
        typeList = rootView.findViewById(IdRes.rv_type);
        typeList.addItemDecoration(new LinearItemDecoration(spacing, true, false, spacing, spacing));
        typeLayoutManager = new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        typeList.setLayoutManager(typeLayoutManager);
        typeAdapter = new TypeAdapter(activity);
        typeList.setAdapter(typeAdapter);
        viewPager = rootView.findViewById(IdRes.viewPager);
        frameAdapter = new FrameTypePagerAdapter();
        viewPager.setAdapter(frameAdapter);
        // Keeps the tabs in step with swipes: a newly selected page becomes the selected type, the
        // highlight is refreshed and the tab strip scrolls to it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard matters because a tab click sets selectedType before calling
                // setCurrentItem; the onPageSelected that follows then sees an equal value and
                // skips a second refresh and scroll.
                if (selectedType != position) {
                    selectedType = position;
                    typeAdapter.refresh();
                    typeLayoutManager.smoothScrollToPosition(typeList, new RecyclerView.State(), selectedType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void afterInit() {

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

    private class FrameTypePagerAdapter extends BasePagerItemAdapter {

        public FrameTypePagerAdapter() {
        }

        /**
         * Walks every frame in JSON order and keeps those whose type string equals the given one;
         * a type with no frames gives an empty list.
         */
        private List<Frame> filterFrames(String type) {
            List<Frame> frames = new ArrayList<>();
            for (Frame frame : frameBean.getFrames()) {
                if (frame.getType().equals(type)) {
                    frames.add(frame);
                }
            }
            return frames;
        }

        @Override
        public BasePage createPage(int index) {
            // Page i shows the frames of the i-th type, in the same order the tab list uses.
            return new ShopFramePage(activity, filterFrames(frameBean.getTypes().get(index).getType()));
        }

        @Override
        public int getCount() {
            return frameBean == null ? 0 : frameBean.getTypes().size();
        }
    }

    public class TypeAdapter extends RecyclerView.Adapter<FrameTypeViewHolder> {

        private BaseActivity activity;

        public TypeAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Any non-empty payload routes to the three-argument bind, which only toggles the
         * selection instead of rebinding the label text.
         */
        private void refresh() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull FrameTypeViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FrameTypeViewHolder holder, int position, @NonNull List<Object> payloads) {
            // No payload means a full bind, and super forwards it to the two-argument
            // onBindViewHolder.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @NonNull
        @Override
        public FrameTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new FrameTypeViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_rv_type, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return frameBean == null ? 0 : frameBean.getTypes().size();
        }
    }

    class FrameTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView label;

        public FrameTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(IdRes.tv_type);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The label text is the display name FrameTypeNames gives for this type key.
            label.setText(FrameTypeNames.getTypeName(activity, frameBean.getTypes().get(position).getType()));
            updateSelection(position);
        }

        public void updateSelection(int position) {
            // Each refresh calls this for every tab, so only the tab matching selectedType ends up
            // selected.
            label.setSelected(selectedType == position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap on the tab that is already selected does nothing.
            if (selectedType != position) {
                selectedType = position;
                // Passing false switches pages without the swipe animation.
                viewPager.setCurrentItem(selectedType, false);
                typeAdapter.refresh();
                typeLayoutManager.smoothScrollToPosition(typeList, new RecyclerView.State(), position);
            }
        }
    }

}
