/*
 * Supplies a RecyclerView with a color palette: the first item clears the color, the second opens
 * a custom color picker, and the rest are preset colors. The selected color and whether it is
 * custom are not stored here. Every holder reads them from the SelectionListener and writes
 * choices back through it. A tap on the clear item or on a preset stores the choice and calls
 * refreshChecked. That rebinds all items with a payload, so each holder refreshes only its
 * selection look.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.videoeditor.utils.DisplayUtil;

import app.editor.res.ColorRes;
import app.editor.res.IdRes;
import app.editor.res.LayoutRes;

import java.util.List;

public class ColorProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private BaseActivity activity;
  private SelectionListener listener;
  /**
   * The array is kept by reference. The preset at adapter position p is colors[p - 2], because the
   * first two positions hold the fixed items.
   */
  private int[] colors;

  public ColorProAdapter(BaseActivity activity, int[] colors, SelectionListener listener) {
    this.activity = activity;
    this.colors = colors;
    this.listener = listener;
  }

  /**
   * Sends the "check" payload to every position. The payload overload of onBindViewHolder then
   * redraws only each item's selection state, not its background.
   */
  public void refreshChecked() {
    notifyItemRangeChanged(0, getItemCount(), "check");
  }

  @Override
  public int getItemCount() {
    // Two fixed items come before the presets, so 5 colors give 7 items. An empty array still
    // shows the clear and picker items.
    return colors.length + 2;
  }

  // 0: "no color" item, 1: color picker item, otherwise a preset color
  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    }
    if (position == 1) {
      return 1;
    }
    return 2;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == 0) {
      NullHolder nullHolder = (NullHolder) holder;
      nullHolder.bind(position);
    } else if (getItemViewType(position) == 1) {
      PickerHolder pickerHolder = (PickerHolder) holder;
      pickerHolder.bind(position);
    } else {
      ColorItemHolder colorItemHolder = (ColorItemHolder) holder;
      colorItemHolder.bind(position);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
      @NonNull List<Object> payloads) {
    // With no payload this is a full rebind, which the superclass forwards to the two-argument
    // onBindViewHolder. Any non-empty payload, not only "check", takes the lighter path below.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
      return;
    }
    if (getItemViewType(position) == 0) {
      NullHolder nullHolder = (NullHolder) holder;
      nullHolder.updateState();
    } else if (getItemViewType(position) == 1) {
      PickerHolder pickerHolder = (PickerHolder) holder;
      pickerHolder.updateState();
    } else {
      ColorItemHolder colorItemHolder = (ColorItemHolder) holder;
      colorItemHolder.updateSelection(position);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == 0) {
      return new NullHolder(
          LayoutInflater.from(activity).inflate(LayoutRes.item_color_null, parent, false));
    }
    if (viewType == 1) {
      return new PickerHolder(
          LayoutInflater.from(activity).inflate(LayoutRes.item_color_picker, parent, false));
    }
    return new ColorItemHolder(
        LayoutInflater.from(activity).inflate(LayoutRes.item_color, parent, false));
  }

  private class ColorItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView checkView;

    public ColorItemHolder(@NonNull View itemView) {
      super(itemView);
      checkView = itemView.findViewById(IdRes.iv_select);
      itemView.setOnClickListener(this);
    }

    public void bind(int position) {
      // Skips the two fixed items, so position 4 shows colors[2].
      itemView.setBackgroundColor(colors[position - 2]);
      updateSelection(position);
    }

    public void updateSelection(int position) {
      // A preset is checked only while no custom color is active. A custom color equal to a preset
      // value therefore leaves the preset unchecked.
      boolean selected =
          !listener.hasCustomColor() && listener.getSelectedColor() == colors[position - 2];
      checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
      int position = getAdapterPosition();
      // Writes the tapped preset to the listener, then refreshes every item so each one re-reads
      // the new state.
      listener.setSelectedColor(colors[position - 2]);
      refreshChecked();
    }
  }

  private class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private FrameLayout frame;
    private ImageView nullIcon;
    /**
     * The plain rounded fill is set on each bind. The stroked outline goes in the frame's
     * foreground only while this item is selected.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable selectedBackground;

    public NullHolder(@NonNull View itemView) {
      super(itemView);
      frame = itemView.findViewById(IdRes.frame_null);
      nullIcon = itemView.findViewById(IdRes.iv_null);
      itemView.setOnClickListener(this);
      normalBackground = new GradientDrawable();
      normalBackground.setCornerRadius(DisplayUtil.dpToPx(activity, 5.0f));
      normalBackground.setColor(0xFF3B3B3B);
      selectedBackground = new GradientDrawable();
      selectedBackground.setCornerRadius(DisplayUtil.dpToPx(activity, 4.0f));
      selectedBackground
          .setStroke(DisplayUtil.dpToPx(activity, 2.0f),
              ContextCompat.getColor(activity, ColorRes.colorPrimary));
    }

    public void bind(int position) {
      frame.setBackground(normalBackground);
      updateState();
    }

    public void updateState() {
      // The clear item counts as selected whenever the stored color is 0.
      frame.setForeground(listener.getSelectedColor() == 0 ? selectedBackground : null);
    }

    @Override
    public void onClick(View view) {
      // Stores 0, the value updateState treats as no color, then refreshes every item.
      listener.setSelectedColor(0);
      refreshChecked();
    }
  }

  private class PickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private FrameLayout frame;
    private ImageView pickerIcon;
    private GradientDrawable normalBackground;
    private GradientDrawable selectedBackground;

    public PickerHolder(@NonNull View itemView) {
      super(itemView);
      frame = itemView.findViewById(IdRes.frame_picker);
      pickerIcon = itemView.findViewById(IdRes.iv_color_picker);
      // Only the frame takes taps here, while the other holders listen on the whole item view.
      frame.setOnClickListener(this);
      normalBackground = new GradientDrawable();
      normalBackground.setCornerRadius(DisplayUtil.dpToPx(activity, 5.0f));
      normalBackground.setColor(0xFF3B3B3B);
      selectedBackground = new GradientDrawable();
      selectedBackground.setCornerRadius(DisplayUtil.dpToPx(activity, 4.0f));
      selectedBackground
          .setStroke(DisplayUtil.dpToPx(activity, 2.0f),
              ContextCompat.getColor(activity, ColorRes.colorPrimary));
    }

    public void bind(int position) {
      updateState();
    }

    public void updateState() {
      // While a custom color is active, the picker previews it with a filled, outlined frame. The
      // icon tint follows the color's luminance: white (1.0) gets a black icon, and pure blue
      // (about 0.07) gets a white one.
      if (listener.hasCustomColor()) {
        frame.setForeground(selectedBackground);
        int color = listener.getSelectedColor();
        // This holder owns normalBackground and recolors it in place, so the else branch must
        // restore the gray fill.
        normalBackground.setColor(color);
        frame.setBackground(normalBackground);
        // Tint the picker icon dark on light colors and light on dark colors
        pickerIcon.setColorFilter(new LightingColorFilter(0x00000001,
            ColorUtils.calculateLuminance(color) >= 0.5 ? 0xFF000000 : 0xFFFFFFFF));
      } else {
        frame.setForeground(null);
        normalBackground.setColor(0xFF3B3B3B);
        frame.setBackground(normalBackground);
        pickerIcon.setColorFilter(null);
      }
    }

    @Override
    public void onClick(View view) {
      // Only reports the tap. It neither changes the selection nor calls refreshChecked.
      listener.onPickerClicked();
    }
  }

  public interface SelectionListener {
    int getSelectedColor();

    void setSelectedColor(int color);

    boolean hasCustomColor();

    void onPickerClicked();
  }
}
