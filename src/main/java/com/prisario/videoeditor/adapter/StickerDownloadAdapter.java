/*
 * Shows sticker paths (Strings) in two view types. Paths ending in ".pag" go to
 * MyPagStickerViewHolder, which plays them as PAG animations. All other paths go to
 * MyStickerViewHolder, which loads through a Fresco SimpleDraweeView when
 * VideoThemeConfig.needsLegacyStorage() is true and through Glide otherwise. Listeners are copied
 * into each holder when it is created, so setItemListener and setListener must be called before
 * holders exist. Notifying with REFRESH_PAYLOAD rebinds a holder's current path, and
 * onViewRecycled drops the Fresco controller in legacy mode.
 */
package com.prisario.videoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.imagecache.MemoryPolicy;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.List;

import com.facebook.drawee.interfaces.DraweeController;

import org.libpag.PAGImageView;

import photo.music.video.maker.slideshow.R;

import app.dimen.VideoThemeConfig;

public class StickerDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List stickers;
    private StickerItemListener itemListener;
    private ConfigHolder stickerListener;
    private Context context;
    /**
     * Callers pass this payload to notifyItemChanged so that holders rebind their stored path
     * instead of the item at the position.
     */
    public static String REFRESH_PAYLOAD = "refresh_render";

    /**
     * Read once from MemoryPolicy.isLowMemory() when the adapter is constructed.
     */
    public final boolean useNewRenderer = MemoryPolicy.isLowMemory();

    public StickerDownloadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws everything; null yields zero items.
     */
    public void setStickers(List stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    public void setListener(ConfigHolder listener) {
        this.stickerListener = listener;
    }

    public void setItemListener(StickerItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The suffix check is case-sensitive. Example: "a/b.pag" gives type 0, while "a/b.PAG" and
        // "a/b.webp" give type 1.
        String named = (String) stickers.get(position);
        if (named.endsWith(".pag")) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (stickers == null || stickers.isEmpty()) {
            return;
        }
        // A refresh payload rebinds from the holder's own path, so the current list contents are
        // not read.
        if (payloads.contains(REFRESH_PAYLOAD)) {
            if (holder instanceof MyPagStickerViewHolder) {
                ((MyPagStickerViewHolder) holder).refresh();
            }
            if (holder instanceof MyStickerViewHolder) {
                ((MyStickerViewHolder) holder).refresh();
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both branches hand the holder the listeners current at this moment; changing them later
        // does not reach holders already made.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pag_sticker_layout, parent, false);
            MyPagStickerViewHolder viewHolder = new MyPagStickerViewHolder(view);
            viewHolder.listener = itemListener;
            viewHolder.stickerListener = stickerListener;
            return viewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_layout, parent, false);
            MyStickerViewHolder viewHolder = new MyStickerViewHolder(view);
            viewHolder.listener = itemListener;
            viewHolder.stickerListener = stickerListener;
            return viewHolder;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        VideoThemeConfig config = VideoThemeConfig.INSTANCE;
        // Only in legacy mode, a recycled image holder has its controller cleared on the view and
        // in the holder.
        if (config.needsLegacyStorage()) {
            if (holder instanceof MyStickerViewHolder) {
                MyStickerViewHolder viewHolder = (MyStickerViewHolder) holder;
                ((SimpleDraweeView) viewHolder.image).setController(null);
                viewHolder.controller = null;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped once the hosting Activity is destroyed.
        if (this.context instanceof Activity && ((Activity) this.context).isDestroyed()) {
            return;
        }
        if (holder instanceof MyStickerViewHolder) {
            MyStickerViewHolder viewHolder = (MyStickerViewHolder) holder;
            // Any holder that is not a MyStickerViewHolder is treated as a PAG holder, which
            // matches the two view types from getItemViewType.
            viewHolder.bindSticker((String) stickers.get(position));
        } else {
            MyPagStickerViewHolder viewHolder = (MyPagStickerViewHolder) holder;
            viewHolder.bindPath((String) stickers.get(position));
        }
    }

    public static class MyStickerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        private StickerItemListener listener;
        private ConfigHolder stickerListener;
        private String path;
        DraweeController controller = null;

        public MyStickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_img);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStickerClick(path);
                    }
                }
            });
        }

        protected void refresh() {
            bindSticker(this.path);
        }

        /**
         * The path is stored first so that refresh and the click handler use the latest bound
         * value.
         */
        protected void bindSticker(String path) {
            this.path = path;
            VideoThemeConfig config = VideoThemeConfig.INSTANCE;

            if (config.needsLegacyStorage()) {
                String encodedPath;
                String filePath = this.path;
                String prefix = filePath.substring(0, filePath.lastIndexOf("/"));
                String suffix = filePath.substring(filePath.lastIndexOf("/") + 1);
                String encodedSuffix = Uri.encode(suffix);
                encodedPath = prefix + "/" + encodedSuffix;
                Uri uri;
                // A path starting with the file separator is turned into a file URI from the
                // unencoded path; anything else is parsed from the encoded string.
                if (encodedPath.startsWith(File.separator)) {
                    File file = new File(filePath);
                    uri = Uri.fromFile(file);
                } else {
                    uri = Uri.parse(encodedPath);
                }
                // Builds a controller from the builder returned by
                // stickerListener.getPrimaryConfig(). It passes the view's current controller as
                // the old one and uses decode options from getSecondaryConfig(). stickerListener
                // must be set in this mode.
                this.controller = stickerListener.getPrimaryConfig().setOldController(((SimpleDraweeView) image).getController()).setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(stickerListener.getSecondaryConfig()).build()).build();
                DraweeController controller = this.controller;
                ((SimpleDraweeView) image).setController(controller);
            } else {
                // Outside legacy mode Glide loads the raw path straight into the view.
                Glide.with(image).load(path).into(image);
            }
        }
    }

    public static class MyPagStickerViewHolder extends RecyclerView.ViewHolder {

        PAGImageView image;
        private StickerItemListener listener;
        private ConfigHolder stickerListener;
        private String path;

        public MyPagStickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_img);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStickerClick(path);
                    }
                }
            });
        }

        protected void refresh() {
            bindPath(this.path);
        }

        /**
         * Sets the path, repeat count and play on every bind and refresh, so a rebound holder
         * starts playing the new file.
         */
        protected void bindPath(String path) {
            this.path = path;
            image.setPath(path);
            image.setRepeatCount(-1);
            image.play();
        }
    }

    public interface StickerItemListener {
        void onStickerClick(String path);
    }
}
