/*
 * Builds one page of the template pager as a bare RecyclerView with a three-column grid, which
 * becomes the page's rootView in the constructor. The inner adapter reads the shared templates
 * list for every cell. It creates portrait image cells sized from the parent's width, loads each
 * preview by URL or by file path, and on a tap posts a TemplateHolder for that cell's template
 * through MainThreadPoster.
 */
package com.prisario.photoeditor.ui.template.page;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.TemplateBean.Template;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

import app.model.holder.TemplateHolder;
import mainthread.MainThreadPoster;

/**
 * One tab of the template pager: the previews of its templates in a grid; tapping one posts it
 * (as a TemplateHolder event) to whoever applies templates.
 */
public class TemplateListPage extends BasePage {

    private static final int COLUMNS = 3;
    /**
     * This is the same list object the caller passed, with no copy made; grid positions are
     * indices into it.
     */
    private final List<Template> templates;

    public TemplateListPage(BaseActivity activity, List<Template> templates) {
        super(activity);
        this.templates = templates;
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        recyclerView.setAdapter(new TemplateAdapter());
        rootView = recyclerView;
    }

    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Cell width is the parent's width split into COLUMNS, falling back to the screen
            // width while the parent still measures 0. For example, 1080 px gives cells 360 px
            // wide and 360*4/3 = 480 px tall.
            int width = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS
                    : parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            // Posters are portrait, 3:4.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 4 / 3));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 4 dp of padding in pixels, for example 12 px at density 3, rounded to the nearest
            // pixel.
            int pad = Math.round(4 * parent.getResources().getDisplayMetrics().density);
            imageView.setPadding(pad, pad, pad, pad);
            // a light ground shows the cell while its preview loads
            imageView.setBackgroundColor(0xFFE0E0E0);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Template template = templates.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            String preview = template.getPreview();
            // A preview starting with "http" is fetched as a URL and any other non-null string is
            // treated as a file path. A null preview starts no load.
            if (preview != null && preview.startsWith("http")) {
                ImageLoader.loadUrl(activity, preview, imageView);
            } else if (preview != null) {
                ImageLoader.loadFile(activity, preview, imageView);
            }
            // The position is read when the tap happens rather than captured at bind time, so the
            // posted template is the one the cell holds at that moment.
            imageView.setOnClickListener(v -> MainThreadPoster.getInstance()
                    .post(new TemplateHolder(templates.get(holder.getBindingAdapterPosition()))));
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }
    }
}
