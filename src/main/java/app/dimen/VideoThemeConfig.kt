/*
 * Acts as the app's single place for theme and editor configuration and behaviour, and as both a
 * FlagResolver and a TransitionTarget. Most members forward to ThemeDefaults or TransitionFactory
 * with the object itself as the argument. A few read live state on each call: the ads flag from
 * BillingHelper, a stored index from SharedPreferencesUtil, and the draft's ratio from
 * DraftRepository. Others take actions: a coroutine that resets the draft's transition before it
 * opens clip selection, the photo editor launch, routing of theme clicks by activity type, and
 * building the edit tab bar. The object keeps no mutable fields of its own; apart from the
 * nullable unit it holds only resource ids.
 */
package app.dimen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.photoeditor.manager.params.EditorParams
import com.prisario.videoeditor.theme.activity.AllThemeActivity
import com.prisario.videoeditor.activity.FavoriteThemeActivity
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.ThemeFragmentActivity
import com.prisario.videoeditor.activity.ThemeSpeciesActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.entity.OutPutAudioDao
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment
import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment
import com.prisario.videoeditor.model.PhotoLibGoHomeDelegate
import com.prisario.videoeditor.model.PhotoLibShowAdsDelegate
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.sticker.BaseTextStickerView
import com.prisario.videoeditor.view.sticker.HeighChangeLayout
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.TextStickerPanel
import kotlinx.coroutines.launch
import photoeditor.PhotoEditorLauncher
import photo.music.video.maker.slideshow.R

/**
 * Implementing both interfaces lets this singleton pass itself to ThemeDefaults and to
 * TransitionFactory.
 */
object VideoThemeConfig : FlagResolver, TransitionTarget {

    private val titleArrayRes = R.array.pvm_theme_title
    private val iconArrayRes = R.array.pvm_theme_icon
    private val editTitleArrayRes = R.array.pvm_edit_title
    private val editIconArrayRes = R.array.pvm_edit_icon
    private val errorImageRes = R.mipmap.image_error_dark
    /**
     * A getter, but it returns the same color id on every access.
     */
    public val editBackgroundColor: Int get() = R.color.edit_bg

    /**
     * Returns a new fragment on each call; createCategoryFragment also uses it for index 0.
     */
    fun createTransitionFragment(): Fragment = TransitionSeriesCategoryFragment()

    /**
     * Returns BillingHelper.adsEnabled itself, read again on each call, so the result follows any
     * later change to that flag.
     */
    fun isPremium() = BillingHelper.adsEnabled
    /**
     * This is true, because ThemeDefaults.isEnabledByDefault always returns true.
     */
    fun shouldShowTabs() = ThemeDefaults.isEnabledByDefault(this)
    fun isSelectable() = false
    fun isPreviewShown() = true
    fun isEditEnabled() = true
    /** Whether tab titles are shown in capitals; this build shows them as translated. */
    fun shouldUpperCase() = false
    /**
     * These reuse defaults under other names. Muted reads the watermark default and playable the
     * multi-select default, both false. Sortable reads the animation default and show-title its
     * own default, both true.
     */
    fun isMuted() = ThemeDefaults.isWatermarked(this)
    fun isPlayable() = ThemeDefaults.isMultiSelect(this)
    fun isSortable() = ThemeDefaults.isAnimated(this)
    fun isShowTitle() = ThemeDefaults.isShowTitle(this)

    /**
     * Fragments and resources come from TransitionFactory. Note that getTitleRes returns the
     * factory's background resource.
     */
    fun getFirstFragment() = TransitionFactory.createInnerBorderFragment(this)
    fun getSecondFragment() = TransitionFactory.createParticleFragment(this)
    fun getTitleRes() = TransitionFactory.getBackgroundRes(this)
    fun getIconRes() = TransitionFactory.getIconRes(this)

