/*
 * Binds the item_music_album layout. inflate creates the view tree and passes its root to bind,
 * which finds three required children (a ShapeableImageView and two AppCompatTextViews) by ID and
 * builds the binding through the private constructor. If any child is missing, bind throws a
 * NullPointerException naming that view's resource. The LinearLayout root is exposed through
 * getRoot.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import photo.music.video.maker.slideshow.R;

public final class ItemMusicAlbumBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * This field is found under R.id.music_album, so its name does not follow its ID.
     */
    @NonNull
    public final ShapeableImageView albumCover;

    @NonNull
    public final AppCompatTextView albumCount;

    @NonNull
    public final AppCompatTextView albumName;

    private ItemMusicAlbumBinding(@NonNull LinearLayout rootLayout,
        @NonNull ShapeableImageView albumCover, @NonNull AppCompatTextView albumCount,
        @NonNull AppCompatTextView albumName) {
        this.rootLayout = rootLayout;
        this.albumCover = albumCover;
        this.albumCount = albumCount;
        this.albumName = albumName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemMusicAlbumBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root itself, which bind expects. When
        // attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_music_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMusicAlbumBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, after a break, it names the view that could
        // not be found.
        int id;
        missingId: {
            id = R.id.music_album;
            // A null result from findChildViewById means no view under rootView has this ID; it is
            // treated as fatal.
            ShapeableImageView albumCover = ViewBindings.findChildViewById(rootView, id);
            if (albumCover == null) {
                break missingId;
            }

            id = R.id.music_album_count;
            AppCompatTextView albumCount = ViewBindings.findChildViewById(rootView, id);
            if (albumCount == null) {
                break missingId;
            }

            id = R.id.music_album_name;
            AppCompatTextView albumName = ViewBindings.findChildViewById(rootView, id);
            if (albumName == null) {
                break missingId;
            }

            // This line is reached only when all three lookups succeed. The cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ItemMusicAlbumBinding((LinearLayout) rootView, albumCover, albumCount,
                albumName);
        }
        // Lookups stop at the first miss. For example, if music_album_count is absent,
        // music_album_name is never checked and only the former appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
