/*
 * A vertical layout that inflates a toolbar template and installs it as an activity's support
 * action bar. onFinishInflate takes child 0 as a Space for the status-bar gap and child 1 as the
 * Toolbar, and blanks the Toolbar's own title in favor of a TextView inside it, so the template
 * must keep that child order. Every init method ends in initToolbar, which sizes the space, sets
 * the title, installs the toolbar, and attaches the navigation click handler when an icon is
 * given. The back variants call the activity's onBackPressed.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.utils.ScreenUtils;

import photo.music.video.maker.slideshow.R;

public class CustomToolbarLayout extends LinearLayout {

	private Space spaceView;
	private Toolbar toolbar;
	private TextView titleView;

	/**
	 * Set in initToolbar; until then setSubTitle writes to the Toolbar directly.
	 */
	private ActionBar actionBar;


	public CustomToolbarLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomToolbarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.layout_custom_toolbar, this);
	}

	/**
	 * Gives the space the status bar's height when asked, and zero height otherwise; a null view
	 * is ignored.
	 */
	public static void setStatusBarSpace(View spaceView, boolean isStatusBarSpace) {
		//noinspection all
		LinearLayout.LayoutParams layoutParams = isStatusBarSpace && spaceView != null ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(spaceView.getContext()))
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		if (spaceView != null) spaceView.setLayoutParams(layoutParams);
	}

	public void initWithBackTitleRes(final BaseActivity activity, int titleRes) {
		initWithBackTitle(activity, activity.getString(titleRes));
	}

	public void initWithBackTitle(final BaseActivity activity, String title) {
		initWithClickListener(activity, title, R.drawable.vector_back_theme, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	public void initWithBackIcon(final BaseActivity activity, String title, int navigationIcon) {
		initWithClickListener(activity, title, navigationIcon, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	public void initWithClickListener(BaseActivity activity, String title, int resId, OnClickListener listener) {
		// Defaults to no status-bar space.
		initWithClickListenerAndFlag(activity, title, resId, listener, false);
	}

	public void initWithClickListenerAndFlag(BaseActivity activity, String title, int resId, OnClickListener listener, boolean isStatusBarSpace) {
		// Defaults to the normal title color.
		initToolbar(activity, title, resId, listener, isStatusBarSpace, false);
	}

	/**
	 * Must run after inflation, because it uses the views found in onFinishInflate.
	 */
	public void initToolbar(BaseActivity activity, String title, int resId, OnClickListener listener, boolean isStatusBarSpace, boolean reverseColor) {
		setStatusBarSpace(spaceView, isStatusBarSpace);
		titleView.setText(title);
		// setSupportActionBar must come before getSupportActionBar so that actionBar refers to
		// this toolbar.
		activity.setSupportActionBar(toolbar);
		actionBar = activity.getSupportActionBar();
		// With resId 0 no navigation icon or listener is set, and the reversed title color is
		// applied only when an icon is given.
		if (resId != 0) {
			toolbar.setNavigationIcon(resId);
			toolbar.setNavigationOnClickListener(listener);
			if (reverseColor) {
				titleView.setTextColor(getResources().getColor(R.color.text_color_reverse));
			}
		}
	}

	public void initReverseTitleRes(final BaseActivity activity, int titleRes) {
		initReverseTitle(activity, activity.getString(titleRes));
	}

	public TextView getTitleTextView() {
		return titleView;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public void initReverseTitle(final BaseActivity activity, String title) {
		// Reversed back icon, no status-bar space, and the reversed title text color.
		initToolbar(activity, title, R.drawable.vector_back_theme_reverse, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		}, false, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		spaceView = (Space) getChildAt(0);
		toolbar = (Toolbar) getChildAt(1);
		// The title view is looked up by an id from the androidx.media resources, so the template
		// must contain a view with that id.
		titleView = toolbar.findViewById(androidx.media.R.id.title);
		// Blanks the Toolbar's built-in title so that only titleView shows text.
		toolbar.setTitle("");
	}

	public void setSubTitle(String title) {
		if (null != actionBar) {
			actionBar.setSubtitle(title);
		} else {
			toolbar.setSubtitle(title);
		}

	}

	public void setTitle(String title) {
		// Updates only the custom TextView, not the action bar title.
		titleView.setText(title);
	}
}