    /**
     * Always null.
     */
    val unit: Void? = null
    /**
     * The tab count is capped at 3, which matches the three titles in ThemeDefaults.getTabTitles.
     */
    fun getMaxTabs() = 3
    /**
     * The only DAO class listed is OutPutAudioDao.
     */
    fun getDaoClasses(): Array<Class<*>> = arrayOf(OutPutAudioDao::class.java)
    fun getThemeActivity(): Class<*> = AllThemeActivity::class.java

    fun getColumnCount() = ThemeDefaults.getColumnCount(this)

    fun isCacheEnabled() = ThemeDefaults.isCacheEnabled(this)

    fun isSwipeEnabled() = ThemeDefaults.isTabSwipeable(this)

    fun getTitleArrayRes() = titleArrayRes
    fun getIconArrayRes() = iconArrayRes
    fun getEditTitleRes() = editTitleArrayRes
    fun getEditIconRes() = editIconArrayRes
    /**
     * Reads the flow's current value at the moment of the call; it does not watch for later
     * changes.
     */
    fun getSavedIndex() = SharedPreferencesUtil
        .twoFlow.value

    fun getSplitPaths(): Array<String> = ThemeDefaults.getSplitPaths(this)

    fun getBackgroundColorRes() = ThemeDefaults.getBackgroundColor(this)

    fun getMusicPairs(): Pair<MutableList<String>, MutableList<String>> =
        ThemeDefaults.getMusicPaths(this)

    fun isHeaderHidden() = ThemeDefaults.isHeaderHidden(this)

    fun isFooterHidden() = ThemeDefaults.isFooterHidden(this)

    fun needsLegacyStorage() = ThemeDefaults.needsLegacyStorage(this)

    /**
     * Declared nullable, but it always gets the new five-item list from ThemeDefaults.
     */
    fun getDefaultMusicList(): List<MusicEntity>? = ThemeDefaults.getDefaultMusicList(this)

    fun getTabArrayRes() = ThemeDefaults.getTabArray(this)

    /** Without the video guide no ratio applies; otherwise the draft's ratio, 9:16 when unset. */
    fun getRatioType5(fromVideoGuide: Boolean): RatioType? = when {
        // Without the video guide the result is NONE whatever the draft holds. Otherwise the draft
        // repository's theme config is read again on each call.
        !fromVideoGuide -> RatioType.NONE
        else -> DraftRepository.getThemeConfig().ratio
    }

    /** Clears the draft's transition, then opens clip selection. */
    fun launchDraftLoad(context: BaseActivity) {
        // The coroutine is tied to the activity's lifecycle. If the activity is destroyed before
        // the lock is acquired, clip selection is never opened.
        context.lifecycleScope.launch {
            // Running under the session manager's exclusive block serialises this write with other
            // draft changes. The activity launch comes after the block returns, so the transition
            // is already NONE when clip selection starts.
            DraftSessionManager.runExclusive {
                DraftRepository.setTransition(TransitionGroup.NONE)
            }
            context.launchActivity(SelectClipActivity::class.java)
        }
    }

    /**
     * Sixteen entries, and a new array is built on each access. Positions 1 and 2 share the camera
     * drawable, and positions 5 to 15 hold 0 rather than a drawable id.
     */
    val ratioIcons: IntArray
        get() = intArrayOf(
            R.drawable.pvm_vector_ratio_original,
            R.drawable.vector_ratio_inside_camera,
            R.drawable.vector_ratio_inside_camera,
            R.drawable.vector_ratio_inside_youtube,
            R.drawable.vector_ratio_inside_titok,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
        )

    /**
     * Six entries, with 0 at positions 4 and 5. The camera drawable appears only once here, so the
     * same index can differ between the two arrays. For example, index 2 is the camera drawable in
     * ratioIcons but the YouTube-named drawable here.
     */
    val ratioIconsCompact: IntArray
        get() = intArrayOf(
            R.drawable.pvm_vector_ratio_original,
            R.drawable.vector_ratio_inside_camera,
            R.drawable.vector_ratio_inside_youtube,
            R.drawable.vector_ratio_inside_titok,
            0,
            0,
        )

