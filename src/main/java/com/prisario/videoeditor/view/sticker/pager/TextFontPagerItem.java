/*
 * Shows a three-column grid of font previews and applies the tapped font to the sticker view's
 * current text sticker, framing and tinting the matching cell. Fonts are read from FontManager in
 * a coroutine launched through CoroutineUtils with the main-immediate dispatcher. That coroutine
 * then posts a FontsLoadedTask, built with this pager and an optional callback, to the UI thread.
 * Inside EditSubTitleActivity, the add button launches that activity's launcher, and its result
 * callback reloads the fonts and selects the returned one. Elsewhere, the add button calls
 * EditorViewModel.refresh, and each font from its seek flow triggers a reload and is applied.
 * Holders join drag reordering by saving each font's index as its sort value.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.model.viewmodel.EditorViewModel;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.util.List;

import photo.music.video.maker.slideshow.R;

import panel.PanelState;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

import font.FontManager;

import image.BitmapLoader;

import drag.DraggableHolder;

public class TextFontPagerItem extends StickerPagerItem {
  protected StickerView stickerView;
  protected List fonts;
  protected FontAdapter fontAdapter;
  protected RecyclerView fontList;
  protected AppCompatImageView addButton;
  protected EditorViewModel viewModel;

  public TextFontPagerItem(BaseActivity activity, StickerView stickerView, boolean isVideo) {
    super(activity);
    this.stickerView = stickerView;
    initViews();
    refreshAdapter(); // updates the UI by adapter.notifyItemRangeChanged()
  }

  @Override
  public void attach(ViewGroup container) {
    super.attach(container);

    PanelState.update(true, null);
  }

  @Override
  public void detach() {
    super.detach();
  }

  @Override
  public View getView() {
    return super.getView();
  }

  @Override
  public void refresh() {
    refreshAdapter();
  }

  protected void refreshAdapter() {
    fontAdapter.refreshItems();
  }

  protected void initViews() {
    contentView = activity.getLayoutInflater().inflate(R.layout.sticker_text_font_pager_item, null);
    addButton = contentView.findViewById(R.id.btn_add);
    fontList = contentView.findViewById(R.id.rv_text_font);
    GridLayoutManager layout = new GridLayoutManager(activity, 3);
    fontList.setLayoutManager(layout);
    fontList.setAdapter(fontAdapter = new FontAdapter());
    // First load has no callback; until fonts is set the grid is empty, since getItemCount treats
    // null as zero.
    loadFonts(null);

    // The activity type decides both where new fonts come from and what the add button does.
    if (activity instanceof EditSubTitleActivity) {
      ((EditSubTitleActivity) activity).setResultCallback((ActivityResultCallback<FontEntity>) this::onFontResult);
      addButton.setOnClickListener(this::openFontChooser);

    } else {
      // Created only when still null; a ViewModelProvider scoped to the activity hands the same
      // EditorViewModel to every caller using that activity.
      if (viewModel == null)
        viewModel = new ViewModelProvider(activity).get(EditorViewModel.class);

      // subscribe to viewModel stream to get new Fonts
      CoroutineUtils coroutines = CoroutineUtils.INSTANCE;
      // Collection is tied to the lifecycle owner CoroutineUtils returns for the sticker view;
      // each emitted font is applied only after a fresh font load.
      coroutines.observeFlow(
          coroutines.getViewLifecycleOwner(stickerView),
          (Flow) viewModel.getSeekFlow(),
          new Observer<FontEntity>() {
            @Override
            public void onChanged(FontEntity font) {
              handleFont(font);
            }

            private void handleFont(FontEntity font) {
              loadFonts(
                  () -> {
                    // Applying waits for the reload, so fonts already holds the new entry when the
                    // grid refreshes its selection.
                    applyFont(font);
                    stickerView.invalidate();
                  });
            }
          });
      addButton.setOnClickListener(this::onAddFontClick);
    } // else
  }

  private void selectFont(FontEntity font) {
    // Null fonts and a missing current sticker are ignored.
    if (font == null) return;
    TextSticker sticker = stickerView.getCurrentTextSticker();
    if (sticker == null) return;
    runWithStickerUpdate(
        sticker,
        () -> {
          onFontSelected(font);
        });
  }

  private void onFontSelected(FontEntity font) {
    this.applyFont(font); // Execute the actual font-setting logic
  }

  public void loadFonts(Runnable callback) {
    CoroutineUtils.INSTANCE
        .launchRunnableInLifecycle(
            activity, CoroutineUtils.DispatcherHolder.INSTANCE.getMainImmediateDispatcher(), () -> {
              fetchFonts(callback);
            });
  }

  public void notifyFontsChanged() { // to refresh and show latest fonts
    fontAdapter.refreshItems();
  }

  /**
   * The list is reloaded first so the chosen font has a cell, then selectFont applies it if a text
   * sticker is current.
   */
  private void onFontResult(FontEntity font) {
    loadFonts(
        () -> {
          selectFont(font);
        });
  }

  /**
   * Only wired up inside EditSubTitleActivity, which is what makes this cast hold.
   */
  private void openFontChooser(View v) {
    ((ActivityResultLauncher<Unit>) ((EditSubTitleActivity) activity).getLauncher()).launch(Unit.INSTANCE);
  }

  private void onAddFontClick(View v) {
    viewModel.refresh();
  }

  private void fetchFonts(Runnable itemCallback) {
    FontManager manager = FontManager.getInstance();
    // Replaces the list reference; holders read fonts by position, so they see the new list at
    // their next bind.
    fonts = manager.getFonts(); // fetch fonts
    activity.runOnUiThread(
        new FontsLoadedTask(this, itemCallback)); // switch back to UI and handle the font data
  }

  protected void applyFont(FontEntity entity) {
    TextSticker sticker = stickerView.getCurrentTextSticker();
    if (sticker != null) {
      // The font is set and the text resized only when a sticker is current; refreshItems then
      // moves the frame through the check payload.
      sticker.setFontEntity(entity).resizeText();
      stickerView.invalidate();
      fontAdapter.refreshItems();
    }
  }

  public void runWithStickerUpdate(TextSticker sticker, Runnable logic) {
    logic.run();
    stickerView.invalidate();
  }

  protected class FontAdapter extends RecyclerView.Adapter<FontHolder> {
    protected Drawable selectedForeground;

    public FontAdapter() {
      selectedForeground =
          ContextCompat.getDrawable(activity, R.drawable.select_frame_radius_5);
    }

    public void refreshItems() {
      // The check payload makes onBindViewHolder update only the frame and tint, without reloading
      // the preview bitmaps.
      notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
      holder.bindFont(position);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position, List payloads) {
      if (payloads.isEmpty()) {
        super.onBindViewHolder(holder, position, payloads);
      } else {
        holder.updateSelection(position);
      }
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(activity).inflate(R.layout.vm_item_text_font, parent, false);
      return new FontHolder(view);
    }

    @Override
    public int getItemCount() {
      return fonts == null ? 0 : fonts.size();
    }
  }

  protected class FontHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, DraggableHolder {
    protected FrameLayout frame;
    protected ImageView icon;
    protected FontEntity entity;

    public FontHolder(View itemView) {
      super(itemView);
      frame = itemView.findViewById(R.id.frame);
      icon = itemView.findViewById(R.id.font_icon);
      itemView.setOnClickListener(this);
    }

    @Override
    public void playPressAnimation() {
      AnimationSet animSet = new AnimationSet(true);
      // Scales to 110% around the view's centre (pivot type 1 with 0.5 on each axis) and fades to
      // 80% alpha over 200 ms. setFillAfter keeps that state until saveSortOrder clears the
      // animation.
      ScaleAnimation scale = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, 1, 0.5f, 1, 0.5f);
      AlphaAnimation alpha = new AlphaAnimation(1f, 0.8f);
      animSet.addAnimation(scale);
      animSet.addAnimation(alpha);
      animSet.setDuration(200);
      animSet.setFillAfter(true);
      itemView.startAnimation(animSet);
    }

    @Override
    public void saveSortOrder() {
      itemView.clearAnimation();
      // Each font's sort becomes its index in fonts, so the third entry gets 2; the whole list is
      // then saved.
      for (int i = 0; i < fonts.size(); i++) {
        ((FontEntity) fonts.get(i)).setSort(i);
      }
      FontManager.getInstance().saveFonts(fonts);
    }

    public void bindFont(int pos) {
      entity = (FontEntity) fonts.get(pos);
      String iconPath =
          entity.getLanguage().equals("Local")
              ? entity.getThumbPath()
              : entity.getUnzipPath().concat("/preview");
      BitmapLoader.load(activity, iconPath, icon);
      updateSelection(pos);
    }

    public void updateSelection(int pos) {
      TextSticker sticker = stickerView.getCurrentTextSticker();
      // Selection is FontEntity equality with the current sticker's font, so no sticker means no
      // cell is selected. Selected icons are tinted white and the others white_secondary, using
      // SRC_IN.
      boolean selected = sticker != null && entity.equals(sticker.getFontEntity());
      frame.setForeground(selected ? fontAdapter.selectedForeground : null);
      icon.setColorFilter(
          selected ? Color.WHITE : ContextCompat.getColor(activity, R.color.white_secondary),
          PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View v) {
      TextSticker sticker = stickerView.getCurrentTextSticker();
      // Skips when no sticker is current or the tapped font is already on it; applyFont also
      // refreshes the grid's selection.
      if (sticker == null || entity.equals(sticker.getFontEntity())) return;
      runWithStickerUpdate(
          sticker,
          new Runnable() {
            @Override
            public void run() {
              applyFont(entity);
            }
          });
    }
  }
}
