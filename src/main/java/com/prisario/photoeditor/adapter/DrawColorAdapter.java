/*
 * Lists a fixed palette of drawing colors as swatches and marks the one the ColorSelectionListener
 * reports as selected. A tap writes that color to the listener and rebinds every item with a
 * "check" payload, so each holder only swaps its check icon.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;

import app.editor.res.DrawableIds;
import app.editor.res.IdRes;
import app.editor.res.LayoutRes;

import java.util.List;

public class DrawColorAdapter extends RecyclerView.Adapter<DrawColorAdapter.ColorHolder> {
  private BaseActivity activity;
  private int[] colors;
  private ColorSelectionListener listener;

  public DrawColorAdapter(BaseActivity activity, int[] colors, ColorSelectionListener listener) {
    this.activity = activity;
    this.colors = colors;
    this.listener = listener;
  }

  public void refreshChecked() {
    notifyItemRangeChanged(0, getItemCount(), "check");
  }

  @Override
  public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
    holder.bind(position);
  }

  @Override
  public void onBindViewHolder(@NonNull ColorHolder holder, int position,
      @NonNull List<Object> payloads) {
    // Any non-empty payload goes to updateSelection instead of a full bind, which keeps the swatch
    // background as it is.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      holder.updateSelection(position);
    }
  }

  @NonNull
  @Override
  public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ColorHolder(
        LayoutInflater.from(activity).inflate(LayoutRes.item_draw_color, parent, false));
  }

  @Override
  public int getItemCount() {
    return colors.length;
  }

  class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView swatch;
    /**
     * Cached at bind time. updateSelection and onClick use this value, not the position they are
     * given.
     */
    private int color;

    public ColorHolder(@NonNull View itemView) {
      super(itemView);
      swatch = itemView.findViewById(IdRes.color_item);
      itemView.setOnClickListener(this);
    }

    public void bind(int position) {
      Drawable drawable = ContextCompat.getDrawable(activity, DrawableIds.shape_color_item_background);
      color = colors[position];
      // The filter multiplies each channel of the shape by the preset color and adds nothing,
      // which tints the background toward that color.
      drawable.setColorFilter(new LightingColorFilter(color, 0));
      swatch.setBackground(drawable);
      updateSelection(position);
    }

    public void updateSelection(int position) {
      // Every swatch whose color matches shows the check, so a palette with duplicate values shows
      // more than one.
      if (color == listener.getSelectedColor()) {
        swatch.setImageResource(DrawableIds.vector_p_check);
      } else {
        swatch.setImageDrawable(null);
      }
    }

    @Override
    public void onClick(View v) {
      // Sends the cached color, then refreshes all items so the check moves to the new selection.
      listener.setSelectedColor(color);
      refreshChecked();
    }
  }

  public interface ColorSelectionListener {
    int getSelectedColor();

    void setSelectedColor(int color);
  }
}