    /**
     * Always true.
     */
    val isWithAudio: Boolean get() = true

    fun showsFilterTab(): Boolean = ThemeDefaults.showsFilterTab(this)

    fun isExportSkipped(): Boolean = ThemeDefaults.isExportSkipped(this)

    fun openEditor(activity: BaseActivity) = ThemeDefaults.openEditor(this, activity)

    fun formatDuration(durationMs: Long): String = ThemeDefaults.formatDuration(this, durationMs)

    fun showsBottomBar(): Boolean = ThemeDefaults.showsBottomBar(this)

    fun createEditFragment(): BaseFragment = ThemeDefaults.createEditFragment(this)

    fun inflateBinding(inflater: LayoutInflater): ViewBinding =
        ThemeDefaults.inflateBinding(this, inflater)

    fun getDraftActivity(): Class<*>? = ThemeDefaults.getDraftActivity(this)

    fun showsDraftEntry(): Boolean = ThemeDefaults.showsDraftEntry(this)

    fun getTabTitles(): Array<Int> = ThemeDefaults.getTabTitles(this)

    fun getItemLayout(): Int = ThemeDefaults.getItemLayout(this)

    fun shouldShowBanner(): Boolean = ThemeDefaults.shouldShowBanner(this)

    suspend fun prepareAsync() = ThemeDefaults.prepareAsync(this)

    fun createExportPop(
        activity: AppCompatActivity,
        runnable: Runnable?,
        listener: View.OnClickListener?,
    ): BaseExportPop = ThemeDefaults.createExportPop(this, activity, runnable, listener)

    /**
     * Each launch builds new EditorParams that carry the path and new ad and go-home delegates.
     * The request code is passed to the launcher along with the activity.
     */
    fun openPhotoEditor(activity: AppCompatActivity, path: String, requestCode: Int) {
        PhotoEditorLauncher.startEditor(
            activity, requestCode,
            EditorParams().setPath(path)
                .setShowAdsDelegate(PhotoLibShowAdsDelegate())
                .setGoHomeDelegate(PhotoLibGoHomeDelegate()),
        )
    }

    /**
     * The interface's three flags map to getErrorImage by position: friendVisible becomes dark,
     * activityVerified becomes square, and isMember becomes small.
     */
    override fun resolve(friendVisible: Boolean, activityVerified: Boolean, isMember: Boolean) = getErrorImage(friendVisible, activityVerified, isMember)

    /**
     * The two-argument form fills in small as false and goes through the three-argument resolve.
     */
    fun resolve(dark: Boolean, square: Boolean) = resolve(dark, square, false)

    /**
     * The choice depends on dark and square. Dark and square gives the dark square image; dark
     * alone gives the dark image; square alone gives the light square image; neither gives
     * image_error.
     */
    fun getErrorImage(dark: Boolean, square: Boolean, small: Boolean): Int {
        if (dark) {
            if (square) {
                return R.mipmap.pvm_image_error_dark_square
            }
            return R.mipmap.pvm_image_error_dark
        }
        if (square) {
            return R.mipmap.pvm_image_error_light_square
        }
        return R.mipmap.image_error
    }

    /** VIP themes lead to the remove-ads page while ads are on; otherwise the hosting activity handles the pick. */
    fun onThemeClick(activity: BaseActivity, entity: SlideshowEntity?) {
        // A null entity throws NullPointerException here. A VIP theme opens the remove-ads page
        // only while ads are on; once they are off it falls through to normal selection.
        if (entity!!.isVip && BillingHelper.adsEnabled) {
            RemoveAdsActivity.launch(activity)
            return
        }
        // The when has no else branch, so any other activity type ignores the click. The picker
        // and species activities receive the theme through onThemeSelected, while the favorite and
        // fragment activities finish with it.
        when (activity) {
            is PickThemeActivity<*> -> activity.onThemeSelected(entity)
            is ThemeSpeciesActivity -> activity.onThemeSelected(entity)
            is FavoriteThemeActivity -> activity.finishWithTheme(entity)
            is ThemeFragmentActivity -> activity.finishWithTheme(entity)
        }
    }

