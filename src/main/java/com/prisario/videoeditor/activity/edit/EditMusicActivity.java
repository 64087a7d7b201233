/*
 * Lets the user pick a background music track from three tabbed lists (recent, online, local),
 * trim it to a start/end range on a waveform with live preview playback, and return the trimmed
 * selection to the calling screen as an activity result. Selections arrive as event-bus events
 * from the list fragments, each one replacing the single preview player, whose range start and end
 * stay in step with the waveform handles, the step buttons and the set-time sheet. Saving
 * validates the range and file, records the track in a persisted recent list and finishes with a
 * cut item. Going back instead restores the audio list snapshot taken on entry. Every exit path
 * also reports whether the original video sound was switched off.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.videoeditor.Event.AddMusicEvent;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.CopyRightEvent;
import com.prisario.videoeditor.Event.FlagEvent;
import com.prisario.videoeditor.Event.MusicUpdateEvent;
import com.prisario.videoeditor.Event.VoiceFlagEvent;
import com.prisario.videoeditor.adapter.MusicPagerAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.databinding.ActivityEditMusicBinding;
import com.prisario.videoeditor.entity.CutMusicItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MusicSortType;
import com.prisario.videoeditor.fragment.LibraryMusicFragment;
import com.prisario.videoeditor.fragment.OnlineMusicFragment;
import com.prisario.videoeditor.fragment.RecentMusicFragment;
import com.prisario.videoeditor.fragment.SetTimeBottomSheet;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.DialogFactory;
import com.prisario.videoeditor.utils.FileSizeUtil;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.TimeFormatter;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;

import org.greenrobot.eventbus.Subscribe;
import toolkit.KeyboardUtils;
import com.prisario.videoeditor.utils.LogUtil;
import toast.ToastUtils;
import app.imagecache.AppConfig;
import app.util2.FileUtils;
import app.util2.Logger;
import app.util2.StringUtils;
import app.util2.StringUtils2;
import app.dimen.AdLoadingListener;
import app.dimen.MusicListManager;
import photo.music.video.maker.slideshow.R;
import app.player2.MediaPlayerWrapper;
import popup.SortMenuPopup;
import session.AppSessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity listens to its own buttons, the search box, the preview player's callbacks and
 * errors, and focus on the time fields, and it answers the set-time bottom sheet's requests.
 */
public class EditMusicActivity extends BaseActivity implements View.OnClickListener, TextWatcher, MediaPlayerWrapper.PlayerListener, View.OnFocusChangeListener, MediaPlayer.OnErrorListener, SetTimeBottomSheet.SetTimePopupActivity {

    /**
     * Stays -1 until a FlagEvent arrives, then 0 when the original sound is turned off or 1 when
     * it is restored; every result intent carries it as "remove_origin_music".
     */
    private int removeOriginMusicFlag = -1;
    /**
     * Read from the "open_key" extra; a value of 1 stops resetSelection from preloading the
     * already chosen or theme audio.
     */
    private int openKey;
    private ActivityEditMusicBinding binding;
    /**
     * True while the user wants playback; the waveform seek callbacks use it to resume the player
     * after a drag or seek.
     */
    private boolean playing;
    MusicViewModel viewModel;
    private MediaEntity currentEntity;//当前的音频对象
    /**
     * The repository's list of external audio; the first entry is the one shown on entry, and the
     * delete button removes it from this list.
     */
    private List extAudioList;//本地列表选择的音频
    /**
     * Shallow clone of the external list taken before any edits, written back to the repository on
     * back press so the list returns to its entry state.
     */
    private ArrayList extAudioCopy;//保存副本用来做取消修改操作
    private AudioMediaItem themeAudio;//theme自带音频
    /**
     * Single preview player for the current selection; in this class its position is the range
     * start and its duration is the range end in ms, so the cut length is always getDuration() -
     * getPosition1(). It is null whenever nothing is selected.
     */
    private MediaPlayerWrapper cutPlayer;
    private RecentMusicFragment recentFragment;
    private OnlineMusicFragment onlineFragment;
    private LibraryMusicFragment libraryFragment;
    private MusicPagerAdapter pagerAdapter;
    SetTimeBottomSheet setTimeSheet;

