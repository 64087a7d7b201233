/*
 * Holds typed references to the views of the fragment_draft_or_work_pvt layout, whose root is a
 * NestedScrollView. inflate builds the view tree without attaching it, adds it to the parent
 * itself when asked, then hands the root to bind. bind looks up five child views by resource id in
 * a fixed order and throws on the first one it cannot find, so it never returns a partial binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentDraftOrWorkPvtBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final ImageView imgNoData;

    @NonNull
    public final NestScrollVerticalRecyclerView recycler;

    @NonNull
    public final TextView rlCreateNow;

    @NonNull
    public final LinearLayout rlNoData;

    @NonNull
    public final TextView txtNoData;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so none of the fields is
     * ever null.
     */
    private FragmentDraftOrWorkPvtBinding(@NonNull NestedScrollView root,
                                          @NonNull ImageView imgNoData,
                                          @NonNull NestScrollVerticalRecyclerView recycler,
                                          @NonNull TextView rlCreateNow,
                                          @NonNull LinearLayout rlNoData,
                                          @NonNull TextView txtNoData) {
        this.root = root;
        this.imgNoData = imgNoData;
        this.recycler = recycler;
        this.rlCreateNow = rlCreateNow;
        this.rlNoData = rlNoData;
        this.txtNoData = txtNoData;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * When attachToRoot is true, parent must be non-null because it is dereferenced directly.
     */
    @NonNull
    public static FragmentDraftOrWorkPvtBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToRoot) {
        // Passing false keeps the inflater from attaching; parent, if given, still supplies layout
        // parameters for the root.
        View rootView = inflater.inflate(R.layout.fragment_draft_or_work_pvt, parent, false);
        if (attachToRoot) { parent.addView(rootView); }
        return bind(rootView);
    }

    @NonNull
    public static FragmentDraftOrWorkPvtBinding bind(@NonNull View rootView) {
        // id always holds the resource id of the lookup in progress, so after a break it names the
        // view that was missing.
        int id;
        // Breaking out of this block reports the id of the first missing view
        missingId: {
            id = R.id.img_no_data;
            ImageView imgNoData = ViewBindings.findChildViewById(rootView, id);
            if (imgNoData == null) break missingId;

            id = R.id.recycler;
            NestScrollVerticalRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) break missingId;

            id = R.id.rl_create_now;
            TextView rlCreateNow = ViewBindings.findChildViewById(rootView, id);
            if (rlCreateNow == null) break missingId;

            id = R.id.rl_no_data;
            LinearLayout rlNoData = ViewBindings.findChildViewById(rootView, id);
            if (rlNoData == null) break missingId;

            id = R.id.txt_no_data;
            TextView txtNoData = ViewBindings.findChildViewById(rootView, id);
            if (txtNoData == null) break missingId;

            // The cast requires the layout root to be a NestedScrollView; any other root type
            // throws ClassCastException here.
            return new FragmentDraftOrWorkPvtBinding((NestedScrollView) rootView, imgNoData, recycler, rlCreateNow, rlNoData, txtNoData);
        }
        // getResourceName turns the numeric id into its full resource name; for example, a failed
        // recycler lookup gives a name ending in id/recycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
