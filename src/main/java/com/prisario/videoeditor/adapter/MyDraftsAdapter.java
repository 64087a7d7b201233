/*
 * Shows draft projects as rows with a cover, name, update date and duration, and supports a
 * selection mode. In a DraftAndWorkActivity, a long press turns the mode on and selects the
 * pressed row. While the mode is on, taps on the row, the share button or the more button toggle
 * selection instead of calling the listener. Selection is stored in each Project's select flag. A
 * toggle notifies the row with a "select" payload, which repaints only its background, and posts a
 * SelectAllEvent on AppBus. Callers can send an "image" payload to reload just the cover.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.SelectAllEvent;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.AndroidUtil2;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.TimeFormatter;

import java.util.List;

import photo.music.video.maker.slideshow.R;

import com.bumptech.glide.signature.ObjectKey;

public class MyDraftsAdapter extends RecyclerView.Adapter<MyDraftsAdapter.WorkViewHolder> {


    /**
     * Raw list of Project, held as given; removeItem removes elements from it directly.
     */
    private List projects;
    /**
     * The constructor's context is used to inflate rows in onCreateViewHolder and to choose
     * host-specific behavior.
     */
    private Context context;

    private boolean selectMode;


    static class WorkViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewImage;
        private TextView nameText;
        private TextView dateText;
        private TextView durationText;
        private AppCompatImageView shareButton;
        private AppCompatImageView moreButton;
        private AppCompatImageView playOrEditButton;

        public WorkViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.work_preview);
            nameText = itemView.findViewById(R.id.text_name);
            dateText = itemView.findViewById(R.id.text_date);
            durationText = itemView.findViewById(R.id.text_duration);
            shareButton = itemView.findViewById(R.id.share);
            moreButton = itemView.findViewById(R.id.more);
            playOrEditButton = itemView.findViewById(R.id.play_or_edit_img);
        }
    }

    public MyDraftsAdapter(Context context, List projects) {
        this.context = context;
        this.projects = projects;
    }

    /*********************************选择模式相关********************************/
    private int countSelected() {
        int count = 0;
        for (Project project : (List<Project>) projects) {
            if (project.isSelect()) {
                count++;
            }
        }
        return count;
    }
    private void toggleSelect(Project project, int position) {
        if (project.isSelect()) {
            project.setSelect(false);
        } else {
            project.setSelect(true);
        }
        notifyItemChanged(position, "select");
        updateSelectAllState();
    }
    /**
     * As soon as it finds an unselected project, it posts one event with false and the selected
     * count. If every project is selected it posts true instead. An empty list counts as all
     * selected, with a count of 0.
     */
    public void updateSelectAllState() {
        int count = countSelected();
        for (Project project : (List<Project>) projects) {
            if (!project.isSelect()) {
                AppBus.getInstance().handler(new SelectAllEvent(false, count));
                return;
            }
        }
        AppBus.getInstance().handler(new SelectAllEvent(true, count));
    }
    /**
     * Clears every flag and repaints all rows through the "select" payload. When changeMode is
     * true it also leaves selection mode; when false the mode stays on with nothing selected. No
     * SelectAllEvent is posted.
     */
    public void clearSelection(boolean changeMode) {
        if (projects == null) return;
        for (Project project : (List<Project>) projects) {
            project.setSelect(false);
        }
        notifyItemRangeChanged(0, projects.size(), "select");
        if (changeMode) selectMode = false;
    }

    public List getProjects() {
        return projects;
    }

    /**
     * 接口回调
     */
    private OnDraftActionListener listener;
    public interface OnDraftActionListener {
        //点击条目
        void onItemClick(int position);
        //分享
        void onShareClick(Project project, int position);
        //更多操作
        void onMoreClick(int position,int[] xy);
        //长按进入选择模式
        void onLongPress(int position);
    }

    public void setListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void onBindViewHolder(WorkViewHolder holder, int position) {
        // Binding stops here whenever isDestroyed(context) returns true, so a recycled holder
        // keeps its old content.
        if (CoroutineUtils.instance.isDestroyed(context)){
            return;
        }

        Project project = (Project) projects.get(position);
        if (project == null) return;

        // 设置标题和点击事件
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(project.getProjectName());
        // Text sizes are set again on every full bind.
        holder.dateText.setTextSize(12f);
        holder.durationText.setTextSize(12f);
        // This load runs on every full bind, scrolling included, so the cover is re-read each time
        // a row is bound.
        Glide.with(context)
                .load(project.getCoverPath())
                .signature(new ObjectKey(System.currentTimeMillis()))  // 使用时间戳强制刷新
                .override(400, 400)
                .centerCrop()
                .into(holder.previewImage);

        // 设置更新日期
        holder.dateText.setText(TimeFormatter.format(project.getUpdateTime().getTime(), "MM/dd/yyyy HH:mm"));
        String duration;
        long time = project.getDuration();
        // The threshold is 3,600,000 ms. For example, 5,400,000 ms uses the long format, while
        // 754,300 ms uses the mm:ss.S pattern.
        if (time >= 60 * 60 * 1000) {
            // 显示小时、分钟、秒
            duration = TimeFormatter.formatLongDuration(time);
        } else {
            // 显示分钟和秒
            duration = TimeFormatter.formatDuration(time, "mm:ss.S");
        }
        holder.durationText.setText(duration);
        holder.playOrEditButton.setImageResource(R.drawable.vector_drafts_edit);

        // 根据选中状态设置背景色
        if (project.isSelect()) {
            // Both branches set the color, so a recycled holder never keeps the previous row's
            // highlight.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The three click handlers follow one rule: in selection mode they toggle this row's flag,
        // and otherwise they call the listener if one is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleSelect(project, position);
                } else {
                    if (listener != null){
                        listener.onItemClick(position);
                    }
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleSelect(project, position);
                } else {
                    if (listener != null) {
                        listener.onShareClick(project, position);
                    }
                }
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick returns true the tap is dropped in both modes, before any
                // selection or listener call.
                if (AndroidUtil2.isFastClick()) return;

                if (selectMode) {
                    toggleSelect(project, position);
                } else {
                    // The more button's x and y in window coordinates are passed to onMoreClick.
                    int[] xy = new int[2];
                    holder.moreButton.getLocationInWindow(xy);
                    if (listener != null) {
                        listener.onMoreClick(position, xy);
                    }
                }
            }
        });

        // Long-press selection is only attached when the context is a DraftAndWorkActivity; in
        // other hosts a long press is not handled here.
        if (context instanceof DraftAndWorkActivity){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press during selection mode returns false and is not consumed.
                    // Entering the mode selects this row and rebinds it in full, without posting a
                    // SelectAllEvent.
                    if (selectMode) {
                        return false;
                    } else {
                        selectMode = true;
                        if (listener != null) listener.onLongPress(position);
                        project.setSelect(true);
                        notifyItemChanged(position);
                        return true;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(WorkViewHolder holder, int position, List payloads) {
        if (CoroutineUtils.instance.isDestroyed(context)){
            return;
        }
        // "select" wins when both tags are present: it repaints only the background from the
        // current flag. "image" reloads only the cover. Any other payload, or none, goes to the
        // base method, which runs the full two-argument bind.
        if (payloads.contains("select")) {
            if (((Project) projects.get(position)).isSelect()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else if (payloads.contains("image")) {
            Glide.with(context)
                    .load(((Project) projects.get(position)).getCoverPath())
                    .signature(new ObjectKey(System.currentTimeMillis()))  // 使用时间戳强制刷新
                    .override(400, 400)
                    .centerCrop()
                    .into(holder.previewImage);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_work_layout, parent, false);
        WorkViewHolder holder = new WorkViewHolder(view);
        // Outside DraftAndWorkActivity, the share icon is tinted with the accent color once, when
        // the holder is created.
        if (!(context instanceof DraftAndWorkActivity)) {
            holder.shareButton.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
        }
        return holder;
    }



    /**
     * Removes the element from the shared list and then redraws every row.
     */
    public void removeItem(int position) {
        projects.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Sets every flag and repaints all rows through the "select" payload. It does not change
     * selectMode and does not post a SelectAllEvent.
     */
    public void selectAll() {
        if (projects == null) return;
        for (Project project : (List<Project>) projects) {
            project.setSelect(true);
        }
        notifyItemRangeChanged(0, projects.size(), "select");
    }

    public void setSelectMode(boolean select) {
        this.selectMode = select;
    }

    /**
     * Replaces the list reference and redraws every row. Select flags come from the new Project
     * objects, and selectMode is left as it was.
     */
    public void setProjects(List projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }


}
