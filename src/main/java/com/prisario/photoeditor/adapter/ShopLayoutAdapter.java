/*
 * Flattens a list of collage templates into one RecyclerView list in which a title row precedes
 * each run of templates that share a photo count, and draws each template as a square sketch of
 * its cells. setTemplates builds the single rows list that every other method reads. Integer
 * entries are titles and Template entries are layouts, and an entry's class alone decides its view
 * type, its binding and the header lookups. The group lookups let a caller map a position to a
 * photo count and a photo count back to its title position.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

/**
 * The shop's collage layouts: a title row per photo count (groups count from 1), followed by a
 * preview of each layout of that count. Titles span the grid's width.
 */
public class ShopLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types from getItemViewType; onCreateViewHolder builds a TextView for TYPE_TITLE and a
     * LayoutPreview for anything else.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_LAYOUT = 1;

    private final Context context;
    /** Adapter rows: an Integer photo count for a title, a Template for a layout. */
    private final List<Object> rows = new ArrayList<>();

    public ShopLayoutAdapter(Context context) {
        this.context = context;
    }

    public void setTemplates(List<Template> templates) {
        rows.clear();
        // Starts at 0 so the first template always gets a title, unless its own count is 0.
        int group = 0;
        for (Template template : templates) {
            int count = template.getPhotoCount();
            // A title is added whenever the count differs from the previous template's, so counts
            // 1,1,2,1 produce titles 1, 2 and then a second 1; grouping relies on the input order.
            if (count != group) {
                group = count;
                rows.add(count);
            }
            rows.add(template);
        }
        notifyDataSetChanged();
    }

    /**
     * Bounds-checked, so a position outside the list counts as a layout row instead of throwing.
     */
    public boolean isHeader(int position) {
        return position >= 0 && position < rows.size() && rows.get(position) instanceof Integer;
    }

    public boolean isTitle(int position) {
        return isHeader(position);
    }

    /** The group (photo count, from 1) the row at position belongs to; 0 before any row. */
    public int getGroupIndex(int position) {
        // Walks back from position, clamped to the last row, to the nearest title; rows [1, T, T,
        // 2, T] give 2 for position 4 and 1 for position 2. An empty list or a negative position
        // returns 0.
        for (int i = Math.min(position, rows.size() - 1); i >= 0; i--) {
            if (rows.get(i) instanceof Integer) {
                return (Integer) rows.get(i);
            }
        }
        return 0;
    }

    /** Position of the title of group (counted from 1), or 0 when there is no such group. */
    public int getGroupPosition(int group) {
        // Returns the first title equal to group; a missing group also returns 0, the same value
        // as the position of a title in the first row.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof Integer && (Integer) rows.get(i) == group) {
                return i;
            }
        }
        return 0;
    }

    public int getGroupStartPosition(int group) {
        return getGroupPosition(group);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_TITLE : TYPE_LAYOUT;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Converts dp to pixels with the screen density, rounded; 8dp at density 2.75 gives 22px.
     */
    private int dp(float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(Color.DKGRAY);
            title.setPadding(dp(4), dp(12), dp(4), dp(4));
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = title;
        } else {
            LayoutPreview preview = new LayoutPreview(context);
            // Row height is a quarter of the parent width minus 8dp, using the screen width before
            // the parent is measured; a 1080px parent at density 3 gives 270 - 24 = 246px.
            int side = (parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels) / 4 - dp(8);
            preview.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            view = preview;
        }
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; binding reaches the
        // view through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Integer) {
            ((TextView) holder.itemView).setText(context.getString(R.string.photo_layout_count, String.valueOf(row)));
        } else {
            ((LayoutPreview) holder.itemView).setTemplate((Template) row);
        }
    }

    /** Draws a layout's cells as grey blocks on white. */
    private static final class LayoutPreview extends View {

        private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private Template template;

        LayoutPreview(Context context) {
            super(context);
            cellPaint.setColor(Color.rgb(200, 200, 200));
            setBackgroundColor(Color.WHITE);
        }

        void setTemplate(Template template) {
            this.template = template;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A preview bound to no template draws only its white background.
            if (template == null) {
                return;
            }
            // Cells are placed in a centred square of the smaller view side, and template edges
            // are multiplied by that side, so the sketch keeps its proportions in a non-square
            // row.
            float side = Math.min(getWidth(), getHeight());
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            // Each cell is inset by 3% of the side on every edge, and the same value rounds the
            // corners; side 200 gives a 6px inset, so two touching cells show a 12px gap.
            float gap = side * 0.03f;
            for (LayoutInfo info : template.getLayoutInfo()) {
                rect.set(left + info.getLeft() * side + gap, top + info.getTop() * side + gap,
                        left + info.getRight() * side - gap, top + info.getBottom() * side - gap);
                canvas.drawRoundRect(rect, gap, gap, cellPaint);
            }
        }
    }
}
