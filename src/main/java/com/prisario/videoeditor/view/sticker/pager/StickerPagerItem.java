/*
 * Base for pages that lazily build one content view and move it into and out of a container;
 * attach and detach flip the detached flag, and subclasses supply the view and a refresh.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.videoeditor.base.BaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StickerPagerItem {
  protected BaseActivity activity;
  protected View contentView;
  private AtomicBoolean detached = new AtomicBoolean(true);

  public StickerPagerItem(BaseActivity activity) {
    this.activity = activity;
  }

  /** Attaches the contentView to the container */
  public void attach(ViewGroup container) {
    detached.set(false);
    // The base getView only returns contentView, so a subclass sets contentView or overrides
    // getView before the first attach.
    if (contentView == null) contentView = getView();
    // A view that already has a parent is not added again, since one view cannot sit in two
    // containers.
    if (contentView.getParent() == null) container.addView(contentView);
  }

  /** Removes the contentView from its parent */
  public void detach() {
    detached.set(true);
    if (contentView != null && contentView.getParent() != null)
      ((ViewGroup) contentView.getParent()).removeView(contentView);
  }

  public View getView() {
    return contentView;
  }

  public abstract void refresh();
}
