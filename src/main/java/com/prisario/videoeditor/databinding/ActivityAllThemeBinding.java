/*
 * Wraps the views of the activity_all_theme layout in one object with a typed field for each child
 * the code needs. The inflate overloads build the view tree and hand it to bind. bind looks up
 * each required child by id in a fixed order and stops at the first one it cannot find. Because
 * the lookup id is kept in a shared local, the exception that follows names exactly the view that
 * is missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import photo.music.video.maker.slideshow.R;

/**
 * All fields are set once in the private constructor, so a binding either has every view or is
 * never created.
 */
public final class ActivityAllThemeBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Space actionBarMarginTop;

    @NonNull
    public final AppCompatImageView ivDownload;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final RecyclerView themeRecyclerview;

    @NonNull
    public final ViewPager themeViewpager;

    @NonNull
    public final Toolbar toolbar;

    private ActivityAllThemeBinding(@NonNull ConstraintLayout rootView, @NonNull Space actionBarMarginTop,
            @NonNull AppCompatImageView ivDownload, @NonNull LinearLayout layoutTitle,
            @NonNull RecyclerView themeRecyclerview, @NonNull ViewPager themeViewpager,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.actionBarMarginTop = actionBarMarginTop;
        this.ivDownload = ivDownload;
        this.layoutTitle = layoutTitle;
        this.themeRecyclerview = themeRecyclerview;
        this.themeViewpager = themeViewpager;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAllThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the inflated root is not attached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAllThemeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; attaching is done by the addView below. When
        // attachToParent is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.activity_all_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAllThemeBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id still holding the id of the missing
        // view, which is then used to build the error message.
        missingId: {
            id = R.id.action_bar_margin_top;
            Space actionBarMarginTop = (Space) rootView.findViewById(id);
            if (actionBarMarginTop == null) {
                break missingId;
            }

            id = R.id.iv_download;
            AppCompatImageView ivDownload = (AppCompatImageView) rootView.findViewById(id);
            if (ivDownload == null) {
                break missingId;
            }

            id = R.id.layout_title;
            LinearLayout layoutTitle = (LinearLayout) rootView.findViewById(id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.theme_recyclerview;
            RecyclerView themeRecyclerview = (RecyclerView) rootView.findViewById(id);
            if (themeRecyclerview == null) {
                break missingId;
            }

            id = R.id.theme_viewpager;
            ViewPager themeViewpager = (ViewPager) rootView.findViewById(id);
            if (themeViewpager == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a root of another type throws
            // ClassCastException instead of the missing-view error.
            return new ActivityAllThemeBinding((ConstraintLayout) rootView, actionBarMarginTop,
                    ivDownload, layoutTitle, themeRecyclerview, themeViewpager, toolbar);
        }
        // Reached only through a break, so id is the first id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
