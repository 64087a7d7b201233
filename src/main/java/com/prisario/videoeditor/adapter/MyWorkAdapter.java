/*
 * Shows a list of ProjectVideo entries as rows with a thumbnail, name, last update date and
 * duration, and adds a select mode on top. A long press, wired only when the context is a
 * DraftAndWorkActivity, turns selectMode on, selects that row and tells the WorkActionListener.
 * While selectMode is on, taps on the row, share or more button toggle the item's selection
 * instead of reaching the listener. Each toggle redraws through the "select" payload, which the
 * three-argument onBindViewHolder handles by recolouring the background only, then posts a
 * SelectAllEvent on AppBus. renameVideo changes an item in memory and writes it through
 * ProjectRepository on AppScope.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.SelectAllEvent;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.AndroidUtil2;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.utils.ProjectRepository;
import com.prisario.videoeditor.utils.TimeFormatter;

import app.util2.StringUtils;

import java.util.List;

import photo.music.video.maker.slideshow.R;

import coroutine.AppScope;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.WorkViewHolder> {

    /**
     * Raw list of ProjectVideo, cast on each read; the adapter keeps the caller's reference, so
     * removeItem and renameVideo change the caller's list too.
     */
    private List videos;
    private Context context;
    /**
     * Set true only by the long-press handler and set false only by clearSelection(true).
     */
    private boolean selectMode;
    private WorkActionListener listener;

    public MyWorkAdapter(Context context, List videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setListener(WorkActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify RecyclerView, so the caller must request a redraw after swapping the list.
     */
    public void setVideos(List videos) {
        this.videos = videos;
    }

    /**
     * Passes the project to ProjectRepository.updateProjectVideo; renameVideo runs it on a
     * coroutine.
     */
    private static void removeVideoRecord(ProjectVideo project) {
        ProjectRepository.updateProjectVideo(project);
    }

    /**
     * Stops at the first unselected item and reports false, otherwise true; both carry the
     * selected count. Example: 3 items with 2 selected posts (false, 2); an empty list posts
     * (true, 0).
     */
    public void postSelectionState() {
        int count = countSelected();
        for (ProjectVideo video : (List<ProjectVideo>) videos) {
            if (!video.isSelect()) {
                AppBus.getInstance().handler(new SelectAllEvent(false, count));
                return;
            }
        }
        AppBus.getInstance().handler(new SelectAllEvent(true, count));
    }

    private int countSelected() {
        int result = 0;
        for (ProjectVideo video : (List<ProjectVideo>) videos) {
            if (video.isSelect()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Uses the "select" payload so only the background changes, then reports the new totals
     * through postSelectionState.
     */
    private void toggleItemSelection(ProjectVideo project, int index) {
        if (project.isSelect()) {
            project.setSelect(false);
        } else {
            project.setSelect(true);
        }
        notifyItemChanged(index, "select");
        postSelectionState();
    }

    @Override
    public int getItemCount() {
        // Requires videos to be non-null, unlike clearSelection and selectAll, which check for
        // null.
        return videos.size();
    }

    public List getVideos() { return videos; }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull WorkViewHolder holder, int position) {
        // Binding is skipped when CoroutineUtils reports the context destroyed, leaving the row as
        // it was.
        if (CoroutineUtils.instance.isDestroyed(context)) {
            return;
        }
        ProjectVideo project = (ProjectVideo) videos.get(position);
        if (project == null) {
            return;
        }
        Logger.logDebug("path----", "path===" + project.getPath());
        holder.nameText.setText(project.getName());
        holder.dateText.setTextSize(12);
        holder.durationText.setTextSize(12);
        RequestOptions options = new RequestOptions();
        // frame(800000) asks Glide for the video frame at 800000 microseconds (0.8 s); the default
        // skipMemoryCache(true) is overridden by skipMemoryCache(false) on the request below.
        options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).frame(800000).centerCrop();
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(project.getPath())
                .skipMemoryCache(false)
                .into(holder.preview);
        // Without an update time the date text is left unchanged, so a recycled row keeps its
        // previous date.
        if (!StringUtils.isNull(project.getUpdateTime())) {
            holder.dateText.setText(TimeFormatter.formatDate(project.getUpdateTime().getTime(), "MM/dd/yyyy HH:mm"));
        }
        long durationInMillis = project.getDuration();

        // Durations of an hour or more use formatHours; shorter ones use mm:ss.S. Example: 3599999
        // ms goes to formatDuration, 3600000 ms goes to formatHours.
        String timeString = durationInMillis >= 3600000L ? TimeFormatter.formatHours(durationInMillis) : TimeFormatter.formatDuration(durationInMillis, "mm:ss.S");
        holder.durationText.setText(timeString);

        if (project.isSelect()) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // Listeners capture the position at bind time, so they report that position even if the
        // list shifts without a rebind.
        int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMode) {
                    toggleItemSelection(project, pos);
                } else {
                    if (listener != null) {
                        listener.onItemClick(pos);
                    }
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleItemSelection(project, pos);
                } else {
                    if (listener != null) {
                        listener.onShareClick(project.getPath());
                    }
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AndroidUtil2.isFastClick treats as too quick are dropped before
                // selection or the listener is reached.
                if (AndroidUtil2.isFastClick()) {
                    return;
                }
                if (selectMode) {
                    toggleItemSelection(project, pos);
                } else {
                    // Receives the more button's on-screen x and y, which are handed to
                    // onMoreClick with the position.
                    int[] position = new int[2];
                    holder.moreButton.getLocationOnScreen(position);
                    if (listener != null) {
                        listener.onMoreClick(pos, position);
                    }
                }
            }
        });
        // Outside DraftAndWorkActivity no long-click listener is set, so select mode can never
        // start there.
        if (this.context instanceof DraftAndWorkActivity) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false in select mode leaves the long press unconsumed.
                    if (selectMode) {
                        return false;
                    }
                    selectMode = true;
                    if (listener != null) {
                        listener.onLongPress(pos);
                    }
                    // Selects the pressed row and redraws it fully (no payload); unlike
                    // toggleItemSelection, this step posts no SelectAllEvent.
                    project.setSelect(true);
                    notifyItemChanged(pos);
                    return true;
                }
            });
        }
    }

    /**
     * Deselects every item and redraws with the "select" payload; with false, select mode stays on
     * with nothing selected. No SelectAllEvent is posted.
     */
    public void clearSelection(boolean alsoDisableSelectMode) {
        if (videos == null) {
            return;
        }

        for (ProjectVideo video : (List<ProjectVideo>) videos) {
            video.setSelect(false);
        }
        notifyItemRangeChanged(0, videos.size(), "select");

        if (alsoDisableSelectMode) {
            selectMode = false;
        }
    }

    /**
     * Marks every item selected without touching selectMode and without posting a SelectAllEvent.
     */
    public void selectAll() {
        if (this.videos == null) {
            return;
        }

        for (ProjectVideo video : (List<ProjectVideo>) videos) {
            video.setSelect(true);
        }
        notifyItemRangeChanged(0, videos.size(), "select");
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull WorkViewHolder holder, int position, @androidx.annotation.NonNull List<Object> payloads) {
        // Any payload list containing "select" only recolours the row; other cases fall through to
        // the base class, which calls the two-argument onBindViewHolder.
        if (payloads.contains("select")) {
            if (((ProjectVideo) videos.get(position)).isSelect()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @androidx.annotation.NonNull
    @Override
    public WorkViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_work_layout, parent, false);
        WorkViewHolder viewHolder = new WorkViewHolder(view);
        // Outside DraftAndWorkActivity the share icon is tinted with colorAccent.
        if (!(this.context instanceof DraftAndWorkActivity)) {
            viewHolder.shareButton.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
        }
        return viewHolder;
    }

    /**
     * The position must be within the list; the whole list is redrawn afterwards.
     */
    public void removeItem(int position) {
        videos.remove(position);
        notifyDataSetChanged();
    }

    //抽象的操作监听器
    public interface WorkActionListener {
        void onItemClick(int pos);

        void onLongPress(int pos);

        /**
         * position holds the more button's screen x at index 0 and y at index 1.
         */
        void onMoreClick(int pos, int[] position);

        void onShareClick(String path);
    }

    static class WorkViewHolder extends RecyclerView.ViewHolder {
        private ImageView preview;
        private TextView nameText, dateText, durationText;
        private AppCompatImageView shareButton, moreButton;

        public WorkViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.work_preview);
            nameText = itemView.findViewById(R.id.text_name);
            dateText = itemView.findViewById(R.id.text_date);
            durationText = itemView.findViewById(R.id.text_duration);
            shareButton = itemView.findViewById(R.id.share);
            moreButton = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Sets the new name and path in memory first, then launches the repository write on AppScope
     * with the main immediate dispatcher; the list is redrawn from the in-memory values.
     */
    public void renameVideo(int pos, String fileName, String path) {
        ProjectVideo item = (ProjectVideo) videos.get(pos);
        item.setName(fileName);
        item.setPath(path);
        CoroutineUtils.instance.launchRunnableInScope(AppScope.INSTANCE, CoroutineUtils.DispatcherHolder.instance.getMainImmediateDispatcher(), () -> removeVideoRecord(item));
        notifyDataSetChanged();
    }
}