    /**
     * Last parsed range from the set-time sheet in ms, filled by checkTimeRange and applied by
     * confirmTimes.
     */
    private long selectEndTime;
    private long selectStartTime;
    private SortMenuPopup sortMenu;
    /**
     * Sort order and reverse flag for the local list, loaded from and saved to shared preferences
     * under "music_sort" and "music_re_sort".
     */
    private MusicSortType sortType;
    private boolean sortReverse;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_music;
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        // Defaults to 0 when the extra is absent, so only an explicit 1 changes how resetSelection
        // behaves.
        openKey = intent.getIntExtra("open_key", 0);
    }

    //初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: the binding must exist before initViews wires listeners, and
        // loadAudioData needs both the views and the fragments created there.
        binding = ActivityEditMusicBinding.bind(getRootView());
        viewModel = new ViewModelProvider(this).get(MusicViewModel.class);
        setTimeSheet = new SetTimeBottomSheet();
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below only
        // fire while the activity is alive.
        AppBus.getInstance().register(this);
        initViews();
        loadAudioData();
        // Posted so that selectTab runs after the view pager has been laid out and can switch
        // pages.
        binding.textTwo.post(this::onLayoutReady);
    }

    /**
     * 选择当前音乐所属的tab
     */
    public void selectTab(boolean smooth) {
        // Type -1 marks a local track and opens page 2; any non-negative type opens the online
        // page 1 and then tells the online fragment which sub-tab to show; other negative values
        // leave the page unchanged.
        if (viewModel.selectedAudio != null) {
            if (viewModel.selectedAudio.getType() == -1) {
                binding.viewPager.setCurrentItem(2, smooth);
            } else if (viewModel.selectedAudio.getType() > -1) {
                binding.viewPager.setCurrentItem(1, smooth);
                // Posted so that the online fragment's tab change happens after the pager has
                // moved to it.
                binding.viewPager.post(this::applyOnlineFilter);
            }
        }
    }

    /**
     * 重新设置选择的音频
     */
    public void resetSelection() {
        // Releases the old player first so that the replacement created in showAudio is the only
        // one alive.
        if (cutPlayer != null) {
            cutPlayer.release();
            cutPlayer = null;
        }
        binding.textTwo.setText(getString(R.string.please_select_music));
        binding.textFive.setText(StringUtils2.formatTime(0f));
        binding.textOne.setText(StringUtils2.formatTime(0f));
        binding.textFour.setText(StringUtils2.formatTime(0f));
        binding.textThree.setText(StringUtils2.formatTime(0f));
        binding.waveAudioView.reset();
        // With openKey 1 the screen stays empty instead of preloading a track.
        if (openKey == 1) return;
        if (extAudioList.size() > 0) {
            // The first external track is shown; with local-first configured it is shown in check
            // mode, which leaves currentEntity untouched.
            showAudio((AudioMediaItem) extAudioList.get(0), AppConfig.isLocalFirst());
        } else if (themeAudio != null) {
            // Theme audio is always shown in check mode, so currentEntity is not built from it and
            // confirmCut has to build the result from themeAudio.
            showAudio(themeAudio, true);
            if (MediaDataRepository.getInstance().checkIsTheme()) {
                binding.thirdImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPlayStateChanged(final boolean playing) {
        // The player may report state changes off the main thread, so the view update is moved
        // onto the UI thread.
        runOnUiThread(() -> onPlayerStateChanged(playing));
    }

    @Override
    public long[] getTimeRange() {
        // Gives the set-time sheet the current [start, end] range in ms; it needs a non-null
        // player.
        return new long[]{cutPlayer.getPosition1(), cutPlayer.getDuration()};
    }

    @Override
    public void onProgress(int position) {
        if (binding != null && cutPlayer != null) {
            binding.waveAudioView.updateCursorProgress(position);
            binding.textThree.setText(StringUtils2.formatTime(position));
        }
    }

    @Override
    public void onPositionChanged(final int curPos, final int duration) {
        Logger.d("EditMusicActivity", "onPlayerRangeChanged" + curPos + "," + duration);
        // Negative values are ignored, so the labels keep their last valid times.
        if (curPos < 0 || duration < 0) return;
        binding.textFive.setText(StringUtils2.formatTime(cutPlayer.getPosition1()));
        binding.textOne.setText(StringUtils2.formatTime(cutPlayer.getDuration()));
        binding.textFour.setText(StringUtils2.formatTime(cutPlayer.getDuration() - cutPlayer.getPosition1()));

    }

    public void hideSoftInput(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
        if (cutPlayer != null) {
            cutPlayer.release();
            cutPlayer.clearListeners();
        }
        AppSessionManager.getInstance().setAdLoadingListener(null);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false when there is no current file leaves the error unhandled by this
        // listener.
        if (currentEntity == null || StringUtils.isEmpty(currentEntity.path)) return false;
        // The file extension is the text after the last dot and appears in the toast; a path
        // without a dot shows the whole path instead.
        String[] split = currentEntity.path.split("\\.");
        String type = split[split.length - 1];
        ToastUtils.showToast(EditMusicActivity.this, getResources().getString(R.string.music_file_unsupport, type));
        resetSelection();
        dismissLoading();
        // Returning true tells MediaPlayer the error was handled, after the selection is reset and
        // any loading dialog is closed.
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.min_edit || id == R.id.sec_edit || id == R.id.edit_ms
                || id == R.id.bottom_min_edit || id == R.id.bottom_sec_edit || id == R.id.bottom_edit_ms) {
            EditText editText = (EditText) v;
            editText.setSelection(editText.getText().toString().length());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing on stop keeps preview audio from playing while the screen is hidden; playback is
        // not resumed automatically.
        if (cutPlayer != null)
            cutPlayer.pause();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null sequence is treated as an empty query, which clears the filter.
        if (s == null) s = "";
        // Only the fragment on the visible page is filtered; getCurrentFragment may return null,
        // and then none of the instanceof checks match.
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof RecentMusicFragment) {
            ((RecentMusicFragment) fragment).filterMusic(s.toString());
        }
        if (fragment instanceof OnlineMusicFragment) {
            ((OnlineMusicFragment) fragment).filterMusic(s.toString());
        }
        if (fragment instanceof LibraryMusicFragment) {
            ((LibraryMusicFragment) fragment).filterMusic(s.toString());
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public long setStartTime(String[] pos) {
        if (cutPlayer == null) {
            ToastUtils.showToast(EditMusicActivity.this, R.string.please_select_music);
            return -1;
        }
        // The dialog-mode check only rejects an end past the track length or a start equal to the
        // end; the start < end rule is left to confirmTimes.
        if (checkTimeRange(false, true, pos)) {
            return cutPlayer.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public long setEndTime(String[] pos) {
        if (cutPlayer == null) {
            ToastUtils.showToast(EditMusicActivity.this, R.string.please_select_music);
            return -1;
        }
        if (checkTimeRange(false, true, pos)) {
            return cutPlayer.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public boolean confirmTimes(String[] pos) {
        if (checkTimeRange(false, false, pos)) {
            binding.waveAudioView.setTimeRange((int) selectStartTime, selectEndTime);
            if (cutPlayer != null) {
                cutPlayer.setPosition((int) selectStartTime);
                cutPlayer.setDuration((int) selectEndTime);
                cutPlayer.start();
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps the currently shown audio across configuration changes so selectTab can reopen the tab
     * it belongs to.
     */
    public static class MusicViewModel extends ViewModel {
        public AudioMediaItem selectedAudio = null;
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        binding.toolbar.setTitleTextColor(getResources().getColor(R.color.vm_text_color));
        binding.toolbar.setTitle(R.string.music);

        binding.sixthImage.setOnClickListener(this);
        binding.fifthImage.setOnClickListener(this);
        binding.ninthImage.setOnClickListener(this);
        // A limit of 2 with three pages keeps every fragment attached, so all three can be found
        // by tag and receive events.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages clears the query and hides the search bar so a filter never
                // carries over to another list.
                clearSearch();
                updateSearchButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        recentFragment = new RecentMusicFragment();
        onlineFragment = new OnlineMusicFragment();
        libraryFragment = LibraryMusicFragment.createFragment();
        fragments.add(recentFragment);
        fragments.add(onlineFragment);
        fragments.add(libraryFragment);
        titles.add(getString(R.string.recent));
        titles.add(getString(R.string.online));
        titles.add(getString(R.string.local));
        pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), fragments, titles);
        binding.searchEditText.addTextChangedListener(this);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // The online tab (index 1) is the default page until selectTab moves to the selected
        // track's page.
        binding.tabLayout.getTabAt(1).select();

        binding.thirdImage.setOnClickListener(this);
        binding.fourthImage.setOnClickListener(this);
        binding.eighthImage.setOnClickListener(this);
        binding.seventhImage.setOnClickListener(this);
        binding.firstImage.setOnClickListener(this);
        binding.secondImage.setOnClickListener(this);
        binding.textFive.setOnClickListener(this);
        binding.textOne.setOnClickListener(this);
        binding.tenthImage.setOnClickListener(this);
        // The waveform drives the player: dragging the handles moves the range start or end,
        // previewing seeks, settling the cursor pauses, and releasing resumes only if the user had
        // playback on.
        binding.waveAudioView.setOnSeekToProgressListener(new WaveAudioView.SeekListener() {
            @Override
            public void onSeekFinished(long endTime) {
                if (playing && cutPlayer != null)
                    cutPlayer.start();
            }

            @Override
            public void onHandleReleased(boolean isSeek) {
                if (playing && cutPlayer != null)
                    cutPlayer.start();
            }

            @Override
            public void onSeekPreview(long seekMs) {
                if (cutPlayer != null)
                    cutPlayer.seekTo((int) seekMs);
            }

            @Override
            public void onLeftHandleMoved(long startMs) {
                if (cutPlayer != null)
                    cutPlayer.setPosition((int) startMs);
            }

            @Override
            public void onCursorSettled() {
                if (cutPlayer != null)
                    cutPlayer.pause();
            }

            @Override
            public void onRightHandleMoved(long endMs) {
                if (cutPlayer != null)
                    cutPlayer.setDuration((int) endMs);
            }
        });
        binding.textTwo.setOnClickListener(this::onSelectMusicTab);
        // Waveform parsing is tied to the activity's coroutine scope, so it stops with the
        // activity.
        binding.waveAudioView.startParseCollection(CoroutineUtils.INSTANCE.getActivityScope(this));
    }

    /**
     * 载入音频数据
     */
    private void loadAudioData() {
        // The live list is kept for edits and a clone is kept as the restore point for back press.
        extAudioList = MediaDataRepository.getInstance().getExtAudioList();
        extAudioCopy = (ArrayList) MediaDataRepository.getInstance().getExtAudioList().clone();
        themeAudio = MediaDataRepository.getInstance().getThemeAudio();
        // In theme mode the delete button shows a reset icon, because deleting then restores the
        // theme audio.
        if (MediaDataRepository.getInstance().checkIsTheme()) {
            binding.thirdImage.setImageResource(R.drawable.vector_choose_music_reset);
        }
        // The delete/reset button is shown only when there is an external track or a theme track
        // to act on.
        if (!StringUtils.isEmpty(extAudioList) || themeAudio != null) {
            binding.thirdImage.setVisibility(View.VISIBLE);
        }
        resetSelection();
        AppSessionManager.getInstance().attachLifecycle(getLifecycle(), getApplicationContext());
        AppSessionManager.getInstance().setAdLoadingListener(new AdLoadingListener(this));
        // Missing preferences give sort type 0 and no reversal.
        sortType = MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0));
        sortReverse = SharedPreferencesUtil.getBoolean("music_re_sort", false);
    }

    private void onLayoutReady() {
        selectTab(false);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void onSelectMusicTab(View view) {
        selectTab(true);
    }

    /**
     * Relies on selectTab having seen a non-null selectedAudio before posting this call.
     */
    private void applyOnlineFilter() {
        onlineFragment.selectTab(viewModel.selectedAudio.getType());
    }

    private void applySortFromMenu(int type) {
        applySortType(type);
    }


    private void onPlayerStateChanged(boolean playing) {
        // The loading dialog opened by selectMusicEvent is closed on the first state change from
        // the new player.
        if (isLoadingShowing()) dismissLoading();
        binding.fourthImage.setSelected(playing);
        Logger.d("EditMusicActivity", "onPlayerStateChanged playing:" + playing);
    }


    /**
     * Runs on the main dispatcher inside the lifecycle, so it is skipped if the activity has been
     * destroyed before it starts.
     */
    private void saveCutAudio(MediaEntity entity, long duration) {
        prepareLocalMusic(entity, duration);
    }

    private void showNoAudioError() {
        ToastUtils.showToast(EditMusicActivity.this, getString(R.string.no_audio));
    }

    private void showAudioError() {
        ToastUtils.showToast(EditMusicActivity.this, getString(R.string.audio_error));
    }

    private void finishWithCut(MediaEntity entity, long duration) {
        finishWithCutResult(entity, duration);
    }

    /**
     * Starts this screen for a result; the caller reads "cut_music" and "remove_origin_music" from
     * the returned intent.
     */
    public static void launch(final BaseActivity activity, final int openKey, int requestCode) {
        Intent intent = new Intent(activity, EditMusicActivity.class);
        intent.putExtra("open_key", openKey);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showSetTimeDialog() {
        setTimeSheet.show(getSupportFragmentManager(), "setTime");
    }

    private void confirmCut() {
        // The result is the user's current track, or a track built from the theme audio when
        // currentEntity is null and the theme audio is longer than the chosen range.
        MediaEntity cutResult = null;
        // The first branch takes currentEntity whenever it exists and any of these hold: no theme,
        // a different file from the theme, a theme longer than the range, an empty external list,
        // or a first external track from another source.
        if (currentEntity != null && (themeAudio == null || !currentEntity.path.equals(themeAudio.getPath()) ||
                themeAudio.getDuration() > cutPlayer.getDuration() - cutPlayer.getPosition1() || extAudioList.isEmpty() || !(((AudioMediaItem) extAudioList.get(0)).getOriginPath().equals(themeAudio.getOriginPath())))
        ) {
            // The current entity is reused as the result, so its origin path is reset to its path
            // and a missing origin duration is filled from its duration.
            cutResult = currentEntity;
            cutResult.originPath = cutResult.path;
            if (cutResult.originDuration == 0) {
                cutResult.originDuration = cutResult.duration;
            }
        } else if (themeAudio != null && cutPlayer != null && (extAudioList.isEmpty() || ((AudioMediaItem) extAudioList.get(0)).getOriginPath().equals(themeAudio.getOriginPath())) &&
                (themeAudio.getDuration() > (cutPlayer.getDuration() - cutPlayer.getPosition1()))) {
            cutResult = new MediaEntity();
            cutResult.path = themeAudio.getPath();
            try {
                // A failure to read the theme file's size drops the result, which leads to the
                // cancel path below.
                cutResult.size = String.valueOf(FileSizeUtil.getFileLength(new File(cutResult.path)));
                cutResult.duration = themeAudio.getDuration();
                cutResult.originDuration = themeAudio.getOriginDuration();
                cutResult.title = themeAudio.getTitle();
                cutResult.originPath = themeAudio.getOriginPath();
            } catch (Exception e) {
                cutResult = null;
                e.printStackTrace();
            }
        }
        if (cutResult != null && cutPlayer != null) {
            // The cut length must be over 2000 ms; for example, a range of 10000 to 11500 gives
            // 1500 and shows the minimum time toast instead of saving.
            long duration = cutPlayer.getDuration() - cutPlayer.getPosition1();
            MediaEntity entity = cutResult;
            if (duration > 2000 && cutPlayer.getPosition1() >= 0) {
                CoroutineUtils.INSTANCE.launchRunnableInLifecycle(this,
                        CoroutineUtils.DispatcherHolder.INSTANCE.getMainImmediateDispatcher(), () -> saveCutAudio(entity, duration));
            } else {
                ToastUtils.showToast(EditMusicActivity.this, getResources().getString(R.string.cut_video_min_time));
            }
        } else {
            // With nothing to save the screen closes as cancelled, still reporting the original
            // sound flag.
            Intent intent = new Intent();
            intent.putExtra("remove_origin_music", removeOriginMusicFlag);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    private void showAudio(AudioMediaItem audio, boolean checkMode) {
        // Recorded so that tapping the title or the first layout pass can open the tab this track
        // came from.
        viewModel.selectedAudio = audio;
        binding.textTwo.setText(audio.getTitle());
        // Tracks that were never cut get their original length filled in from their current
        // duration.
        if (audio.getOriginDuration() == 0) {
            audio.setOriginDuration(audio.getDuration());
        }
        long duration = audio.getDuration();
        // A cut end of 0 means the track is uncut, so the range runs to the original length; for
        // example, start 5000, end 0 and original 30000 give a range of 5000 to 30000.
        long cutEnd = audio.getCutEnd() == 0 ? audio.getOriginDuration() : audio.getCutEnd();
        // Playback and the waveform always use the original file, so the range can be widened
        // again past the earlier cut.
        cutPlayer = new MediaPlayerWrapper(audio.getOriginPath(), false);
        cutPlayer.setListener(EditMusicActivity.this);
        cutPlayer.setOnErrorListener(EditMusicActivity.this);
        cutPlayer.setPosition((int) audio.getCutStart());
        cutPlayer.setDuration((int) cutEnd);
        binding.waveAudioView.setTimeRangeAndTotal(audio.getCutStart(), cutEnd, audio.getOriginDuration());
        binding.waveAudioView.bindWaveformPath(this, audio.getOriginPath());// 绑定波形文件路径
        binding.textFive.setText(StringUtils2.formatTime(audio.getCutStart()));
        binding.textOne.setText(StringUtils2.formatTime(audio.getCutEnd() == 0 ? (float) duration : audio.getCutEnd()));
        binding.textFour.setText(StringUtils2.formatTime(audio.getCut() == 0 ? duration : audio.getDuration()));
        binding.textThree.setText(StringUtils2.formatTime(audio.getCutStart()));
        binding.bottomContainer.setVisibility(View.VISIBLE);
        // In check mode the track is only displayed; otherwise a new entity is built from the
        // original file for confirmCut.
        if (!checkMode) {
            currentEntity = new MediaEntity();
            currentEntity.path = audio.getOriginPath();
            currentEntity.duration = audio.getDuration();
            currentEntity.size = audio.getSize() + "";
            currentEntity.title = audio.getTitle();
            currentEntity.originDuration = audio.getOriginDuration();
            currentEntity.originPath = audio.getOriginPath();
        }
    }

    private void showCopyrightDialog(String title, final String content) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_copyright_info_layout, null);
        AlertDialog dialog = DialogFactory.showViewDialog(this, dialogView);
        final TextView contentTv = dialogView.findViewById(R.id.tv_copyright_content);
        // Literal backslash-n sequences in the text become line breaks for display, while the copy
        // button puts the unchanged content on the clipboard.
        contentTv.setText(content.replace("\\n", "\n"));
        final TextView titleTv = dialogView.findViewById(R.id.tv_copyritht_title);
        titleTv.setText(title);
        dialogView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", content);
                cm.setPrimaryClip(clipData);
                ToastUtils.showToast(EditMusicActivity.this, R.string.music_copyright_had_copy);
            }
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is made non-focusable before it is shown and focusable again afterwards, with
        // its decor view passed to DialogFactory.ignoreView in between.
        DialogFactory.setNotFocusable(dialog);
        dialog.show();
        DialogFactory.ignoreView(dialog.getWindow().getDecorView());
        DialogFactory.clearNotFocusable(dialog);
    }

    /**
     * 更新搜索菜单的按钮
     */
    private void updateSearchButton(final int page) {
        // The sort button, which also anchors the sort popup, is visible only on page 2, the local
        // list.
        if (page != 2) {
            binding.ninthImage.setVisibility(View.GONE);
        } else {
            binding.ninthImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 调整排序
     */
    private void applySortType(int type) {
        // The reverse entry toggles the direction and keeps the current type; every other entry
        // replaces the type and keeps the direction.
        if (type == MusicSortType.SORT_REVERSE.getType()) {
            sortReverse = !sortReverse;
        } else {
            sortType = MusicSortType.getMusicSortType(type);
        }
        SharedPreferencesUtil.putBoolean("music_re_sort", sortReverse);
        SharedPreferencesUtil.putIntAsync("music_sort", sortType.getType());
        // Both values are saved first, then the shared music list is re-sorted and the local tab's
        // side bar is updated to match.
        MusicListManager.getInstance().sortAudio(sortType, sortReverse);
        libraryFragment.updateSideBar(sortType, sortReverse);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Opening the set-time sheet needs a loaded player, because the sheet asks for its time
        // range.
        if (id == R.id.tv_start_time || id == R.id.tv_end_time) {
            if (cutPlayer == null) {
                ToastUtils.showToast(EditMusicActivity.this, R.string.please_select_music);
                return;
            }
            showSetTimeDialog();
        } else if (id == R.id.btn_music_search) {//搜索
            binding.fifthImage.setVisibility(View.GONE);
            binding.topContainer.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(binding.searchEditText, EditMusicActivity.this);
        } else if (id == R.id.btn_music_search_close) {
            // The close button works in two steps: a non-empty query is cleared first, and a
            // second tap hides the search bar and keyboard.
            if (TextUtils.isEmpty(binding.searchEditText.getText())) {
                binding.fifthImage.setVisibility(View.VISIBLE);
                binding.topContainer.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(binding.searchEditText, EditMusicActivity.this);
            } else {
                binding.searchEditText.setText("");
            }
        } else if (id == R.id.btn_music_delete) {//清除选中音乐
            // Removing the first external track and resetting shows the next external track, or
            // the theme audio when none remain.
            if (extAudioList.size() > 0) {
                currentEntity = null;
                extAudioList.remove(0);
                resetSelection();
            } else {
                // In theme mode the reset shows the theme audio again instead of leaving the
                // screen empty.
                if (themeAudio != null && MediaDataRepository.getInstance().checkIsTheme()) {
                    resetSelection();
                } else {
                    if (currentEntity != null) {
                        currentEntity = null;
                        if (cutPlayer != null) {
                            cutPlayer.release();
                            cutPlayer = null;
                        }
                    }
                    binding.textTwo.setText(getString(R.string.please_select_music));
                    binding.textFive.setText(StringUtils2.formatTime(0f));
                    binding.textOne.setText(StringUtils2.formatTime(0f));
                    binding.textFour.setText(StringUtils2.formatTime(0f));
                    binding.textThree.setText(StringUtils2.formatTime(0f));
                    binding.waveAudioView.reset();
                }
            }
        } else if (id == R.id.btn_music_play) {
            // The flag is cleared first and set again only if the player ends up playing, so it
            // matches the real state after the tap.
            playing = false;
            if (cutPlayer == null) {
                ToastUtils.showToast(EditMusicActivity.this, R.string.please_select_music);
                return;
            } else {
                // Inside the range the tap toggles play and pause; outside it, for example after
                // the range start moved past the cursor, playback restarts from the range start.
                if (cutPlayer.getCurrentPosition() >= cutPlayer.getPosition1() && cutPlayer.getCurrentPosition() <= cutPlayer.getDuration()) {
                    cutPlayer.toggleState();
                } else {
                    cutPlayer.seekAndPlay(cutPlayer.getPosition1());
                }
            }
            if (cutPlayer.isPlaying()) {
                playing = true;
            }
        } else if (id == R.id.btn_start_time_reduce) { //减小开始时间
            if (cutPlayer == null) {
                ToastUtils.showToast(EditMusicActivity.this, R.string.please_select_music);
                return;
            }
            // Moves the start 1000 ms earlier without going below 0; for example, 500 becomes 0.
            cutPlayer.setPosition(Math.max(cutPlayer.getPosition1() - 1000, 0));
            binding.waveAudioView.setCurLeftX(cutPlayer.getPosition1());//左侧游标
            cutPlayer.start();
        } else if (id == R.id.btn_start_time_add) {
            if (cutPlayer == null) {
                ToastUtils.showToast(EditMusicActivity.this, R.string.please_select_music);
                return;
            }
            // Moves the start 1000 ms later but never past the range end.
            cutPlayer.setPosition(Math.min(cutPlayer.getPosition1() + 1000, cutPlayer.getDuration()));
            binding.waveAudioView.setCurLeftX(cutPlayer.getPosition1());//左侧游标
            cutPlayer.start();
        } else if (id == R.id.btn_end_time_add) {
            if (cutPlayer == null) {
                ToastUtils.showToast(EditMusicActivity.this, R.string.please_select_music);
                return;
            }
            // Moves the range end 1000 ms earlier, never before the range start.
            cutPlayer.setDuration(Math.max(cutPlayer.getDuration() - 1000, cutPlayer.getPosition1()));
            binding.waveAudioView.setCurRightX(cutPlayer.getDuration());
            cutPlayer.start();
        } else if (id == R.id.btn_end_time_reduce) {
            if (cutPlayer == null) {
                ToastUtils.showToast(EditMusicActivity.this, R.string.please_select_music);
                return;
            }
            // Moves the range end 1000 ms later, capped at the full length of the track.
            cutPlayer.setDuration(Math.min(cutPlayer.getDuration() + 1000, cutPlayer.getPlayerDuration()));
            binding.waveAudioView.setCurRightX(cutPlayer.getDuration());
            cutPlayer.start();
        } else if (id == R.id.iv_sort_menu) {//排序
            // The popup opens with the current type marked and reports the chosen type back to
            // applySortFromMenu.
            sortMenu = new SortMenuPopup(this, sortType.getType(), this::applySortFromMenu);
            sortMenu.showMenu(binding.ninthImage, Gravity.TOP | Gravity.END);
        } else if (id == R.id.save) {//保存
            confirmCut();
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(binding.searchEditText, this);
        Intent intent = new Intent();
        intent.putExtra("remove_origin_music", removeOriginMusicFlag);
        setResult(RESULT_OK, intent);
        MediaDataRepository.getInstance().setMultiAudio(extAudioCopy);
        super.onBackPressed();
    }

    public BaseFragment getCurrentFragment() {
        try {
            // Fragments are found by the tag the pager adapter gives them; any failure is logged
            // and treated as no fragment.
            return (BaseFragment) getSupportFragmentManager().findFragmentByTag(pagerAdapter.getFragmentTag(binding.viewPager.getId(), binding.viewPager.getCurrentItem()));
        } catch (Exception e) {
            LogUtil.e("EditMusicActivity", e);
        }
        return null;
    }

    /**
     * 清除搜索
     */
    public void clearSearch() {
        binding.searchEditText.setText("");
        binding.fifthImage.setVisibility(View.VISIBLE);
        binding.topContainer.setVisibility(View.GONE);
        if (KeyboardUtils.isKeyboardShown(binding.searchEditText, this)) {
            KeyboardUtils.hideKeyboard(binding.searchEditText, this);
        }
    }

    /**
     * 准备本地音频
     */
    private void prepareLocalMusic(MediaEntity entity, long duration) {
        List<MediaEntity> recentEntityList;
        // A missing file shows an error and saves nothing, not even the recent list entry.
        if (!FileUtils.exists(entity.path)) {
            runOnUiThread(EditMusicActivity.this::showNoAudioError);
            return;
        }
        // The recent list is persisted most recent first under "save_local_recent_music" and holds
        // at most 20 entries.
        recentEntityList = (List) SharedPreferencesUtil.getList("save_local_recent_music", MediaEntity.class);
        if (recentEntityList == null)
            recentEntityList = new ArrayList<>();
        // An existing copy is removed first; otherwise, at 20 entries, the last (oldest) entry is
        // dropped to make room.
        if (recentEntityList.contains(entity)) {
            recentEntityList.remove(entity);
        } else if (recentEntityList.size() == 20) {
            recentEntityList.remove(recentEntityList.size() - 1);
        }
        recentEntityList.add(0, entity);
        SharedPreferencesUtil.putList("save_local_recent_music", recentEntityList);
        // The size is divided by the duration in minutes scaled by 1024, using integer division;
        // for example, 180000 ms gives 180000 * 1024 / 60000 = 3072, and a size of 4800000 gives
        // about 1562, which passes the 60 threshold.
        float bitRate = Float.valueOf(entity.size) / (entity.duration * 1024L / 60000);
        if (bitRate < 60f) {
            runOnUiThread(EditMusicActivity.this::showAudioError);
        } else {
            runOnUiThread(() -> finishWithCut(entity, duration));
        }
    }

    /**
     * 保存音频并关闭界面
     */
    private void finishWithCutResult(MediaEntity entity, long duration) {
        CutMusicItem cutMusicItem = new CutMusicItem();
        cutMusicItem.setOriginPath(entity.originPath);
        cutMusicItem.setTitle(entity.title);
        cutMusicItem.setDuration(duration);//裁剪的时长
        cutMusicItem.setType(entity.type);
        cutMusicItem.setOriginDuration(entity.originDuration);
        cutMusicItem.setSize(Long.valueOf(entity.size));
        cutMusicItem.setVolume(100f);
        // A range that starts at 0 and reaches the original end is stored with a cut start and end
        // of 0, which showAudio reads as an uncut track.
        if (cutPlayer.getPosition1() == 0 && entity.originDuration > 0 && cutPlayer.getDuration() >= entity.originDuration) {
            cutMusicItem.setCutStart(0);
            cutMusicItem.setCutEnd(0);
        } else {
            cutMusicItem.setCutStart(cutPlayer.getPosition1());
            cutMusicItem.setCutEnd(cutPlayer.getDuration());
        }
        // The player is released only after its range has been copied into the item, because the
        // item reads it.
        if (cutPlayer != null) {
            cutPlayer.release();
            cutPlayer = null;
        }
        // The result's path is the original file, since no trimmed file is written here and the
        // range travels as cut start and end.
        cutMusicItem.setPath(cutMusicItem.getOriginPath());
        Intent intent = new Intent();
        intent.putExtra("cut_music", cutMusicItem);
        intent.putExtra("remove_origin_music", removeOriginMusicFlag);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 关闭编辑原音频的开关
     */
    @Subscribe
    public void removeOriginMusic(FlagEvent event) {
        Intent resIntent = new Intent();
        // A true flag (original sound off) is stored as 0 and a false flag as 1.
        removeOriginMusicFlag = (event.getFlag() ? 0 : 1);
        resIntent.putExtra("remove_origin_music", removeOriginMusicFlag);
        if (event.getFlag()) {
            ToastUtils.showToast(EditMusicActivity.this, getString(R.string.origin_voice_close));
        } else {
            ToastUtils.showToast(EditMusicActivity.this, getString(R.string.recover_voice_close));
        }
        // The recent and local tabs update their sound toggles, and the new state is posted again
        // for other listeners.
        recentFragment.setVoiceEnabled(event.getFlag());
        libraryFragment.updateVolumeIcon(event.getFlag());
        AppBus.getInstance().post(new VoiceFlagEvent(event.getFlag()));
    }


    /**
     * 选择音乐/音效
     */
    @Subscribe
    public void selectMusicEvent(AddMusicEvent event) {
        // Events that arrive while the activity is finishing are ignored, so no new player is
        // created.
        if (isFinishing()) return;
        // Listeners are detached from the old player so a late callback cannot act on the new
        // selection.
        if (cutPlayer != null) {
            cutPlayer.release();
            cutPlayer.setListener(null);
            cutPlayer.setOnErrorListener(null);
            cutPlayer = null;
        }
        playing = true;
        currentEntity = event.getEntity();
        // A freshly picked track is uncut, so its original length equals its duration.
        currentEntity.originDuration = currentEntity.duration;
        // A size of "0" or a duration that formats as 00:00 is rejected and the labels go back to
        // the empty state.
        if ("0".equals(currentEntity.size) || TimeFormatter.format(currentEntity.duration, "mm:ss").equals("00:00")) {
            ToastUtils.showToast(EditMusicActivity.this, getResources().getString(R.string.music_incorret));
            binding.textTwo.setText(getString(R.string.please_select_music));
            binding.textFive.setText(StringUtils2.formatTime(0f));
            binding.textOne.setText(StringUtils2.formatTime(0f));
            binding.textFour.setText(StringUtils2.formatTime(0f));
            binding.waveAudioView.reset();
            return;
        }
        binding.textTwo.setText(currentEntity.title);
        binding.textFive.setText(StringUtils2.formatTime(0f));
        binding.textOne.setText(StringUtils2.formatTime(currentEntity.duration));
        binding.textFour.setText(StringUtils2.formatTime(currentEntity.duration));
        binding.waveAudioView.reset();
        cutPlayer = new MediaPlayerWrapper(currentEntity.path, true);
        cutPlayer.setDuration((int) currentEntity.duration);
        cutPlayer.setListener(this);
        cutPlayer.setOnErrorListener(this);
        binding.bottomContainer.setVisibility(View.VISIBLE);
        binding.thirdImage.setVisibility(View.VISIBLE);
        // The delete button is hidden when the picked track is the theme audio itself.
        if (themeAudio != null && themeAudio.getPath().equals(event.getEntity().getPath())) {
            binding.thirdImage.setVisibility(View.GONE);
        }
        if (binding.topContainer.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideKeyboard(binding.searchEditText, this);
        }
        binding.waveAudioView.setTimeRangeAndTotal(0, currentEntity.duration, currentEntity.duration);
        binding.waveAudioView.bindWaveformPath(this, currentEntity.getPath());// 绑定波形文件路径
        // The loading dialog stays until the new player reports a state change or an error.
        showLoading("");
    }

    /**
     * 更新歌曲列表
     */
    @Subscribe
    public void updateMusicUpdate(MusicUpdateEvent event) {
        libraryFragment.refreshMusicData();
    }

    /**
     * 显示编辑版权
     */
    @Subscribe
    public void musicCopyrightEvent(CopyRightEvent event) {
        showCopyrightDialog(event.getTitle(), event.getContent());
    }

    public boolean checkTimeRange(boolean isConfirm, boolean isDialog, String[] time) {
        // The six strings are the start minutes, seconds and fraction, then the same three for the
        // end.
        StringBuilder sbs = new StringBuilder();
        String selectStartTime = time[0] + ":" + time[1] + "." + time[2];
        String selectEndTime = sbs.append(time[3]).append(":").append(time[4]).append(".").append(time[5]).toString();
        // The local strings shadow the fields, hence this.; subtracting the parse of "00:00.0"
        // leaves a plain offset from zero whatever base the parser uses.
        this.selectStartTime = TimeFormatter.parseTime(selectStartTime, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S");
        this.selectEndTime = TimeFormatter.parseTime(selectEndTime, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S");
        // An end beyond the track's full length is rejected in every mode.
        if (this.selectEndTime > cutPlayer.getPlayerDuration()) {
            ToastUtils.showToast(EditMusicActivity.this, getResources().getString(R.string.time_out_of_bound_end));
            return false;
        }
        // This compares the built strings, not the parsed values, so "1:05.0" and "01:05.0" are
        // treated as different times here.
        if (TextUtils.equals(selectEndTime, selectStartTime)) {
            ToastUtils.showToast(EditMusicActivity.this, getResources().getString(R.string.start_same_as_end));
            return false;
        } else if (!isDialog && !isConfirm) {
            if (this.selectStartTime >= this.selectEndTime) {
                ToastUtils.showToast(EditMusicActivity.this, getResources().getString(R.string.start_more_than_end));
                return false;
            }
        }
        return true;
    }
}
