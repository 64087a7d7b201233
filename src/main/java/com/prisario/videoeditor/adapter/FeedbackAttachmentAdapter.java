/*
 * Lists feedback attachments as image tiles with a remove button, followed by a single add tile
 * while there are fewer than five attachments. setItems copies the caller's Uris into an internal
 * list and adds the Uri.EMPTY placeholder before passing that list to the base adapter. Each
 * holder checks for the placeholder by identity to decide whether to show the image or the add
 * button.
 */
package com.prisario.videoeditor.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import theme.ThemeProvider;
import theme.ThemeStyle;

import com.prisario.videoeditor.utils.DensityUtils;
import utils.DrawableFactory;

public class FeedbackAttachmentAdapter extends BaseItemAdapter<Uri, FeedbackAttachmentAdapter.FeedbackAttachmentHolder> {

    /**
     * Uri.EMPTY is a single shared instance, so bindData can recognise it with ==.
     */
    public static final Uri emptyPlaceholder = Uri.EMPTY;
    /**
     * Owned by the adapter; each setItems call rebuilds it from the caller's list.
     */
    private final List<Uri> attachments = new ArrayList<>();

    public FeedbackAttachmentAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public void setItems(List<Uri> items) {
        // Cleared first so repeated calls do not keep old entries or stack up placeholders.
        attachments.clear();
        if (items != null) {
            attachments.addAll(items);
        }
        // With 3 Uris the list becomes 4 rows with the add tile last; with 5 or more no tile is
        // added, and the list is not cut down to 5.
        if (attachments.size() < 5) {
            attachments.add(emptyPlaceholder);
        }
        super.setItems(attachments);
    }

    @Override
    public FeedbackAttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedbackAttachmentHolder(this, inflater.inflate(R.layout.activity_feedback_attachment_item, parent, false));
    }

    public static class FeedbackAttachmentHolder extends BaseItemAdapter.BaseItemHolder<Uri> {
        private final ImageView imageView;
        private final View removeButton;
        private final View addButton;

        public FeedbackAttachmentHolder(BaseItemAdapter<?, ?> adapter, View itemView) {
            super(adapter, itemView);
            imageView = itemView.findViewById(R.id.item_image);
            removeButton = itemView.findViewById(R.id.item_remove);
            addButton = itemView.findViewById(R.id.item_add);

            // Clicks on the row itself are removed; only the remove and add buttons send clicks to
            // this holder.
            itemView.setOnClickListener(null);
            removeButton.setOnClickListener(this);
            addButton.setOnClickListener(this);

            // 6 dp converted to pixels for this device, passed to createBackground together with
            // two translucent colors picked by night mode.
            int dp6 = DensityUtils.dpToPx(itemView.getContext(), 6.0f);
            final ThemeStyle themeStyle = ThemeProvider.getInstance().getStyle();
            addButton.setBackground(DrawableFactory.createBackground(themeStyle.isNight() ? 0x1A000000 : 0x1AFFFFFF, themeStyle.isNight() ? 0x26000000 : 0x33FFFFFF, dp6));
        }

        @Override
        public void bindData(Uri data) {
            // Only the placeholder shows the add button; every other Uri is loaded into the image
            // with a remove button.
            if (data == emptyPlaceholder) {
                imageView.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            } else {
                Glide.with(imageView.getContext()).load(data).into(imageView);
                imageView.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void refreshState() {
        }
    }

}
