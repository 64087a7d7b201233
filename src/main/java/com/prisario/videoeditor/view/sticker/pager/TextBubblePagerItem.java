/*
 * Shows a five-column grid of text bubble backgrounds and applies the tapped one to the sticker
 * view's current text sticker. The constructor builds the grid and starts loading a JSON list of
 * text configs from assets through AsyncLoader. The load is scoped to the owning fragment's
 * lifecycle when one is found, otherwise to the activity's. When it completes, the adapter gets
 * its resource id arrays and redraws. selectedId, shared by the pager and every holder, decides
 * which cell shows the selection frame, and partial rebinds with a payload only update that frame.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.utils.AsyncLoader;
import com.prisario.videoeditor.utils.JsonAdapters;
import com.prisario.videoeditor.utils.StickerResources;
import com.prisario.videoeditor.view.recyclerview.RecyclerItemDecoration;
import com.prisario.videoeditor.view.sticker.BaseTextStickerView;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.prisario.videoeditor.utils.DensityUtils;
import common.CloseUtils;

public class TextBubblePagerItem extends StickerPagerItem {
  private StickerView stickerView;
  private BubbleAdapter bubbleAdapter;
  private int selectedId;
  private List configs;
  private BaseTextStickerView listener;

  public TextBubblePagerItem(
      BaseActivity activity, BaseTextStickerView listener, StickerView stickerView) {
    super(activity);
    this.listener = listener;
    this.stickerView = stickerView;
    initViews();
    // At construction the id arrays are still empty, so this only records the current sticker's
    // drawable id; frames appear once the configs arrive.
    refreshSelection();
  }

  private void refreshSelection() {
    // With no current text sticker, selectedId keeps its previous value, 0 before any selection.
    if (stickerView.getCurrentTextSticker() != null) {
      selectedId = stickerView.getCurrentTextSticker().getDrawableId();
      bubbleAdapter.refreshItems();
    }
  }

  private void initViews() {
    contentView =
        activity.getLayoutInflater().inflate(R.layout.sticker_text_bubble_pager_item, null);
    RecyclerView bubbleList = contentView.findViewById(R.id.sticker_bg_recycler_view);
    bubbleList.addItemDecoration(
        new RecyclerItemDecoration(DensityUtils.dp2px(activity, 4), true, true));
    bubbleList.setLayoutManager(new GridLayoutManager(activity, 5));
    bubbleAdapter = new BubbleAdapter();
    bubbleList.setAdapter(bubbleAdapter);

    Fragment fragment;
    try {
      // FragmentManager.findFragment throws IllegalStateException when no fragment owns the view;
      // the activity's lifecycle then scopes the load.
      fragment = FragmentManager.findFragment(contentView);
    } catch (IllegalStateException e) {
      fragment = null;
    }
    Lifecycle lifecycle = fragment == null ? activity.getLifecycle() : fragment.getLifecycle();
    AsyncLoader.INSTANCE.launchLoad(
        lifecycle,
        new Function0() {
          @Override
          public List invoke() {
            String assetData;
            try {
              assetData =
                  CloseUtils.readString(activity.getResources().getAssets().open("vm_textSticker/bubble_config.json"));
            } catch (IOException e) {
              e.printStackTrace();
              // An unreadable asset gives an empty config list instead of failing the load.
              return Collections.emptyList();
            }
            // Gson needs the parameterized List<TextConfig> type to build TextConfig elements; a
            // raw List type would give maps instead.
            Type type = TypeToken.getParameterized(List.class, TextConfig.class).getType();
            return JsonAdapters.getGson().fromJson(assetData, type);
          }
        },
        configData -> onConfigsLoaded((List) configData));
  }

  /**
   * Result callback for AsyncLoader, returning Unit for the Kotlin function type. Item count
   * follows ids, while bind reads configs at the same position, so the config list must be at
   * least as long as the id array.
   */
  private Unit onConfigsLoaded(List configData) {
    configs = configData;
    bubbleAdapter.ids = StickerResources.getStickerBackgroundIds();
    bubbleAdapter.icons = StickerResources.getDefaultStickerBackgroundIds();
    bubbleAdapter.notifyDataSetChanged();
    return Unit.INSTANCE;
  }

  @Override
  public void attach(ViewGroup container) {
    super.attach(container);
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
    refreshSelection();
  }

  /**
   * Runs the change, then invalidates the sticker view so the edited sticker is redrawn.
   */
  public void runWithStickerUpdate(TextSticker sticker, Runnable logic) {
    logic.run();
    stickerView.invalidate();
  }

  private class BubbleAdapter extends RecyclerView.Adapter {
    private int[] ids = new int[0];
    private int[] icons = new int[0];

    private void refreshItems() {
      // The "check" payload routes to bindPartial, which only redraws the selection frame instead
      // of rebinding the icon and colour.
      notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindHolder(BubbleHolder holder, int position) {
      holder.bind(position);
    }

    @Override
    public int getItemCount() {
      return ids.length;
    }

    public void bindPartial(BubbleHolder holder, int position, List payloads) {
      // Empty payloads mean a full rebind; the base three-argument method forwards to the
      // two-argument onBindViewHolder, which calls bindHolder.
      if (payloads.isEmpty()) {
        super.onBindViewHolder(holder, position, payloads);
      } else {
        holder.updateFrame();
      }
    }

    @Override
    public BubbleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(activity).inflate(R.layout.text_sticker_bg_item, parent, false);
      return new BubbleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((BubbleHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
      bindPartial((BubbleHolder) holder, position, payloads);
    }
  }

  private class BubbleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView icon;
    private final GradientDrawable background;
    private TextConfig config;
    private int drawableId;

    public BubbleHolder(View view) {
      super(view);
      icon = view.findViewById(R.id.sticker_bg_icon);
      view.setOnClickListener(this);
      // One GradientDrawable per holder, recoloured on every bind rather than recreated.
      background = new GradientDrawable();
      background.setCornerRadius((float) DensityUtils.dp2px(activity, 4));
    }

    public void bind(int index) {
      config = (TextConfig) configs.get(index);
      // Cell colours cycle through four resources by position: 0 uses color1, 1 uses color0, 2
      // uses color2, 3 uses color3. For example, index 6 gives 6 % 4 = 2, so it uses
      // sticker_bg_color2.
      int colorIndex = index % 4;
      int tintColor = Color.WHITE;
      if (colorIndex == 0)
        tintColor = activity.getResources().getColor(R.color.sticker_bg_color1);
      else if (colorIndex == 1)
        tintColor = activity.getResources().getColor(R.color.sticker_bg_color0);
      else if (colorIndex == 2)
        tintColor = activity.getResources().getColor(R.color.sticker_bg_color2);
      else if (colorIndex == 3) tintColor = activity.getResources().getColor(R.color.sticker_bg_color3);

      background.setColor(tintColor);
      itemView.setBackground(background);
      drawableId = bubbleAdapter.ids[index];
      icon.setImageResource(bubbleAdapter.icons[index]);
      updateFrame();
    }

    @Override
    public void onClick(View view) {
      // A tap does nothing without a current text sticker or when that sticker already uses this
      // cell's drawable.
      if (stickerView.getCurrentTextSticker() == null) return;
      TextSticker sticker = stickerView.getCurrentTextSticker();
      if (drawableId == sticker.getDrawableId()) return;

      runWithStickerUpdate(
          sticker,
          new Runnable() {
            @Override
            public void run() {
              // When the shadow colour entity equals ColorEntity(0, 0), the shadow is switched on.
              // A ratio of 0 becomes 100, and the entity is set to ColorEntity(0, -16777216).
              if ((new ColorEntity(0, 0)).equals(sticker.getShadowColorEntity())) {
                if (sticker.getShadowColorRatio() == 0) sticker.setShadowColorRatio(100);
                sticker.setShadowEnable(true);
                sticker.setShadowColorEntity(new ColorEntity(0, -16777216));
              }

              // resizeText is called last, after both the config and the background drawable are
              // set.
              sticker.setTextConfig(config);
              sticker.setStickerBackgroundDrawable(drawableId).resizeText();
            }
          });
      // Other pagers are refreshed through the listener. Then, via the check payload, the old and
      // new cells redraw their frames.
      listener.refreshPagers();
      selectedId = drawableId;
      bubbleAdapter.refreshItems();
    }

    public void updateFrame() {
      // Compares against the pager-wide selectedId, so every cell whose drawable id equals it
      // shows the frame.
      if (drawableId == selectedId) {
        ((FrameLayout) itemView)
                .setForeground(
                        ContextCompat.getDrawable(activity, R.drawable.sticker_text_bubble_frame));
      } else {
        ((FrameLayout) itemView).setForeground(null);
      }
    }
  }
}
