/*
 * Lists the music tracks of one category in a scrolling list, filters them by a search keyword
 * and, on a tap, either adds an already downloaded track to the project or starts its download.
 * The category given to newInstance travels through the arguments into musicType in onViewReady,
 * which builds the adapter and asks for data. loadData then fills in durations and sizes from disk
 * and a preference cache, and onDataLoaded gives the list to the adapter. The adapter keeps the
 * full list and a keyword-filtered copy, and each row holder tracks its own entry's download state
 * through DownloadManager and listener callbacks. The row holders read the adapter's keyword for
 * highlighting and call back into it to refresh all rows when a download ends.
 */
package com.prisario.videoeditor.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.Event.AddMusicEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.CopyRightEvent;
import com.prisario.videoeditor.Event.ImportEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMusicBinding;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.model.download.DownloadProgressView;
import com.prisario.videoeditor.utils.AndroidUtil2;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.MediaListProvider;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import app.util2.Logger;
import app.util2.StringUtils;
import app.util2.StringUtils2;

import app.dimen.MusicManager;

import download.DownloadManager;

import downloader.DownloadListener;
import downloader.DownloadListenerManager;

import com.prisario.videoeditor.utils.FileUtil;
import common.NetworkUtils;
import toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import photo.music.video.maker.slideshow.R;

/**
 * One page of the music picker for a single category, set by the argument stored in newInstance.
 */
public class TypeMusicFragment extends ViewBindingFragment<FragmentMusicBinding> {
    private MusicAdapter musicAdapter;
    /**
     * Stays null if the fragment has no arguments, and becomes "" when the bundle lacks the key;
     * loadData reads it, so it must be set before runWhenReady is called.
     */
    private String musicType;

