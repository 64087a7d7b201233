/*
 * Lists recently used local music saved in preferences, filters it by title, and offers a switch
 * for the project's original sound. Loading reads the saved MediaEntity list, keeps entries whose
 * file still exists, and hands them to the adapter, which rebuilds its visible list from that
 * source and the current query. If a query matches nothing, the visible list becomes an
 * empty-result row followed by the full MusicManager list, shown with search-style holders. Taps
 * on a recent item and on the sound switch are sent as AppBus events.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.videoeditor.Event.AddMusicEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.FlagEvent;
import com.prisario.videoeditor.adapter.ItemMusicEmptyHolder;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMusicRecentBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StringUtils;
import com.prisario.videoeditor.utils.TimeFormatter;

import text.TextCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import app.dimen.MusicManager;

import kotlinx.coroutines.CoroutineScope;

public class RecentMusicFragment extends ViewBindingFragment<FragmentMusicRecentBinding> implements EditMusicFragment.MusicInterface, View.OnClickListener {

    /**
     * Created in onViewReady; filterMusic ignores searches until it exists.
     */
    private RecentMusicAdapter adapter;

    @Override
    protected Object loadData() {
        // The empty view is detached while loading so its hint cannot show before results arrive;
        // onDataLoaded attaches it again.
        binding.recyclerView.setEmptyView(null);
        List musicList = SharedPreferencesUtil.getList("save_local_recent_music", MediaEntity.class);
        List<MediaEntity> result = new ArrayList<>();
        for (int i = 0; i < musicList.size(); i++) {
            MediaEntity musicEntity = (MediaEntity) musicList.get(i);
            // Skips null entries and entries whose file has been deleted or moved since it was
            // saved.
            if (musicEntity != null && new File(musicEntity.path).exists()) {
                result.add(musicEntity);
            }
        }
        return result;
    }

    @Override
    protected void onDataLoaded(Object result) {
        // Replaces the adapter's source list and reapplies the current query.
        adapter.setData((List) result);
        binding.recyclerView.setEmptyView(binding.emptyView);
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        binding.llCloseOriginalAudio.setOnClickListener(this);
        binding.tvEmpty.setText(R.string.recent_music_empty);
        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        // Assigned before runWhenReady because onDataLoaded writes into the adapter.
        adapter = new RecentMusicAdapter();

        binding.recyclerView.setAdapter(adapter);
        runWhenReady();


        // The original-audio switch is made visible only when the project contains a video.
        if (MediaDataRepository.getInstance().checkExistVideo())
            binding.llCloseOriginalAudio.setVisibility(View.VISIBLE);
        // Picks icon and tip text for the current sound state; onClick later reads this tip text
        // back as that state.
        if (MediaDataRepository.getInstance().checkNotSilenceVoice()) {
            binding.ivCloseMusic.setImageResource(R.drawable.vector_volume_off);
            binding.tvCloseTip.setText(getString(R.string.remove_voice_close));
        } else {
            binding.ivCloseMusic.setImageResource(R.drawable.vector_volume_on);
            binding.tvCloseTip.setText(getString(R.string.recover_voice_close));
        }
    }

    @Override
    public void bindAppBar(AppBarLayout appBarLayout) {

    }

    @Override
    public FragmentMusicRecentBinding createBinding(LayoutInflater inflater) {
        return FragmentMusicRecentBinding.inflate(inflater);
    }

    @Override
    public void filterMusic(String searchText) {
        if (adapter != null) {
            adapter.setQuery(searchText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_close_orginal_audio) {
            // The tip text acts as the state: the "recover" text posts FlagEvent(false), any other
            // text posts FlagEvent(true).
            if (binding.tvCloseTip.getText().toString().equals(getString(R.string.recover_voice_close))) {
                AppBus.getInstance().handler(new FlagEvent(false));
            } else
                AppBus.getInstance().handler(new FlagEvent(true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setVoiceEnabled(boolean enabled) {
        // Does nothing when no binding exists, so callers may invoke it before the view is created
        // or after it is gone.
        if (!hasBinding())
            return;
        // true shows the volume-on icon with the recover text; false shows volume-off with the
        // remove text.
        if (enabled) {
            binding.ivCloseMusic.setImageResource(R.drawable.vector_volume_on);
            binding.tvCloseTip.setText(getString(R.string.recover_voice_close));
        } else {
            binding.ivCloseMusic.setImageResource(R.drawable.vector_volume_off);
            binding.tvCloseTip.setText(getString(R.string.remove_voice_close));
        }
    }

    private class RecentMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Full loaded list; null until setData runs.
         */
        private List sourceItems;
        /**
         * Rows currently shown: recent MediaEntity items, or the empty placeholder followed by
         * MusicEntity items.
         */
        private List visibleItems = new ArrayList();
        private LayoutInflater inflater;
        private String query = "";
        /**
         * Gives search-style holders the fragment's coroutine scope and the current query;
         * notifyStateChanged rebinds every row with payload "state".
         */
        private TypeMusicSearchFragment.SearchCallbackProxy searchCallback = new TypeMusicSearchFragment.SearchCallbackProxy() {
            @Override
            public CoroutineScope getScope() {
                return CoroutineUtils.instance.getFragmentScope(RecentMusicFragment.this);
            }

            @Override
            public String getMatchText() {
                return RecentMusicAdapter.this.query;
            }

            @Override
            public void notifyStateChanged() {
                notifyItemRangeChanged(0, getItemCount(), "state");
            }
        };

        public RecentMusicAdapter() {
            inflater = baseActivity.getLayoutInflater();
        }

        private void applyFilter() {
            visibleItems.clear();
            if (sourceItems != null) {
                // Empty query shows every source item in order; otherwise titles are matched
                // case-insensitively by substring, e.g. query "Rock" keeps "soft rock mix", and
                // untitled items are dropped.
                if (TextUtils.isEmpty(query)) {
                    visibleItems.addAll(sourceItems);
                } else {
                    for (MediaEntity item : (List<MediaEntity>) sourceItems) {
                        if (!TextCheck.isEmpty(item.title) && item.title.toLowerCase().contains(query.toLowerCase())) {
                            visibleItems.add(item);
                        }
                    }
                    // 无匹配时显示空提示和音乐列表
                    if(visibleItems.isEmpty()){
                        // Placeholder first, so it takes view type 2, then each MusicManager track
                        // as a type 1 row.
                        visibleItems.add(ItemMusicEmptyHolder.Companion.getEmptyEntity());
                        visibleItems.addAll(MusicManager.instance.getMusicList());
                    }
                }
            }
            // Full refresh because both the row count and row types can change.
            notifyDataSetChanged();
        }

        public void setData(List musicList) {
            this.sourceItems = musicList;
            applyFilter();
        }

        public void setQuery(String searchText) {
            // Same text skips the rebuild and the full refresh.
            if (!this.query.equals(searchText)) {
                this.query = searchText;
                applyFilter();
            }
        }

        @Override
        public int getItemCount() {
            return visibleItems == null ? 0 : visibleItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The shared placeholder, matched by identity, is type 2; other MusicEntity rows are
            // 1; recent MediaEntity rows are 0.
            Object item = visibleItems.get(position);
            if(item instanceof MusicEntity){
                if(item == ItemMusicEmptyHolder.Companion.getEmptyEntity())
                    return 2;
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // Payload binds refresh only search-style holders; recent-music and empty rows
                // stay as they are.
                if (holder instanceof TypeMusicSearchFragment.MusicHolder) {
                    ((TypeMusicSearchFragment.MusicHolder) holder).refreshState();
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == 2){
                // Empty-result row showing the "not found" text.
                return new ItemMusicEmptyHolder(inflater.inflate(R.layout.item_search_empty, parent, false),R.string.search_not_found);
            }
            if (viewType == 0) {
                return new RecentMusicHolder(inflater.inflate(R.layout.item_music, parent, false));
            } else {
                return new TypeMusicSearchFragment.MusicHolder(inflater.inflate(R.layout.item_music, parent, false), searchCallback);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatch by holder class; the empty-result holder gets no bind call.
            Object item = visibleItems.get(position);
            if (holder instanceof RecentMusicHolder) {
                ((RecentMusicHolder) holder).bind((MediaEntity) item);
            } else if (holder instanceof TypeMusicSearchFragment.MusicHolder) {
                ((TypeMusicSearchFragment.MusicHolder) holder).bind((MusicEntity) item);
            }
        }
    }

    private class RecentMusicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView durationView;
        private MediaEntity entity;

        public RecentMusicHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_music_name);
            durationView = itemView.findViewById(R.id.tv_music_duration);
            itemView.findViewById(R.id.iv_copy_right).setVisibility(View.GONE);

            itemView.setOnClickListener(this);
        }

        public void bind(MediaEntity item) {
            entity = item;
            // Marks the current query inside the title using the theme color.
            titleView.setText(StringUtils.highlightText(item.title, RecentMusicFragment.this.adapter.query, ContextCompat.getColor(RecentMusicFragment.this.baseActivity, R.color.activity_theme)));
            long duration = item.duration;
            // 3,600,000 ms is one hour; e.g. 185,000 ms is below it and uses the mm:ss pattern.
            if (duration >= 60 * 60 * 1000) {// 至少1小时
                durationView.setText(TimeFormatter.formatHours(duration));
            } else {
                durationView.setText(TimeFormatter.format(duration, "mm:ss"));
            }
        }

        @Override
        public void onClick(View v) {
            // Sends the entity stored by the latest bind.
            AppBus.getInstance().handler(new AddMusicEvent(entity));
        }
    }
}
