/*
 * Provides an abstract pager panel that edits the colours and style preset of the text sticker
 * currently selected in a StickerView. Four tab views (text, background, border, shadow) set
 * selectedView, and every adapter, holder and seek bar callback reads that field to decide which
 * sticker property it shows or changes. Colour clicks and seek bar drags write into the sticker
 * from stickerView.getCurrentTextSticker(), redraw the StickerView, then rebind only the selection
 * marks through the "check" payload. Subclasses supply the layout and build the colour lists in
 * initColorLists, which runs inside the constructor before refreshTab(true). Style presets load
 * asynchronously into textConfigs, which the shader list displays.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.utils.ColorDataManager;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.TextStyleUtils;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;
import com.prisario.videoeditor.view.seekbar.CustomSeekBar;
import com.prisario.videoeditor.view.sticker.BaseTextStickerView;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;
import com.prisario.videoeditor.view.sticker.TextStickerOptions;

import draft.DraftLoader;
import com.prisario.videoeditor.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

/**
 * The View.OnClickListener here serves only the four tab views; list items use their own holder
 * listeners.
 */
public abstract class TextColorPagerItem extends StickerPagerItem implements View.OnClickListener {
    private TextView ratioSizeText;
    /**
     * Null means the subclass built no gradient row, and refreshTab then falls back to a full
     * notify of mainList's adapter; when it is set, refreshTab also dereferences gradientAdapter.
     */
    protected RecyclerView gradientListView = null;//渐变更换颜色
    protected View textColorView;
    protected View backgroundColorView;
    protected View borderColorView;
    protected View shadowColorView;
    protected RecyclerView mainList;
    /**
     * Always one of the four tab views once initViews has run; every branch compares against it by
     * reference, so it must be assigned through selectTab with one of those exact view objects.
     */
    protected View selectedView;
    protected LinearLayoutManager colorLayoutManager;
    private RecyclerView shaderList;
    /**
     * Created by initShaderList, but the null checks across the class let a subclass that
     * overrides initShaderList leave it unset.
     */
    protected TextShaderAdapter textShaderAdapter = null;//字体样式
    /**
     * May stay null; it is checked before each gradient scroll in refreshTab.
     */
    protected LinearLayoutManager gradientLayoutManager = null;//渐变模式
    protected ColorAdapter colorAdapter;
    protected GradientAdapter gradientAdapter = null;
    protected ImageView seekBarIcon;
    protected CustomSeekBar ratioSeekBar;
    private BaseTextStickerView textStickerView;
    protected StickerView stickerView;
    /**
     * Holds TextConfig objects as a raw list; it stays null until loadTextConfigs finishes, so the
     * shader list shows zero items in the meantime.
     */
    private List textConfigs = null;
    private boolean colorAutoSelect;
    /**
     * Gates the seek bar snapshot: when false, drags change the sticker without creating or
     * capturing a TextStickerOptions.
     */
    private boolean snapshotEnabled;
    /**
     * Lives only for one drag; it is created in onStartTrackingTouch, completed in
     * onStopTrackingTouch and then set back to null.
     */
    private TextStickerOptions stickerSnapshot;


    /**
     * initViews must run before refreshTab, because refreshTab uses the seek bar, the lists and
     * selectedView that initViews sets up; passing true skips scrolling the text colour lists on
     * the first sync.
     */
    public TextColorPagerItem(BaseActivity activity, BaseTextStickerView textStickerView, StickerView stickerView) {
        super(activity);
        this.textStickerView = textStickerView;
        this.stickerView = stickerView;
        initViews();
        refreshTab(true);
    }


    /**
     * initViews and initShaderList look up text_color, background_color, border_color,
     * shadow_color, rv_text_shader, iv_seekBar_icon, ratio_seekBar and tv_ratio_size in this
     * layout and dereference them.
     */
    protected abstract int getLayoutId();