    /**
     * Sets both a background shape and a foreground image, so the view shows the "none" frame
     * whatever it displayed before.
     */
    fun loadNoneCover(glideContext: Context, imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.shape_theme_more_bg)
        imageView.setImageResource(R.drawable.editor_drawable_frame_none)
    }

    /**
     * Adds nine tabs in a fixed order: add, duration, filter, adjust, trim, crop, replace, copy,
     * reorder. Tabs are appended to any that already exist, so a second call adds a duplicate set.
     * Listeners must tell tabs apart by these ids.
     */
    fun setupEditTabs(tabs: TabLayout) {
        val tabAdd = tabs.newTab()
        // The add tab takes its id from the AppCompat library's resources, while the other tabs
        // use the app's own ids.
        tabAdd.setId(androidx.appcompat.R.id.add)
        tabAdd.setIcon(R.drawable.vector_pvm_drawable_add)
        tabAdd.setText(R.string.add)
        tabs.addTab(tabAdd)
        val tabDuration = tabs.newTab()
        tabDuration.setId(R.id.duration)
        tabDuration.setIcon(R.drawable.vector_pvm_drawable_duration)
        tabDuration.setText(R.string.duration)
        tabs.addTab(tabDuration)
        val tabFilter = tabs.newTab()
        tabFilter.setId(R.id.filter)
        tabFilter.setIcon(R.drawable.vector_pvm_drawable_filter)
        tabFilter.setText(R.string.filter)
        tabs.addTab(tabFilter)
        val tabAdjust = tabs.newTab()
        tabAdjust.setId(R.id.adjust)
        tabAdjust.setIcon(R.drawable.vector_p_function_adjust)
        tabAdjust.setText(R.string.p_adjust)
        tabs.addTab(tabAdjust)
        val tabTrim = tabs.newTab()
        tabTrim.setId(R.id.trim)
        tabTrim.setIcon(R.drawable.vector_trim)
        tabTrim.setText(R.string.array_trim)
        tabs.addTab(tabTrim)
        val tabCrop = tabs.newTab()
        tabCrop.setId(R.id.crop)
        tabCrop.setIcon(R.drawable.vector_pvm_drawable_crop)
        tabCrop.setText(R.string.array_crop)
        tabs.addTab(tabCrop)
        val tabReplace = tabs.newTab()
        tabReplace.setId(R.id.replace)
        tabReplace.setIcon(R.drawable.vector_p_function_replace)
        tabReplace.setText(R.string.p_replace)
        tabs.addTab(tabReplace)
        val tabCopy = tabs.newTab()
        tabCopy.setId(R.id.copy)
        tabCopy.setIcon(R.drawable.vector_pvm_drawable_copy)
        tabCopy.setText(R.string.copy)
        tabs.addTab(tabCopy)
        val tabReorder = tabs.newTab()
        tabReorder.setId(R.id.reorder)
        tabReorder.setIcon(R.drawable.vector_pvm_drawable_reorder)
        tabReorder.setText(R.string.activity_editor_reorder)
        tabs.addTab(tabReorder)
    }

    /**
     * Each call builds a new text sticker panel bound to the given sticker view, root layout and
     * starting text.
     */
    fun createTextSticker(
        activity: BaseActivity,
        mStickerView: StickerView,
        rootView: HeighChangeLayout,
        text: String,
    ): BaseTextStickerView = TextStickerPanel(activity, mStickerView, rootView, text)

    /**
     * Index 0 gives the transition series fragment and 1 the inner border fragment. Any other
     * value, such as 2, 5 or -1, gives the particle fragment.
     */
    fun createCategoryFragment(categoryIndex: Int): Fragment = when (categoryIndex) {
        0 -> createTransitionFragment()

        1 -> InnerBorderCategoryFragment()

        else -> ParticleCategoryFragment()
    }
}
