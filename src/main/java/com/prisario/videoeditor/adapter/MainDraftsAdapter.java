/*
 * Feeds a RecyclerView of draft projects with three kinds of rows: an empty-state image, a project
 * cover with its duration, and a loading row with a spinning indicator. getItemViewType picks the
 * row kind from the list size and the flags showSingleEmpty and showLoadData. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it by checking the holder's class. A
 * project row at the last position is drawn as an add tile instead of a cover. Each loading holder
 * owns its spinner animator, which is cancelled when the row is rebound or recycled.
 */
package com.prisario.videoeditor.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.CoroutineUtils;
import app.util2.Logger;
import com.prisario.videoeditor.utils.TimeFormatter;
import com.prisario.videoeditor.view.ImageView.RoundAngleImageView;
import com.prisario.videoeditor.view.loading.CustomLoadingView;

import java.util.List;

import photo.music.video.maker.slideshow.R;

public class MainDraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose elements are cast to Project on bind. The adapter keeps the caller's
     * reference, so changes to that list change what getItemCount reports.
     */
    private List projects;
    /**
     * Overwritten with the parent's context in each onCreateViewHolder call, so later binds use
     * that context for the destroyed check and for Glide.
     */
    private Context context;
    private static final Project placeholderProject = new Project();

     /**
      * View-type codes that getItemViewType returns and onCreateViewHolder matches; the three
      * values must stay distinct.
      */
     static private int typeNoData = 0;
    static private int typeProject = 1;
    static private int typeLoad = 2;
    /**
     * showLoadData turns position 0 into a loading row, but only when the list holds more than one
     * item. showSingleEmpty turns position 0 into the empty-state row when the list holds exactly
     * one item.
     */
    private boolean showLoadData;
    private boolean showSingleEmpty;

    public interface DraftActionListener {
    }

    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView coverImage;
        private TextView durationText;  // 视频时长显示

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_main_snopshot);
            durationText = itemView.findViewById(R.id.main_txt_duration); // 绑定视频时长显示
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.no_data_img);
        }
    }
    static class LoadViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView loadImage; // 预览图
        CustomLoadingView loadingView;
        ObjectAnimator spin;
        public LoadViewHolder(@NonNull View itemView) {
            super(itemView);
            loadImage = itemView.findViewById(R.id.img_load);
            loadingView = itemView.findViewById(R.id.loading);
        }
    }

    public MainDraftsAdapter(Context context, List projects) {
        this.context = context;
        this.projects = projects;
    }

    @Override
    public int getItemCount() {
        // No null check here, so projects must be non-null before the RecyclerView asks for the
        // count.
        return this.projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        Logger.d("getItemViewType", "getItemViewType==" + position + ", mProjects.size==" + projects.size() + ", showLoadData==" + showLoadData);
        // The else branch runs whenever the single-empty case does not hold. For example, with 3
        // items and showLoadData set, position 0 gives typeLoad and positions 1 and 2 give
        // typeProject. With 1 item and showSingleEmpty cleared, position 0 gives typeProject.
        if (showSingleEmpty && projects.size() == 1) {
            if (position == 0) {
                return typeNoData;
            }
        } else {
            if (projects.size() > 1) {
                if (showLoadData) {
                    if (position == 0) {
                        Logger.d("getItemViewType", "getItemViewType");
                        return typeLoad;
                    }
                }
            }
        }
        return typeProject;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null for any unknown viewType, but getItemViewType only returns the
        // three codes above.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        context = parent.getContext();
        if (viewType == typeNoData) {
            view = LayoutInflater.from(context).inflate(R.layout.main_no_data_layout, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else if (viewType == typeProject) {
            view = LayoutInflater.from(context).inflate(R.layout.item_main_work_and_drafts_layout, parent, false);
            viewHolder = new ProjectViewHolder(view);
        } else if (viewType == typeLoad) {
            view = LayoutInflater.from(context).inflate(R.layout.item_main_draft_load_layout, parent, false);
            viewHolder = new LoadViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding stops here whenever isDestroyed(context) returns true, so a recycled holder
        // keeps whatever it showed before.
        if (CoroutineUtils.instance.isDestroyed(context)){
            return;
        }
        // The empty-state row shows a fixed image and takes no data from the list.
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder vh = (EmptyViewHolder) holder;
            int viewId=R.mipmap.main_drafts_fengmian;
                vh.imageView.setImageResource(viewId);
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (holder instanceof ProjectViewHolder) {
            // A loading row at position 0 still takes list slot 0, so adapter positions and list
            // indexes stay equal. A null element leaves the recycled holder as it was.
            Project project = (Project) projects.get(position);
            if (project == null) return;
            ProjectViewHolder vh = (ProjectViewHolder) holder;
            // The add tile shows a fixed vector and clears the duration text, because the holder
            // may have been recycled from a real project row.
            if (position == projects.size() - 1) {
                    vh.coverImage.setImageResource(R.drawable.vector_add_drafts);
                vh.durationText.setText("");
            } else {
                Logger.d("onBindViewHolder", "getCoverPath==" + project.getCoverPath());
                // With both disk and memory caching turned off, the cover at this path is loaded
                // from its source on each bind. The image is decoded at up to 800x800 and fitted
                // inside the view.
                Glide.with(context)
                        .load(project.getCoverPath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(800, 800)
                        .fitCenter()
                        .into(vh.coverImage);

                vh.durationText.setText(TimeFormatter.format(project.getDuration(), "mm:ss"));
            }
            vh.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (holder instanceof LoadViewHolder) {
            LoadViewHolder vh = (LoadViewHolder) holder;
            Logger.d("LoadDataHolder", "LoadDataHolder");
            vh.loadImage.setImageResource(R.mipmap.draft_load);
            // Any animator this holder already has is cancelled before a new one starts, so a
            // rebound loading row never runs two rotations at once.
            if (vh.spin != null) {
                vh.spin.cancel();
            }
            ObjectAnimator translation = ObjectAnimator.ofFloat(vh.loadingView, "Rotation", 0f, 360f);
            // One cycle is 0 to 360 degrees in 1000 ms. A repeat count of 1000 means 1001 cycles
            // in total, roughly 1001 seconds, unless the animator is cancelled sooner.
            translation.setRepeatCount(1000);
            translation.setDuration(1000);
            vh.spin = translation;
            translation.start();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling a loading row cancels its animator and drops it, so the rotation stops off
        // screen and the next bind starts a fresh one.
        if (holder instanceof LoadViewHolder && ((LoadViewHolder) holder).spin != null) {
            ((LoadViewHolder) holder).spin.cancel();
            ((LoadViewHolder) holder).spin = null;
        }
    }
}
