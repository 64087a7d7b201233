/*
 * Binds the fragment_edit_filter layout, whose root is a FrameLayout, to nineteen typed child
 * references: a media preview, a clip list, a tab layout, a seek bar, a toolbar, and several
 * buttons, containers and text views. inflate creates the tree detached, attaches it to the parent
 * only on request, and then calls bind, which resolves each child by resource id in a fixed order.
 * The first id that resolves to nothing aborts binding with a NullPointerException naming that id,
 * so a returned binding has all nineteen fields set.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;

import photo.music.video.maker.slideshow.R;

public final class FragmentEditFilterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    /**
     * Declared first but looked up by the id fl_containner and passed seventh to the constructor;
     * renaming that id in the layout means the lookup in bind must change too.
     */
    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final AppCompatImageView btSave;

    @NonNull
    public final RecyclerView clipRecycler;

    @NonNull
    public final RelativeLayout contentTitle;

    @NonNull
    public final Toolbar customToolbarLayout;

    @NonNull
    public final LinearLayout dragView;

    @NonNull
    public final MediaPreviewView filterMediaPreview;

    @NonNull
    public final AppCompatImageView imageDirect;

    @NonNull
    public final AppCompatImageView ivFilterNone;

    /**
     * Looked up by the id ll_strenth_bar; the field name and the id are spelled differently, so
     * search by the id when tracing this view in the layout.
     */
    @NonNull
    public final LinearLayout llStrengthBar;

    @NonNull
    public final AppCompatImageView play;

    @NonNull
    public final LinearLayout rlTop;

    @NonNull
    public final RelativeLayout rlVideo;

    @NonNull
    public final MyAudioSeekBar sbFilter;

    @NonNull
    public final AppCompatImageView setting;

    /**
     * Looked up by the id slideuppannel, spelled differently from this field.
     */
    @NonNull
    public final CoordinatorLayout slideUpPanel;

    /**
     * Typed as ToastDisableTabLayout, so the element under the id tablayout must be that class or
     * a subclass.
     */
    @NonNull
    public final ToastDisableTabLayout tabLayout;

    @NonNull
    public final TextView textNum;

    @NonNull
    public final TextView tvFilterProgress;

    /**
     * Parameters follow the lookup order in bind, not the field order. Five are
     * AppCompatImageView, three LinearLayout, two RelativeLayout and two TextView, so swapping two
     * of the same type at the call site compiles but wires the wrong view to a field.
     */
    private FragmentEditFilterBinding(@NonNull FrameLayout root,
                                      @NonNull AppCompatImageView btSave,
                                      @NonNull RecyclerView clipRecycler,
                                      @NonNull RelativeLayout contentTitle,
                                      @NonNull Toolbar customToolbarLayout,
                                      @NonNull LinearLayout dragView,
                                      @NonNull MediaPreviewView filterMediaPreview,
                                      @NonNull FrameLayout flContainer,
                                      @NonNull AppCompatImageView imageDirect,
                                      @NonNull AppCompatImageView ivFilterNone,
                                      @NonNull LinearLayout llStrengthBar,
                                      @NonNull AppCompatImageView play,
                                      @NonNull LinearLayout rlTop,
                                      @NonNull RelativeLayout rlVideo,
                                      @NonNull MyAudioSeekBar sbFilter,
                                      @NonNull AppCompatImageView setting,
                                      @NonNull CoordinatorLayout slideUpPanel,
                                      @NonNull ToastDisableTabLayout tabLayout,
                                      @NonNull TextView textNum,
                                      @NonNull TextView tvFilterProgress) {
        this.root = root;
        this.btSave = btSave;
        this.clipRecycler = clipRecycler;
        this.contentTitle = contentTitle;
        this.customToolbarLayout = customToolbarLayout;
        this.dragView = dragView;
        this.filterMediaPreview = filterMediaPreview;
        this.flContainer = flContainer;
        this.imageDirect = imageDirect;
        this.ivFilterNone = ivFilterNone;
        this.llStrengthBar = llStrengthBar;
        this.play = play;
        this.rlTop = rlTop;
        this.rlVideo = rlVideo;
        this.sbFilter = sbFilter;
        this.setting = setting;
        this.slideUpPanel = slideUpPanel;
        this.tabLayout = tabLayout;
        this.textNum = textNum;
        this.tvFilterProgress = tvFilterProgress;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentEditFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller is responsible for adding
        // getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToRoot) {
        // false is passed even when attachToRoot is true, so bind always receives the layout root
        // itself rather than the parent that an attaching inflate would return.
        View rootView = inflater.inflate(R.layout.fragment_edit_filter, parent, false);
        // A null parent with attachToRoot true throws here, so that combination must not be used.
        if (attachToRoot) { parent.addView(rootView); }
        return bind(rootView);
    }

    @NonNull
    public static FragmentEditFilterBinding bind(@NonNull View rootView) {
        // Tracks the id currently being resolved; the code after the labeled block relies on it to
        // report which view was missing.
        int id;
        // Breaking out of this block reports the id of the first missing view
        missingId: {
            // Lookups run bt_save, clip_recycler, content_title and onward to tv_filter_progress;
            // only the first absent id is reported, even if several are missing.
            id = R.id.bt_save;
            AppCompatImageView btSave = ViewBindings.findChildViewById(rootView, id);
            if (btSave == null) break missingId;

            id = R.id.clip_recycler;
            RecyclerView clipRecycler = ViewBindings.findChildViewById(rootView, id);
            if (clipRecycler == null) break missingId;

            id = R.id.content_title;
            RelativeLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
            if (contentTitle == null) break missingId;

            id = R.id.custom_toolbar_layout;
            Toolbar customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (customToolbarLayout == null) break missingId;

            id = R.id.drag_view;
            LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
            if (dragView == null) break missingId;

            id = R.id.filter_media_preview;
            // MediaPreviewView comes from the media SDK package; the generic lookup casts to it at
            // this assignment, so a different view class under this id throws ClassCastException.
            MediaPreviewView filterMediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (filterMediaPreview == null) break missingId;

            id = R.id.fl_containner;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) break missingId;

            id = R.id.image_direct;
            AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, id);
            if (imageDirect == null) break missingId;

            id = R.id.iv_filter_none;
            AppCompatImageView ivFilterNone = ViewBindings.findChildViewById(rootView, id);
            if (ivFilterNone == null) break missingId;

            id = R.id.ll_strenth_bar;
            LinearLayout llStrengthBar = ViewBindings.findChildViewById(rootView, id);
            if (llStrengthBar == null) break missingId;

            id = R.id.play;
            AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) break missingId;

            id = R.id.rl_top;
            LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) break missingId;

            id = R.id.rl_video;
            RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlVideo == null) break missingId;

            id = R.id.sb_filter;
            MyAudioSeekBar sbFilter = ViewBindings.findChildViewById(rootView, id);
            if (sbFilter == null) break missingId;

            id = R.id.setting;
            AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) break missingId;

            id = R.id.slideuppannel;
            CoordinatorLayout slideUpPanel = ViewBindings.findChildViewById(rootView, id);
            if (slideUpPanel == null) break missingId;

            id = R.id.tablayout;
            ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) break missingId;

            id = R.id.text_num;
            TextView textNum = ViewBindings.findChildViewById(rootView, id);
            if (textNum == null) break missingId;

            id = R.id.tv_filter_progress;
            TextView tvFilterProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterProgress == null) break missingId;

            // The root must be a FrameLayout for this cast to succeed; arguments are positional
            // and must match the constructor order.
            return new FragmentEditFilterBinding((FrameLayout) rootView, btSave, clipRecycler, contentTitle, customToolbarLayout, dragView, filterMediaPreview, flContainer, imageDirect, ivFilterNone, llStrengthBar, play, rlTop, rlVideo, sbFilter, setting, slideUpPanel, tabLayout, textNum, tvFilterProgress);
        }
        // getResourceName converts the int id back to its resource name, so a missing play view
        // yields a message ending in id/play.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