    /**
     * Passing the category through setArguments instead of a constructor lets Android restore it
     * when it recreates the fragment.
     */
    public static TypeMusicFragment newInstance(String musicType) {
        TypeMusicFragment fragment = new TypeMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("musicType", musicType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FragmentMusicBinding createBinding(LayoutInflater inflater) {
        return FragmentMusicBinding.inflate(inflater);
    }

    @Override
    protected Object loadData() {
        // The empty view is detached while loading, so the empty message is not shown before any
        // data arrives; onDataLoaded attaches it again.
        if (binding != null) {
            binding.recyclerView.setEmptyView(null);
        }
        Logger.info(TypeMusicFragment.this.getClass().getSimpleName(), "musicType:" + musicType);
        List<MusicEntity> list = new ArrayList<>(MusicManager.instance.getMusicByType(musicType));
        for (MusicEntity musicEntity : list) {
            // Only tracks whose local file exists get a duration and size here; the others keep
            // the values they came with until refreshState sees them downloaded.
            if (musicEntity.getLocalPath() != null) {
                File file = new File(musicEntity.getLocalPath());
                if (file.exists()) {
                    long duration = SharedPreferencesUtil.getMusicDuration(musicEntity.getLocalPath());
                    // A cached duration of 0 counts as not cached, so a file that really measures
                    // 0 is re-measured on every load.
                    if (duration == 0) {
                        duration = AndroidUtil2.getAudioDuration(musicEntity.getLocalPath());
                        SharedPreferencesUtil.putMusicDuration(musicEntity.getLocalPath(), duration);
                    }
                    musicEntity.setDuration((int) duration);
                    musicEntity.setSize(file.length());
                }
            }
        }
        // For the "general" category the pinned list is moved to the front. For example [A, B, C]
        // with pinned [C] becomes [C, A, B]; removeAll drops the earlier copies only as far as
        // MusicEntity equality matches them.
        if ("general".equals(musicType)) {
            List<MusicEntity> pinnedList = MediaListProvider.getMediaList();
            list.removeAll(pinnedList);
            list.addAll(0, pinnedList);
        }
        return list;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            musicType = bundle.getString("musicType", "");
        }
        binding.emptyText.setText(R.string.no_data);
        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        musicAdapter = new MusicAdapter();
        binding.recyclerView.setAdapter(musicAdapter);
        runWhenReady();
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The data is whatever loadData returned, so the unchecked cast holds as long as loadData
        // keeps returning a List of MusicEntity.
        List<MusicEntity> list = (List<MusicEntity>) data;
        musicAdapter.setMusicList(list);
        if (binding != null) {
            binding.recyclerView.setEmptyView(binding.emptyView);
        }
    }

    /**
     * May be called before the view is ready; in that case musicAdapter is still null and the
     * keyword is dropped.
     */
    public void setSearchKeyword(String keyword) {
        if (musicAdapter != null) {
            musicAdapter.setKeyword(keyword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void refreshMusic(ImportEvent event) {
        runWhenReady();
    }

    /**
     * Keeps two lists: musicSource is the full list from loadData, and displayList is the filtered
     * view that positions and item counts refer to.
     */
    private class MusicAdapter extends RecyclerView.Adapter<MusicHolder> {
        private List<MusicEntity> musicSource;
        private List<MusicEntity> displayList = new ArrayList<>();
        private String keyword = "";
        /**
         * Initialised when the adapter is created, so baseActivity must already be set by then.
         */
        private LayoutInflater inflater = baseActivity.getLayoutInflater();

        public MusicAdapter() {
        }

        // 通知所有item刷新状态（payload="state"）
        private void notifyStateChanged() {
            // Rebinding every row with the "state" payload makes bindItemPayload refresh only the
            // download state instead of rebinding name and duration.
            notifyItemRangeChanged(0, getItemCount(), "state");
        }

        /**
         * Matching is a case-insensitive substring test on the name, so the keyword "rain" keeps
         * "Rainy Day", and an empty or null keyword keeps every entry. The empty text switches
         * between "no data" and "not found" to match.
         */
        public void filterMusic() {
            // Without the binding's empty view there is nothing to show, so filtering is skipped
            // and the rows stay as they were.
            if (StringUtils.isNull(binding.emptyView)) {
                return;
            }
            displayList.clear();
            List<MusicEntity> sourceList = musicSource;
            // Before the first load, musicSource is null and the list just stays empty.
            if (sourceList != null) {
                if (TextUtils.isEmpty(keyword)) {
                    binding.emptyText.setText(R.string.no_data);
                    displayList.addAll(sourceList);
                } else {
                    binding.emptyText.setText(R.string.search_not_found);
                    for (MusicEntity entity : sourceList) {
                        // Entries with an empty name never match a non-empty keyword.
                        if (!StringUtils.isEmpty(entity.getName()) && entity.getName().toLowerCase().contains(keyword.toLowerCase())) {
                            displayList.add(entity);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void bindItem(@NonNull MusicHolder holder, int position) {
            holder.bind(displayList.get(position));
        }

        public void bindItemPayload(@NonNull MusicHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, the base RecyclerView method falls back to the two-argument
            // onBindViewHolder and so to a full bindItem.
            if (payloads.isEmpty()){
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // 有payload时只刷新下载状态
                holder.refreshState();
            }
        }

        @NonNull
        @Override
        public MusicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_music, parent, false);
            return new MusicHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return displayList == null ? 0 : displayList.size();
        }

        public void setMusicList(List<MusicEntity> list) {
            musicSource = list;
            filterMusic();
        }

        public void setKeyword(String keyword) {
            // Setting the same keyword again is ignored, which avoids a full notifyDataSetChanged
            // on repeated searches.
            if (!this.keyword.equals(keyword)) {
                this.keyword = keyword;
                filterMusic();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MusicHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull MusicHolder holder, int position, @NonNull List<Object> payloads) {
            bindItemPayload(holder, position, payloads);
        }
    }

    /**
     * Binds one row and also acts as the DownloadListener for its entry. Each callback first
     * checks that the URL is still this row's path, because recycled holders can receive events
     * for tracks they no longer show.
     */
    private class MusicHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private TextView nameView;
        private TextView durationView;
        private DownloadProgressView progressView;
        private ImageView copyRightIcon;
        private ValueAnimator progressAnimator;
        private MusicEntity musicEntity;

        public MusicHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_music_name);
            durationView = itemView.findViewById(R.id.tv_music_duration);
            progressView = itemView.findViewById(R.id.download_progress);
            copyRightIcon = itemView.findViewById(R.id.iv_copy_right);
            itemView.setOnClickListener(this);
            copyRightIcon.setOnClickListener(this);
        }

        /**
         * Copies the fields an AddMusicEvent needs; the size is stored as a decimal string, and
         * the media type is looked up from the category name through MusicManager.
         */
        private MediaEntity toMediaEntity(MusicEntity entity) {
            MediaEntity mediaEntity = new MediaEntity();
            mediaEntity.id = entity.getId();
            mediaEntity.path = entity.getPath();
            mediaEntity.title = entity.getName();
            mediaEntity.duration = entity.getDuration();
            mediaEntity.size = String.valueOf(entity.getSize());
            mediaEntity.type = MusicManager.instance.getMediaType(entity.getTypeName());
            return mediaEntity;
        }

        /**
         * Each update pushes the animated value into the progress view. The 0 to 100 range here is
         * replaced by setFloatValues before each download animation, which uses the 0 to 1 range.
         */
        private void createProgressAnimator() {
            progressAnimator = ValueAnimator.ofFloat(0, 100);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    Logger.debug("MusicHolder", "onAnimationUpdate:" + animation.getAnimatedValue());
                    progressView.setProgress((float) animation.getAnimatedValue());
                }
            });
        }

        private void showDuration(long duration) {
            durationView.setText(StringUtils2.formatDuration(duration));
        }

        /**
         * Measures the downloaded file, caches the result so later loads skip it, and stores it on
         * the entry. The text view is then updated through runOnUiThread.
         */
        private void loadDurationAsync() {
            long duration = AndroidUtil2.getAudioDuration(musicEntity.getLocalPath());
            SharedPreferencesUtil.putMusicDuration(musicEntity.getLocalPath(), duration);
            Logger.debug("MusicHolder", ":" + duration);
            musicEntity.setDuration((int) duration);
            TypeMusicFragment.this.getActivity().runOnUiThread(() -> showDuration(duration));
        }

        @Override
        public void onDownloadProgress(String url, long current, long total) {
            if (musicEntity.getPath() != null && musicEntity.getPath().equals(url)) {
                progressView.setState(2);
                float start = progressView.getProgress();
                // The fraction of bytes received: 300 of 1000 gives 0.3, which is animated to from
                // wherever the bar currently stands.
                float end = 1.0f * current / total;
                if (progressAnimator == null) {
                    createProgressAnimator();
                }
                Logger.debug("MusicHolder", "start" + start + ",current:" + end + ",downloadAnim.getDuration():" + progressAnimator.getDuration());
                // Cancelling first makes each progress report restart the animation from the
                // current position instead of stacking animations.
                progressAnimator.cancel();
                // Below half the bar moves slowly over 1000 ms, and from half upward over 100 ms,
                // so late reports catch up quickly.
                if (progressView.getProgress() < 0.5f) {
                    progressAnimator.setDuration(1000);
                } else {
                    progressAnimator.setDuration(100);
                }
                progressAnimator.setFloatValues(progressView.getProgress(), end);
                progressAnimator.start();
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (musicEntity.getPath() != null && musicEntity.getPath().equals(url)) {
                progressView.setState(2);
                progressView.setProgress(0);
                // A fresh animator per download start discards any settings left from an earlier
                // download on this holder.
                createProgressAnimator();
            }
        }

        @Override
        public void onDownloadEnd(String url, final int result) {
            Logger.debug("MusicHolder", "onDownloadEnd,,,");
            if (musicEntity.getPath() != null && musicEntity.getPath().equals(url)) {
                if (progressAnimator == null) {
                    createProgressAnimator();
                }
                // When the bar is still below half at the end, it is first animated to full over
                // one second, and the final state is applied only when that animation ends.
                // Otherwise the state is set at once.
                if (progressView.getProgress() < 0.5f) {
                    progressAnimator.setDuration(1000);
                    progressAnimator.setFloatValues(progressView.getProgress(), 1);
                    progressAnimator.start();
                    progressAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // notifyStateChanged queues a "state" rebind of every row, so each row
                            // re-reads its state from DownloadManager.
                            musicAdapter.notifyStateChanged();
                            // A result of 0 sets state 3, the state in which refreshState hides
                            // the bar and shows the duration; any other result resets the view to
                            // state 0.
                            if (result == 0) {
                                progressView.setState(3);
                            } else {
                                progressView.setState(0);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    musicAdapter.notifyStateChanged();
                    if (result == 0) {
                        progressView.setState(3);
                    } else {
                        progressView.setState(0);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_copy_right) {
                if (!StringUtils.isEmpty(musicEntity.getCopyRight())) {
                    AppBus.getInstance().post(new CopyRightEvent(musicEntity.getName(), musicEntity.getCopyRight()));
                }
            } else {
                // Taps are ignored while a progress animation is running, so a download that is
                // finishing cannot be started or added twice.
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    // 进度动画进行中时不响应点击
                    return;
                }
                String ret = musicEntity.getLocalPath();
                // A local file together with a known size means the track is ready. The event
                // carries a copy whose path is the absolute local path and whose category is this
                // fragment's musicType, not the remote path.
                if (FileUtil.exists(ret) && musicEntity.getSize() != 0) {
                    MusicEntity newMusicEntity = new MusicEntity();
                    File requestFile = new File(musicEntity.getLocalPath());
                    newMusicEntity.setId(musicEntity.getId());
                    newMusicEntity.setName(musicEntity.getName());
                    newMusicEntity.setPath(requestFile.getAbsolutePath());
                    newMusicEntity.setTypeName(musicType);
                    newMusicEntity.setSize(requestFile.length());
                    newMusicEntity.setDuration(musicEntity.getDuration());
                    AppBus.getInstance().post(new AddMusicEvent(toMediaEntity(newMusicEntity)));
                    return;
                }

                int state = DownloadManager.getDownloadState(musicEntity.getPath(), musicEntity.getLocalPath());
                // Skips state 2 or 1 and any other non-zero state once the size is known; only
                // state 0, or a non-zero state with size 0, goes on to download.
                if (state == 2 || state == 1 || (state != 0 && musicEntity.getSize() != 0)) {
                    // 已下载或正在下载或请求状态
                    return;
                }

                if (!NetworkUtils.isConnected(baseActivity.getApplicationContext())) {
                    ToastUtils.show(baseActivity, R.string.network_request_exception, 500);
                } else {
                    // State 1 is shown at once, before DownloadManager reports the start through
                    // onDownloadStart.
                    progressView.setState(1);
                    // 下载音频文件
                    DownloadManager.download(musicEntity.getPath(), musicEntity.getLocalPath(), true, new DownloadListener() {
                        @Override
                        public void onDownloadProgress(String url, long progress, long contentLength) {
                            MusicHolder.this.onDownloadProgress(url, progress, contentLength);
                        }

                        @Override
                        public void onDownloadStart(String url) {
                            MusicHolder.this.onDownloadStart(url);
                        }

                        @Override
                        public void onDownloadEnd(String url, int result) {
                            MusicHolder.this.onDownloadEnd(url, result);
                        }
                    });
                }
            }
        }

        public void bind(MusicEntity entity) {
            musicEntity = entity;
            // The name is highlighted with the adapter's current keyword, so the highlight matches
            // the filter that produced displayList.
            nameView.setText(com.prisario.videoeditor.utils.StringUtils.highlightText(entity.getName(), musicAdapter.keyword, ContextCompat.getColor(baseActivity, R.color.activity_theme)));
            durationView.setText(StringUtils2.formatDuration(entity.getDuration()));
            copyRightIcon.setVisibility(View.GONE);
            if (entity.getCopyRight() != null) {
                copyRightIcon.setVisibility(View.VISIBLE);
            }
            refreshState();
        }

        /**
         * Also reached alone through the "state" payload. It re-reads the state from
         * DownloadManager and registers this holder as the listener for the entry's path on every
         * call.
         */
        public void refreshState() {
            int state = DownloadManager.getDownloadState(musicEntity.getPath(), musicEntity.getLocalPath());
            progressView.setState(state);

            // 注册该条目的下载状态监听
            DownloadListenerManager.register(musicEntity.getPath(), this);

            // In state 3 the duration replaces the progress bar. A missing cached duration is
            // measured through CoroutineUtils tied to the fragment's lifecycle, and a zero size is
            // filled in from the file so a later tap can add the track.
            if (state == 3) {
                progressView.setVisibility(View.GONE);
                durationView.setVisibility(View.VISIBLE);
                if (SharedPreferencesUtil.getMusicDuration(musicEntity.getLocalPath()) == 0) {
                    CoroutineUtils.instance.launchRunnableInLifecycle(TypeMusicFragment.this, CoroutineUtils.DispatcherHolder.instance.getMainImmediateDispatcher(), MusicHolder.this::loadDurationAsync);
                }
                if (musicEntity.getSize() == 0) {
                    File file = new File(musicEntity.getLocalPath());
                    if (file.exists()) {
                        musicEntity.setSize(file.length());
                    }
                }
            } else {
                progressView.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.GONE);
            }
        }
    }
}