    /**
     * Inflates the layout with no parent. seekBarIcon and ratioSeekBar are looked up only after
     * initColorLists and initShaderList, so those methods must not touch them.
     */
    private void initViews() {
        contentView = activity.getLayoutInflater().inflate(getLayoutId(), null);
        textColorView = contentView.findViewById(R.id.text_color);
        backgroundColorView = contentView.findViewById(R.id.background_color);
        borderColorView = contentView.findViewById(R.id.border_color);
        shadowColorView = contentView.findViewById(R.id.shadow_color);
        colorAutoSelect = true;
        initColorLists();
        initShaderList();//字体样式
        seekBarIcon = contentView.findViewById(R.id.iv_seekBar_icon);
        ratioSeekBar = contentView.findViewById(R.id.ratio_seekBar);
        ratioSizeText = contentView.findViewById(R.id.tv_ratio_size);//拖动进度
        textColorView.setOnClickListener(this);
        backgroundColorView.setOnClickListener(this);
        borderColorView.setOnClickListener(this);
        shadowColorView.setOnClickListener(this);
        // Makes text colour the starting tab, so selectedView is non-null before the listeners or
        // refreshTab read it.
        selectTab(textColorView);
        ratioSeekBar.setOnSeekBarChangeListener(new CustomSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(CustomSeekBar seekBar) {
                // Skips the snapshot when the feature is off or no text sticker is selected;
                // onStopTrackingTouch then sees a null snapshot and does nothing.
                if (!snapshotEnabled || stickerView.getCurrentTextSticker() == null)
                    return;
                stickerSnapshot = new TextStickerOptions(stickerView.getCurrentTextSticker());
                // Pairs with captureTempOptions on the same object at drag end, so one drag yields
                // one saved/temp pair, not one per progress step.
                stickerSnapshot.captureSavedOptions();
            }

            @Override
            public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
                // Only changes flagged as coming from the user touch the sticker; any other
                // progress change only updates the label.
                if (fromUser && stickerView.getCurrentTextSticker() != null) {
                    TextSticker sticker = stickerView.getCurrentTextSticker();
                    if (selectedView == textColorView) {
                        sticker.setTextColorRatio(progress);
                    } else if (selectedView == backgroundColorView) {
                        sticker.setBackgroundColorRatio(progress);
                    } else if (selectedView == borderColorView) {
                        sticker.setBorderColorRatio(progress);
                    } else if (selectedView == shadowColorView) {
                        sticker.setShadowColorRatio(progress);
                    }
                    // Re-measures the text after the ratio changes, then invalidates so the
                    // StickerView redraws with the new value.
                    sticker.resizeText();
                    stickerView.invalidate();
                }
                // Shows the raw progress number, for example progress 50 shows "50".
                ratioSizeText.setText(progress + "");
            }

            @Override
            public void onStopTrackingTouch(CustomSeekBar seekBar) {
                // The null check on stickerSnapshot also covers a drag that began while no sticker
                // was selected but ended after one was.
                if (!snapshotEnabled || stickerView.getCurrentTextSticker() == null || stickerSnapshot == null)
                    return;
                stickerSnapshot.captureTempOptions();
                stickerSnapshot = null;
            }

        });
        // Presets are loaded only when a shader adapter exists to show them.
        if (null != textShaderAdapter) {
            //异步读取文字样式
            TextColorPagerItem item = this;
            // Launched on the main-immediate dispatcher tied to the activity lifecycle, so it
            // stops with the activity; loadTextConfigs then posts the adapter notify through
            // runOnUiThread.
            CoroutineUtils.INSTANCE.launchRunnableInLifecycle(activity, CoroutineUtils.DispatcherHolder.INSTANCE.getMainImmediateDispatcher(), () -> item.loadTextConfigs());
        }
    }

    /**
     * Must create colorAdapter and colorLayoutManager, and also mainList whenever gradientListView
     * is left null, because refreshTab dereferences these right after the constructor's initViews
     * call.
     */
    protected abstract void initColorLists();

    /**
     * Replaces the whole list and then does a full notify, since the item count jumps from zero to
     * the loaded size.
     */
    private void loadTextConfigs() {
        this.textConfigs = TextStyleUtils.loadTextConfigs(activity);
        activity.runOnUiThread(() -> textShaderAdapter.notifyDataSetChanged());
    }

    @Override
    public void attach(ViewGroup root) {
        super.attach(root);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public View getView() {
        return super.getView();
    }


    /**
     * Re-syncs with the current sticker as a non-initial refresh, so the text colour lists may
     * scroll as well.
     */
    @Override
    public void refresh() {
        refreshTab(false);
    }

    /**
     * Syncs the panel with the current sticker for the active tab. The size icon is shown only on
     * the border tab, and the gradient row is visible only for the text and border tabs. The seek
     * bar is disabled when the property's entity equals the ColorEntity(0, 0) that ColorAdapter
     * places at position 0. Lists scroll to the entity's index; indexOfColor returns -1 for a
     * colour missing from the list, and Math.max turns that into 0, so the list scrolls to its
     * first item.
     */
    public void refreshTab(boolean isInit) {
        seekBarIcon.setImageResource(selectedView == borderColorView ? R.drawable.vm_vector_text_border_size : R.drawable.vm_shape_transparent_icon);
        // Without a gradient row, every item of the main list is rebound; with one, only the
        // selection marks are rebound through the "check" payload.
        if (null == gradientListView) {
            mainList.getAdapter().notifyDataSetChanged();
        } else {
            if (selectedView == textColorView || selectedView == borderColorView) {
                gradientListView.setVisibility(View.VISIBLE);
                colorAdapter.refreshChecked();
                gradientAdapter.refreshChecked();
            } else {
                gradientListView.setVisibility(View.GONE);
                colorAdapter.refreshChecked();
                gradientAdapter.refreshChecked();
            }
        }
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (selectedView == textColorView) {
                ratioSeekBar.setEnabled(!sticker.getTextColorEntity().equals(new ColorEntity(0, 0)));
                ratioSeekBar.setProgress(sticker.getTextColorRatio());
                // The text colour lists scroll only when the sticker uses a colour for its text
                // and this is not the first sync from the constructor.
                if (sticker.isColorText() && !isInit) {
                    ColorEntity entity = sticker.getTextColorEntity();
                    colorLayoutManager.scrollToPosition(Math.max(colorAdapter.indexOfColor(entity), 0));
                    if (null != gradientLayoutManager) {
                        gradientLayoutManager.scrollToPosition(Math.max(gradientAdapter.indexOfColor(entity), 0));
                    }
                }
            } else if (selectedView == backgroundColorView) {
                ratioSeekBar.setEnabled(!sticker.getBgColorEntity().equals(new ColorEntity(0, 0)));
                // Background and shadow take progress from their *Show getters, while the colour
                // holders write them through setBackgroundColorRatio and setShadowColorRatio.
                ratioSeekBar.setProgress(sticker.getBgColorRatioShow());
                colorAutoSelect = false;
                ColorEntity entity = sticker.getBgColorEntity();
                // Background and shadow scroll only the plain colour list, because refreshTab
                // hides the gradient row for these tabs.
                colorLayoutManager.scrollToPosition(Math.max(colorAdapter.indexOfColor(entity), 0));
            } else if (selectedView == borderColorView) {
                ratioSeekBar.setEnabled(!sticker.getBorderColorEntity().equals(new ColorEntity(0, 0)));
                ratioSeekBar.setProgress(sticker.getBorderColorRatio());
                ColorEntity entity = sticker.getBorderColorEntity();
                colorLayoutManager.scrollToPosition(Math.max(colorAdapter.indexOfColor(entity), 0));
                if (null != gradientLayoutManager) {
                    gradientLayoutManager.scrollToPosition(Math.max(gradientAdapter.indexOfColor(entity), 0));
                }
            } else if (selectedView == shadowColorView) {
                ratioSeekBar.setEnabled(!sticker.getShadowColorEntity().equals(new ColorEntity(0, 0)));
                ratioSeekBar.setProgress(sticker.getShadowColorRatioShow());
                ColorEntity entity = sticker.getShadowColorEntity();
                colorLayoutManager.scrollToPosition(Math.max(colorAdapter.indexOfColor(entity), 0));
            }
        }
        // Rebinds the preset selection frame, since a change of sticker or tab can change which
        // preset matches.
        if (null != textShaderAdapter)
            textShaderAdapter.refreshChecked();
    }


    /**
     * Builds a horizontal preset list whose decoration uses 4dp and 12dp values. It is protected
     * so subclasses can replace it, which is why textShaderAdapter is null-checked elsewhere.
     */
    protected void initShaderList() {
        shaderList = contentView.findViewById(R.id.rv_text_shader);
        int itemSpace = DensityUtils.dpToPx(activity, 12);
        shaderList.addItemDecoration(new LinearItemDecoration(DensityUtils.dpToPx(activity, 4), true, false, itemSpace, itemSpace));
        shaderList.setHasFixedSize(true);
        shaderList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        textShaderAdapter = new TextShaderAdapter();
        shaderList.setAdapter(textShaderAdapter);
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id. Clicking the tab that is already selected returns early, so no
        // refresh or scroll runs. Otherwise the tab is selected first and then refreshTab(false)
        // syncs the lists and seek bar to it.
        int id = view.getId();
        if (id == R.id.text_color) {
            if (textColorView.isSelected()) return;
            selectTab(textColorView);
            refreshTab(false);
        } else if (id == R.id.background_color) {
            if (backgroundColorView.isSelected()) return;
            selectTab(backgroundColorView);
            refreshTab(false);
        } else if (id == R.id.border_color) {
            if (borderColorView.isSelected()) return;
            selectTab(borderColorView);
            refreshTab(false);
        } else if (id == R.id.shadow_color) {
            if (shadowColorView.isSelected()) return;
            selectTab(shadowColorView);
            refreshTab(false);
        }
    }


    /**
     * Clears the selected state on the previous tab before marking the new one, so exactly one tab
     * view is in the selected state; the argument must not be null.
     */
    protected void selectTab(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);
    }

    /**
     * Lists the loaded presets. A "check" payload rebinds only the selection frame, so Glide does
     * not reload the thumbnails.
     */
    class TextShaderAdapter extends RecyclerView.Adapter<TextShaderHolder> {

        public void refreshChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Reports zero while textConfigs is still null, before the async load has finished.
            return textConfigs == null ? 0 : textConfigs.size();
        }

        @Override
        public void onBindViewHolder(TextShaderHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TextShaderHolder holder, int position, List payloads) {
            // An empty payload list falls through to the adapter's default, which calls the
            // two-argument onBindViewHolder for a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @NonNull
        @Override
        public TextShaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextShaderHolder(LayoutInflater.from(activity).inflate(R.layout.text_shader_item, parent, false));
        }
    }
    // ======================================= shader adapter ========================================
    private class TextShaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumbView;
        private TextConfig textConfig;

        public TextShaderHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb);
            view.setOnClickListener(this);
        }

        /**
         * Returns before touching Glide when the activity is destroyed, because Glide.with rejects
         * a destroyed activity.
         */
        public void bind(int position) {
            if (activity.isDestroyed()) {
                return;
            }
            textConfig = (TextConfig) textConfigs.get(position);
            // Disables the disk cache for preset previews, so each bind loads the preview from its
            // source.
            Glide.with(activity).load(textConfig.getPreviewIcon()).diskCacheStrategy(DiskCacheStrategy.NONE).into(thumbView);
            updateSelection(position);
        }

        /**
         * Draws the selection frame when this preset's preview icon path equals the sticker's text
         * config path. The comparison runs only when the sticker has a config object or a path
         * that DraftLoader does not report as empty; otherwise no frame is shown.
         */
        public void updateSelection(int position) {
            boolean changed = false;
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker != null && (sticker.getTextConfig() != null || !DraftLoader.isEmpty(sticker.getTextConfigPath()))) {
                changed = textConfig.getPreviewIcon().equals(sticker.getTextConfigPath());
            }
            if (changed) {
                ((FrameLayout) this.itemView).setForeground(ContextCompat.getDrawable(activity, R.drawable.shape_text_shader_frame));
            } else {
                ((FrameLayout) this.itemView).setForeground(null);
            }
        }


        /**
         * Applies this preset to the current sticker. The sticker's drawable id is read before
         * setTextConfig and set again afterwards when it is non-zero, so a background drawable
         * survives the change. All colour adapters are rebound, because the preset changes the
         * colours. The seek bar is then set from the preset's values for the active tab.
         */
        @Override
        public void onClick(View v) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker == null) {
                return;
            }
            int oldIconId = sticker.getDrawableId();
            sticker.setTextConfig(textConfig);
            if (oldIconId != 0) {
                sticker.setStickerBackgroundDrawable(oldIconId).resizeText();
            }
            stickerView.invalidate();
            textShaderAdapter.refreshChecked();
            colorAdapter.refreshChecked();
            if (null != gradientAdapter) {
                gradientAdapter.refreshChecked();
            }
            if (selectedView == textColorView) {
                // A colour index of 0 in the preset disables the bar, for example textColorIndex 0
                // disables it on the text tab; the background tab's progress is always reset to 0.
                ratioSeekBar.setEnabled(textConfig.getTextColorIndex() == 0 ? false : true);
                ratioSeekBar.setProgress(textConfig.getTextColorRatio());
            } else if (selectedView == backgroundColorView) {
                ratioSeekBar.setEnabled(textConfig.getBgColorEntityIndex() == 0 ? false : true);
                ratioSeekBar.setProgress(0);
            } else if (selectedView == borderColorView) {
                ratioSeekBar.setEnabled(textConfig.getBorderColorEntityIndex() == 0 ? false : true);
                ratioSeekBar.setProgress(textConfig.getBorderColorRatio());
            } else if (selectedView == shadowColorView) {
                ratioSeekBar.setEnabled(textConfig.getShadowColorEntityIndex() == 0 ? false : true);
                ratioSeekBar.setProgress(textConfig.getShadowColorRatio());
            }
        }
    }
    //颜色列表

    public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Position 0 always holds the ColorEntity(0, 0) entry drawn by ColorNullHolder; palette
         * colours follow from position 1.
         */
        protected List colors;

        /**
         * Adds the fixed entry first, then appends the COLOR palette from ColorDataManager when
         * one is available, so the first palette colour sits at index 1.
         */
        public ColorAdapter() {
            colors = new ArrayList();
            colors.add(new ColorEntity(0, 0));
            if (ColorDataManager.getInstance(activity).getColors(ColorType.COLOR) != null) {
                colors.addAll(ColorDataManager.getInstance(activity).getColors(ColorType.COLOR));
            }
        }

        /**
         * Relies on ColorEntity.equals, and returns -1 when the entity is not in the list.
         */
        public int indexOfColor(ColorEntity entity) {
            return colors.indexOf(entity);
        }

        public void refreshChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return colors == null ? 0 : colors.size();
        }

        /**
         * Picks the holder class from the view type, so position 0 is bound as ColorNullHolder and
         * every other position as ColorHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == -1) {
                ColorNullHolder nullHolder = (ColorNullHolder) holder;
                nullHolder.bind((ColorEntity) colors.get(position));
            } else {
                ColorHolder colorHolder = (ColorHolder) holder;
                colorHolder.bind((ColorEntity) colors.get(position));
            }
        }

        /**
         * A "check" payload updates only the selection mark; an empty payload list falls back to
         * the full bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (getItemViewType(position) == -1) {
                    ColorNullHolder nullHolder = (ColorNullHolder) holder;
                    nullHolder.updateSelection(position);
                } else {
                    ColorHolder colorHolder = (ColorHolder) holder;
                    colorHolder.updateSelection(position);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return new ColorNullHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_null, parent, false));
            }
            return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.vm_item_color, parent, false));
        }

        /**
         * Returns -1 only for position 0; onCreateViewHolder uses that value to choose the
         * null-entry layout.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? -1 : 0;
        }
    }

    // ======================================= color adapter ========================================
    public class ColorNullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holds the fixed ColorEntity(0, 0) entry from position 0; bind sets it.
         */
        private ColorEntity colorEntity;
        private FrameLayout nullFrame;
        private ImageView nullIcon;
        private GradientDrawable normalBackground;
        private GradientDrawable selectedBackground;

        /**
         * Builds both drawables once per holder: a filled rounded 5dp normal background and a 2dp
         * primary-colour stroke used as a foreground when selected, so the filled background stays
         * visible under the outline.
         */
        public ColorNullHolder(View view) {
            super(view);
            nullFrame = view.findViewById(R.id.frame_null);
            nullIcon = view.findViewById(R.id.iv_null);
            view.setOnClickListener(this);
            normalBackground = new GradientDrawable();
            normalBackground.setCornerRadius(DensityUtils.dpToPx(activity, 5));
            normalBackground.setColor(ContextCompat.getColor(activity, R.color.text_color_alpha0d));
            selectedBackground = new GradientDrawable();
            selectedBackground.setCornerRadius(DensityUtils.dpToPx(activity, 5));
            selectedBackground.setStroke(DensityUtils.dpToPx(activity, 2), ContextCompat.getColor(activity, R.color.colorPrimary));

        }

        public void bind(ColorEntity entity) {
            colorEntity = entity;
            nullFrame.setBackground(normalBackground);
            updateSelection(getBindingAdapterPosition());
        }

        /**
         * Marks this entry when the active tab's property equals it; on the text tab the sticker
         * must also be colour text.
         */
        public void updateSelection(int position) {
            boolean selected = false;
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker = stickerView.getCurrentTextSticker();
                if (selectedView == textColorView) {
                    selected = colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText();
                } else if (selectedView == backgroundColorView) {
                    selected = colorEntity.equals(sticker.getBgColorEntity());
                } else if (selectedView == borderColorView) {
                    selected = colorEntity.equals(sticker.getBorderColorEntity());
                } else if (selectedView == shadowColorView) {
                    selected = colorEntity.equals(sticker.getShadowColorEntity());
                }
            }
            nullFrame.setForeground(selected ? selectedBackground : null);
        }

        /**
         * Applies the null entry to the active tab's property and disables the seek bar. Clicking
         * the entry that is already set returns early. The background and shadow ratios are reset
         * to 0, and shadow is switched off, while the text and border ratios are kept.
         */
        @Override
        public void onClick(View v) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker = stickerView.getCurrentTextSticker();
                TextStickerOptions stickerOptions = new TextStickerOptions(sticker);
                stickerOptions.captureSavedOptions();
                if (selectedView == textColorView) {
                    if (colorEntity.equals(sticker.getTextColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(false);
                    // Only the text change calls resizeText.
                    sticker.setTextColorEntity(colorEntity).resizeText();
                } else if (selectedView == backgroundColorView) {
                    if (colorEntity.equals(sticker.getBgColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(false);
                    sticker.setBackgroundColorRatio(0);
                    sticker.setBgColorEntity(colorEntity);
                } else if (selectedView == borderColorView) {
                    if (colorEntity.equals(sticker.getBorderColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(false);
                    sticker.setBorderColorEntity(colorEntity);
                } else if (selectedView == shadowColorView) {
                    if (colorEntity.equals(sticker.getShadowColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(false);
                    sticker.setShadowColorRatio(0);
                    sticker.setShadowColorEntity(colorEntity);
                    sticker.setShadowEnable(false);
                }

                // Redraws the sticker, then completes the saved/temp pair started above. The
                // gradient row is rebound only on the text and border tabs, where it is visible.
                stickerView.invalidate();
                stickerOptions.captureTempOptions();
                colorAdapter.refreshChecked();
                if (null != gradientAdapter && (selectedView == textColorView || selectedView == borderColorView)) {
                    gradientAdapter.refreshChecked();
                }
            }
        }
    }

    /**
     * Binds one solid palette colour; its background is color0 of the entity.
     */
    protected class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorEntity colorEntity;
        private ImageView selectIcon;

        public ColorHolder(View view) {
            super(view);
            selectIcon = view.findViewById(R.id.iv_select);
            view.setOnClickListener(this);
        }

        public void bind(ColorEntity entity) {
            colorEntity = entity;
            itemView.setBackgroundColor(entity.getColor0());
            entity.getColor0();
            updateSelection(getBindingAdapterPosition());
        }

        /**
         * Shows the check icon when the active tab's property equals this colour; on the text tab
         * the sticker must also be colour text.
         */
        public void updateSelection(int position) {
            boolean selected = false;
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker = stickerView.getCurrentTextSticker();
                if (selectedView == textColorView) {
                    selected = colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText();
                } else if (selectedView == backgroundColorView) {
                    selected = colorEntity.equals(sticker.getBgColorEntity());
                } else if (selectedView == borderColorView) {
                    selected = colorEntity.equals(sticker.getBorderColorEntity());
                } else if (selectedView == shadowColorView) {
                    selected = colorEntity.equals(sticker.getShadowColorEntity());
                }
            }
            selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        /**
         * Applies this colour to the active tab's property and enables the seek bar. When the
         * property's ratio is 0 it first gets a starting value: text 100, background 100, border
         * 50, and shadow its current show value. For example, a border ratio of 0 becomes 50 and
         * the bar moves to 50. On the text tab the same colour is applied again when the sticker
         * is not yet colour text.
         */
        @Override
        public void onClick(View v) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker = stickerView.getCurrentTextSticker();
                TextStickerOptions stickerOptions = new TextStickerOptions(sticker);
                stickerOptions.captureSavedOptions();
                if (selectedView == textColorView) {
                    if (colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText()) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getTextColorRatio() == 0) {
                        sticker.setTextColorRatio(100);
                        ratioSeekBar.setProgress(100);
                    }
                    sticker.setTextColorEntity(colorEntity).resizeText();
                } else if (selectedView == backgroundColorView) {
                    if (colorEntity.equals(sticker.getBgColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getBgColorRatio() == 0) {
                        sticker.setBackgroundColorRatio(100);
                        // On the background tab the bar is moved to 100 only while it still reads
                        // 0, so a non-zero position already shown is kept.
                        if (ratioSeekBar.getProgress() == 0) {
                            ratioSeekBar.setProgress(100);
                        }
                    }
                    sticker.setBgColorEntity(colorEntity);
                } else if (selectedView == borderColorView) {
                    if (colorEntity.equals(sticker.getBorderColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getBorderColorRatio() == 0) {
                        sticker.setBorderColorRatio(50);
                        ratioSeekBar.setProgress(50);
                    }
                    sticker.setBorderColorEntity(colorEntity);
                } else if (selectedView == shadowColorView) {
                    if (colorEntity.equals(sticker.getShadowColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getShadowColorRatio() == 0) {
                        sticker.setShadowColorRatio(sticker.getShadowColorRatioShow());
                        ratioSeekBar.setProgress(sticker.getShadowColorRatioShow());
                    }
                    // Shadow is switched on before its colour is set, reversing the null entry's
                    // switch-off.
                    sticker.setShadowEnable(true);
                    sticker.setShadowColorEntity(colorEntity);
                }

                stickerView.invalidate();
                stickerOptions.captureTempOptions();
                // Besides the colour lists, this also rebinds the preset frames.
                if (null != colorAdapter) {
                    colorAdapter.refreshChecked();
                }
                if (null != textShaderAdapter) {
                    textShaderAdapter.refreshChecked();
                }
                if (null != gradientAdapter && (selectedView == textColorView || selectedView == borderColorView)) {
                    gradientAdapter.refreshChecked();
                }
            }
        }
    }

    // ======================================= 渐变颜色 adapter ========================================
    public class GradientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Filled only from the GRADIENT_COLOR palette, with no fixed null entry, so the list
         * indices match that palette.
         */
        protected List colors;

        public GradientAdapter() {
            colors = new ArrayList();
            if (ColorDataManager.getInstance(activity).getColors(ColorType.COLOR) != null) {
                colors.addAll(ColorDataManager.getInstance(activity).getColors(ColorType.GRADIENT_COLOR));
            }
        }

        public int indexOfColor(ColorEntity entity) {
            return colors.indexOf(entity);
        }

        protected void refreshChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        /**
         * colors is created in the constructor, so no null check is needed.
         */
        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((GradientColorHolder) holder).bind((ColorEntity) colors.get(position));
        }

        /**
         * A "check" payload updates only the check icon; an empty payload list falls back to the
         * full bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                ((GradientColorHolder) holder).updateSelection();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GradientColorHolder(LayoutInflater.from(activity).inflate(R.layout.vm_item_color, parent, false));
        }
    }

    // ======================================= 渐变颜色 adapter ========================================
    public class GradientColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorEntity colorEntity;
        private ImageView selectIcon;
        private GradientDrawable gradientDrawable;

        public GradientColorHolder(View view) {
            super(view);
            selectIcon = view.findViewById(R.id.iv_select);
            view.setOnClickListener(this);
        }

        /**
         * Builds a new top-left to bottom-right gradient from color0 and color1 on each bind and
         * sets it as the item background.
         */
        public void bind(ColorEntity entity) {
            colorEntity = entity;
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{entity.getColor0(), entity.getColor1()});
            itemView.setBackground(gradientDrawable);
            updateSelection();
        }

        /**
         * Uses the same matching rule as ColorHolder, so a gradient entity set on the text or
         * border property is marked here.
         */
        public void updateSelection() {
            boolean selected = false;
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker = stickerView.getCurrentTextSticker();
                if (selectedView == textColorView) {
                    selected = colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText();
                } else if (selectedView == backgroundColorView) {
                    selected = colorEntity.equals(sticker.getBgColorEntity());
                } else if (selectedView == borderColorView) {
                    selected = colorEntity.equals(sticker.getBorderColorEntity());
                } else if (selectedView == shadowColorView) {
                    selected = colorEntity.equals(sticker.getShadowColorEntity());
                }
            }
            selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);

        }

        /**
         * Handles only the text and border tabs, the ones where refreshTab shows this row. When
         * the ratio is 0, text starts at 100 and border at 50 before the gradient entity is set.
         * Any other tab falls through to the redraw and capture without changing the sticker.
         */
        @Override
        public void onClick(View v) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker = stickerView.getCurrentTextSticker();
                TextStickerOptions stickerOptions = new TextStickerOptions(sticker);
                stickerOptions.captureSavedOptions();
                if (selectedView == textColorView) {
                    if (colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText()) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getTextColorRatio() == 0) {
                        sticker.setTextColorRatio(100);
                        ratioSeekBar.setProgress(100);
                    }
                    sticker.setTextColorEntity(colorEntity).resizeText();
                } else if (selectedView == borderColorView) {
                    if (colorEntity.equals(sticker.getBorderColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getBorderColorRatio() == 0) {
                        sticker.setBorderColorRatio(50);
                        ratioSeekBar.setProgress(50);
                    }
                    sticker.setBorderColorEntity(colorEntity);
                }
                // Completes the saved/temp pair, then rebinds the colour list and, on the text and
                // border tabs, this gradient row.
                stickerView.invalidate();
                stickerOptions.captureTempOptions();
                colorAdapter.refreshChecked();
                if (null != gradientAdapter && (selectedView == textColorView || selectedView == borderColorView)) {
                    gradientAdapter.refreshChecked();
                }
            }
        }
    }


}
