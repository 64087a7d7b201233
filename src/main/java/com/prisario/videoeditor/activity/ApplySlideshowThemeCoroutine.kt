/*
 * Applies a slideshow theme to the editor in a fixed order. First it settles the canvas ratio from
 * the per-draft saved choice or from the clips. Next it forces the theme's own ratio if the theme
 * has one. Then it writes the theme into the draft data and saves it. Last it refreshes the
 * preview, syncs the tabs and waits for playback before dismissing the loading UI. Preference
 * reads and writes run on Dispatchers.IO and view work on Dispatchers.Main. The stage ref is
 * overwritten before each step, so after a failure it names the last step entered.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.AdLogger
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.theme.adapter.ThemeAdapter
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// 应用幻灯片主题：同步画布比例、保存草稿并刷新预览；stage 记录当前执行到的步骤
suspend fun applySlideshowTheme(
    activity: EditorActivity,
    entity: SlideshowEntity,
    @Suppress("UNUSED_PARAMETER") reloadFastBlurs: Boolean,
    shouldShowLoading: Boolean,
    stage: Ref.ObjectRef<String>
) {
    // --- 1. 处理画布比例逻辑（保持品牌主题比例不被覆盖）---
    val ratioKey = withContext(Dispatchers.IO) {
        // The preference key is built from the draft path, so each draft keeps its own ratio; with
        // nothing saved, the current preview config's ratio key is the default.
        SharedPreferencesUtil.getInt(
            "edit_ratio_select" + activity.draftViewModel.draftPath,
            activity.binding.mediaPreview.mediaConfigSingle!!.getRatio().getKey()
        )
    }
    // Step 1 runs when the saved ratio is not a theme ratio, or is NONE.
    val savedRatio = RatioType.getRatioType(ratioKey)
    // 只有在未选比例，或选的是非主题内置比例时，才按素材匹配比例
    if (!savedRatio.isThemeRatio || savedRatio == RatioType.NONE) {
        stage.element = "calcPreviewRatio"
        // 执行素材适配逻辑
        activity.setRatioType(DraftRepository.getRatioFromClips())
        activity.recalculatePreview(
            activity.ratioType!!,
            activity.draftViewModel.getAppearanceSelection().value.innerBorder,
            false
        )
        // The clip-matched ratio is stored under the same per-draft key that was read above.
        withContext(Dispatchers.IO) {
            SharedPreferencesUtil.putIntSuspend(
                "edit_ratio_select" + activity.draftViewModel.draftPath,
                activity.ratioType!!.getKey()
            )
        }
        // The seek, the ratio UI and the canvas tab's selection touch views, so they run on Main.
        withContext(Dispatchers.Main) {
            activity.binding.mediaPreview.seekTo(0)
            activity.updateRatioUIState()
            activity.pagerAdapter?.fragmentMap
                ?.get("canvas")
                ?.let { if (it is SetRatioFragment && it.view != null) it.selectRatioType(activity.ratioType!!) } // a page the pager has not made yet has no ratio list
        }
    }
    // --- 2. 处理主题导致的画布同步 (核心：强制贴合品牌比例) ---
    // 获取该主题要求的比例
    val themeTargetRatio = entity.themeEnum.ratioType
    // 判断是否需要强制切换比例
    if (themeTargetRatio != null && activity.ratioType != themeTargetRatio) {
        // Step 1 always runs before this check, so a theme ratio overrides a clip-matched one. For
        // example, a clip ratio of 9:16 with a theme ratio of 1:1 ends at 1:1.
        stage.element = "applyThemeRatio"
        // A. 更新数据源
        activity.setRatioType(themeTargetRatio)
        // B. 重新计算预览区域
        activity.recalculatePreview(
            themeTargetRatio,
            activity.draftViewModel.getAppearanceSelection().value.innerBorder,
            false
        )
        // C. 保存偏好
        withContext(Dispatchers.IO) {
            SharedPreferencesUtil.putIntSuspend(
                "edit_ratio_select" + activity.draftViewModel.draftPath,
                themeTargetRatio.getKey()
            )
        }
        withContext(Dispatchers.Main) {
            // D. 同步 UI 状态
            activity.updateRatioUIState()
            activity.draftViewModel.setRatio(themeTargetRatio)
            // E. 下一帧强制重新布局
            activity.binding.root.post {
                activity.binding.root.requestLayout()
            }
        }
    }
    // --- 3. 应用素材与引擎状态 ---
    stage.element = "DraftDataRepository.setTheme"
    // The theme is applied from time 0 across every clip currently in the draft.
    DraftDataRepository.setTheme(entity, 0L, DraftRepository.getClips().size)
    stage.element = "draftViewModel.setThemeFromSlide"
    activity.draftViewModel.setCurrentSlideshow(entity)
    stage.element = "mirrorImageTransformToActive"
    DraftDataRepository.mirrorImageTransformToActive()
    stage.element = "draftViewModel.save"
    // The save comes after the theme and the image transforms are applied, so the saved draft
    // includes them.
    activity.draftViewModel.save()
    // --- 4. 主线程处理 ---
    withContext(Dispatchers.Main) {
        // This is a fixed 100 ms pause on Main before the preview refresh.
        delay(100)
    }
    // --- 5. 刷新 UI 并等待播放 ---
    stage.element = "uiRefreshAndPlay"
    withContext(Dispatchers.Main) {
        // Both calls are awaited, so the duration and transition syncing below only starts once
        // the preview has refreshed and seeked to 0.
        activity.binding.mediaPreview.requestPreviewRefreshAwait()
        activity.binding.mediaPreview.seekToTimeAwait(0)
        stage.element = "mirrorClipDurationsToActive"
        DraftDataRepository.mirrorClipDurationsToActive()
        stage.element = "syncTransitionSeriesFromDraft"
        DraftDataRepository.syncTransitionSeriesFromDraft()
        // 更新主题高亮状态
        (activity.pagerAdapter?.fragmentMap?.get("theme") as? ThemeTabFragment)?.let { themeFragment ->
            themeFragment.recyclerView?.post {
                // This runs inside the list's post. A full rebind happens only when loading is
                // shown and the list's first visible item is 0.
                themeFragment.updateSelection(entity.themeEnum, entity.isHot)
                if (shouldShowLoading) {
                    val layoutManager = themeFragment.recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager?.findFirstVisibleItemPosition() == 0) {
                        (themeFragment.adapter as ThemeAdapter).notifyDataSetChanged()
                    }
                }
                (themeFragment.recyclerView.layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset((themeFragment.adapter as ThemeAdapter).selectedPosition(), 200)
            }
        }
        // The total is recomputed after the clip durations are mirrored, so the seekbar shows the
        // new length.
        val totalDurationMs = activity.binding.mediaPreview.recalculateTotalDuration()
        activity.binding.mySeekbar.setTime(totalDurationMs)
        // 同步音乐页的音频 UI 状态
        (activity.pagerAdapter?.fragmentMap?.get("music") as? BottomSelectMusicFragment)
            ?.let { musicTab ->
                if (musicTab.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    // The music tab is updated only once its lifecycle has reached at least
                    // CREATED.
                    musicTab.updateAudioUi(activity.draftViewModel.getAudioUiState().value)
                }
            }
        // ==========================================
        // 确定素材加载完毕后，隐藏透明遮罩
        // ==========================================
        AdLogger.log()
        activity.hidePreview()
        stage.element = "waitPlaying"
        // Checks every 32 ms for up to 10 s. The loop ends when playback starts or the activity is
        // destroyed or finishing. On timeout it returns null.
        withTimeoutOrNull(10_000) {
            while (!activity.isDestroyed() && !activity.isFinishing && !activity.binding.mediaPreview.isPlaying()) {
                delay(32) // ~1 帧
            }
        }
        AdLogger.log()
        // Loading is dismissed in every exit case of the wait above, including the timeout.
        activity.dismissLoading()
    }
}
