/*
 * Shows a gift as a dialog whose content comes from a GiftTemplate, and tracks the visible
 * instance in the static current field. showGift builds a template from an entity; showTemplate
 * constructs, registers and shows the dialog, and on failure clears current and still runs the
 * dismiss action. Configuration changes rebuild the template view for the new orientation and
 * resize the window. The dismiss action runs at most once, whether the dialog closes through
 * dismissCurrent or onDismiss.
 */
package prinolia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import configlistener.OnConfigurationChangeListener;

import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import gifttemplate.GiftTemplate;

import app.ids.DrawableIds;

import dialogstate.DialogTracker;

import admanager.AdManager;

import common.ScreenUtils;
import systembar.StatusBarUtils;

import giftstats.GiftStats;

import app.util2.DebugLog;

public class GiftDisplayDialog extends Dialog implements DialogInterface.OnDismissListener, OnConfigurationChangeListener, DialogInterface.OnShowListener {
	private boolean fullscreen;
	private final GiftTemplate template;
	private final ConfigurationFrameLayout container;
	private Runnable onDismissAction;
	/**
	 * Set by showTemplate or onShow; cleared by dismissCurrent or by the same dialog's onDismiss.
	 */
	private static GiftDisplayDialog current;

	public GiftDisplayDialog(Context context, GiftTemplate model, Runnable dismissAction) {
		super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
		this.fullscreen = false;
		this.onDismissAction = dismissAction;
		this.template = model;
		this.container = new ConfigurationFrameLayout(context);
		this.container.setOnConfigurationChangeListener(this);

		// Read once per dialog; show() also uses it to toggle focusability.
		this.fullscreen = AdManager.getInstance().getConfig().isFullScreen();
		if (this.fullscreen){
			StatusBarUtils.setFullScreen(getWindow());
		}
		// Builds the first template view for the current orientation before setContentView.
		onConfigurationChange(context.getResources().getConfiguration());
		setContentView(container);
		setOnDismissListener(this);
		setOnShowListener(this);
		GiftStats.onDialogCreated(context,0,0);
	}

	public static void dismissCurrent() {
		if (current == null) return;
		// The action runs before dismiss and is then nulled, so the onDismiss callback that
		// follows won't run it again.
		current.runDismissAction();
		try {
			current.dismiss();
			current = null;
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}

	private void runDismissAction() {
		Runnable onDismiss = this.onDismissAction;
		if (onDismiss != null) {
			onDismiss.run();
			// Clearing the field after running makes the action one-shot.
			this.onDismissAction = null;
		}
	}

	public static boolean isCurrentShowing() {
		try {
			// Any exception from isShowing is swallowed and read as not showing.
			return (current != null) && current.isShowing();
		} catch (Exception ignored) {
		}
		return false;
	}

	private void applyWindowLayout(Window window) {
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = ScreenUtils.widthOf(getContext(), 0.9f);
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.horizontalMargin = 0;
		layoutParams.dimAmount = 0.5f;
		window.setAttributes(layoutParams);
		window.setBackgroundDrawableResource(DrawableIds.dialogBackground);
	}

	public static void showGift(Context context, GiftEntity entity, Runnable dismissAction) {
		showTemplate(context, gifttemplate.GiftTemplates.create(context, entity), dismissAction);
	}

	public static void showTemplate(Context context, GiftTemplate model, Runnable dismissAction) {
		if (context == null) return;
		GiftDisplayDialog dialog = null;
		try {
			dialog = new GiftDisplayDialog(context, model, dismissAction);
			// Setting current before show() matters: onShow only fills an empty slot, so this
			// dialog stays registered.
			current = dialog;
			current.show();

			DialogTracker.record(1);
		} catch (Exception e) {
			DebugLog.error("GiftDisplayDialog",e);
			// Resets current only if it still names the failed dialog.
			if (dialog != null && current == dialog) {
				current = null;
			}
			// The caller's action runs even when showing fails.
			if (dismissAction != null){
				dismissAction.run();
			}
		}
	}

	@Override
	public void onConfigurationChange(Configuration newConfig) {
		if (getWindow() == null) return;
		container.removeAllViews();
		// Old views are removed first so the container holds a single template view, built for
		// landscape or portrait from the new configuration.
		View templateView = this.template.createView(ScreenUtils.isLandscape(newConfig));
		container.addView(templateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = ScreenUtils.widthFor(getContext(), newConfig, 0.9f);
			window.setAttributes(layoutParams);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		DialogTracker.onDismissed();
		// Only clears the slot if it still refers to this dialog, so a newer dialog's registration
		// survives.
		if (current == this) {
			current = null;
		}
		runDismissAction();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		DialogTracker.onShown();
		if (current == null) {
			current = this;
		}
	}

	@Override
	public void show() {
		Window window = getWindow();
		if (window != null) {
			if (fullscreen){
				// Show without focus, then make the window focusable again
				window.setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}
		super.show();
		if (window != null){
			if (fullscreen){
				window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}

		// Layout is applied after super.show(), so the window ends with 90% of the screen width, a
		// wrapped height, 0.5 dim and the dialog background.
		if (getWindow() != null) applyWindowLayout(getWindow());
	}

}
