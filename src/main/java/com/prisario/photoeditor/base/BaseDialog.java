/*
 * Builds a dialog from a subclass layout, then sizes and styles its window. By default it is
 * centered, 80% of screen width and wrap-content high, with half dim, a scale animation and close
 * on outside tap. Subclasses supply the layout and wire its views. They can override the protected
 * getters to change background, gravity and size.
 */
package com.prisario.photoeditor.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.lb.library.ScreenUtil;

import app.editor.res.DrawableIds;
import app.editor.res.StyleRes;

public abstract class BaseDialog extends AppCompatDialog {
  private View contentView;
  protected BaseActivity activity;

  protected BaseDialog(@NonNull BaseActivity activity) {
    super(activity);
    this.activity = activity;
  }

  protected abstract int getLayoutId();

  protected abstract void onContentViewCreated(View contentView);

  private float getDimAmount() {
    return 0.5f;
  }

  private int getWindowAnimations() {
    return StyleRes.Animation_Scale;
  }

  private boolean isCanceledOnTouchOutsideEnabled() {
    return true;
  }

  protected Drawable getBackgroundDrawable() {
    return AppCompatResources.getDrawable(activity, DrawableIds.dialog_background);
  }

  protected int getGravity() {
    return Gravity.CENTER;
  }

  protected int getWidthParam() {
    return (int) (ScreenUtil.getScreenWidth(activity) * 0.8f);
  }

  protected int getHeightParam() {
    return WindowManager.LayoutParams.WRAP_CONTENT;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onContentViewCreated runs before setContentView, so subclasses can find and set up views
    // before the tree is attached.
    contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
    onContentViewCreated(contentView);
    setContentView(contentView);
    Window window = getWindow();
    // Window attributes are applied after the content is set. For a 1080 px wide screen, the width
    // becomes 864 px.
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = getWidthParam();
    params.height = getHeightParam();
    window.setAttributes(params);
    window.setBackgroundDrawable(getBackgroundDrawable());
    window.setDimAmount(getDimAmount());
    window.setGravity(getGravity());
    window.setWindowAnimations(getWindowAnimations());
    setCanceledOnTouchOutside(isCanceledOnTouchOutsideEnabled());
  }
}
