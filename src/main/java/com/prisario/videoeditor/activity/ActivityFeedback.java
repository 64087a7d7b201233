/*
 * Runs a feedback screen where the user types text, toggles category tags and attaches images, all
 * held by a `FeedbackManager` that finally sends them. The submit button is enabled only once the
 * text has at least five non-whitespace characters. Picked images come back through
 * `onActivityResult` into `attachmentCallback`, which refreshes the horizontal thumbnail list. A
 * returning email result shows a completion dialog. `initView` builds the manager before anything
 * reads it, then walks the view tree and restyles each tagged view through `styleView`.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.adapter.FeedbackAttachmentAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.dialog.DialogFeedbackCompleted;
import com.prisario.videoeditor.util.FeedbackManager;

import photo.music.video.maker.slideshow.R;

import utils.ActivityResults;
import com.prisario.videoeditor.utils.DensityUtils;
import utils.DrawableFactory;
import utils.EditTextUtils;
import systembar.StatusBarUtils;
import utils.ColorStateUtil;
import utils.ViewTraverser;
import app.util2.Logger;

public class ActivityFeedback extends BaseActivity {
   private RecyclerView recyclerView;
   private FeedbackManager feedbackHelper;
   private ViewGroup tagContainer;
   private EditText inputEdit;
   private TextView submitButton;
   private FeedbackAttachmentAdapter attachmentAdapter;
   /**
    * Shows child 0 when there are no images and child 1 once any exist; every change to the image
    * list resets it.
    */
   private ViewFlipper attachmentFlipper;
   /**
    * Empty override: draft text, selected tags and attachments are not restored here.
    */
   @Override
   protected void restoreDraftState(Bundle bundle) {
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (Logger.DEBUG) Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
      // The image-pick check runs first and ends handling when it returns true. Only results
      // matching neither helper check reach `super`.
      if (feedbackHelper.onImagePickResult(requestCode, resultCode, data, attachmentCallback)) return;
      else if (feedbackHelper.isEmailResult(requestCode, resultCode, data)) {
         // The dialog is shown through a named queued task rather than directly inside the result
         // callback.
         postTask(new task.TaskQueue.NamedTask("showFeedbackDialog") {
            @Override
            public void run() {
               DialogFeedbackCompleted.newInstance().show(getSupportFragmentManager(), null);
            }
         }, true);
         return;
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Pushes the current text into the manager just before `send`; categories need no step here
    * because every tag click already resynced them.
    */
   private void sendFeedback() {
      String feedbackString = EditTextUtils.getText(inputEdit, true);
      feedbackHelper.setFeedbackContent(feedbackString);
      feedbackHelper.send();
   }

   /**
    * Appends the picked image to the manager's list, reloads the adapter from that list, scrolls
    * to the newest thumbnail and switches the flipper to the list.
    */
   private final common.Callbacks.UriCallback attachmentCallback = new common.Callbacks.UriCallback() {
      @Override
      public void onResult(Uri uri) {
         feedbackHelper.getImages().add(uri);
         attachmentAdapter.setItems(feedbackHelper.getImages());
         recyclerView.scrollToPosition(attachmentAdapter.getItemCount() - 1);
         attachmentFlipper.setDisplayedChild(feedbackHelper.getImages().isEmpty() ? 0 : 1);
      }
   };

   private final TextWatcher inputWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
         int nonWhitespaceCount = countNonWhitespace(charSequence);
         // Example: "a b c d" counts 4 and keeps submit disabled; "a b c d e" counts 5 and enables
         // it.
         submitButton.setEnabled(nonWhitespaceCount >= 5);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }

      private int countNonWhitespace(CharSequence charSequence) {
         // Null text counts as zero, which leaves submit disabled.
         if (charSequence == null) return 0;
         int count = 0;
         for (int i = 0; i < charSequence.length(); i++) {
            if (!Character.isWhitespace(charSequence.charAt(i))) {
               count++;
            }
         }
         return count;
      }
   };

   private final callback.OnItemClickListener attachmentClickListener = new callback.OnItemClickListener<Uri>() {
      @Override
      public void onItemClick(Uri uri, View view, int position) {
         // The placeholder item opens the image picker. Tapping any other thumbnail removes that
         // image, and the flipper returns to child 0 when the last one goes.
         if (FeedbackAttachmentAdapter.emptyPlaceholder.equals(uri)) {
            feedbackHelper.pickImages();
         } else {
            feedbackHelper.getImages().remove(uri);
            attachmentAdapter.setItems(feedbackHelper.getImages());
            attachmentFlipper.setDisplayedChild(feedbackHelper.getImages().isEmpty() ? 0 : 1);
         }
      }
   };

   /**
    * Rebuilds the category list from scratch on each call, adding the visible text of every
    * selected child. Every child of `tagContainer` must be a `TextView`, or the cast throws.
    */
   private void collectSelectedTags() {
      feedbackHelper.getCategories().clear();
      for (int i = 0; i < tagContainer.getChildCount(); i++) {
         TextView tag = (TextView) tagContainer.getChildAt(i);
         if (tag.isSelected()) {
            String category = tag.getText().toString();
            feedbackHelper.getCategories().add(category);
         }
      }
   }

   @Override
   public int getContentLayoutId() {
      return R.layout.activity_feedback;
   }

   @Override
   protected void initView(View view, Bundle savedInstanceState) {
      StatusBarUtils.fitStatusBarHeight(view.findViewById(R.id.status_bar_space));
      Toolbar toolbar = view.findViewById(R.id.toolbar);
      toolbar.setNavigationIcon(R.drawable.vector_back_theme_reverse);
      toolbar.setTitle(R.string.feedback);
      toolbar.setNavigationOnClickListener(this::onBackClicked);

      // Must run before the tag listeners and the flipper setup below, since both read the
      // manager. The provider authority is the package name plus a fixed suffix.
      feedbackHelper = new FeedbackManager(this)
        .setAppName(getString(R.string.app_name))
        .setAppVersion("3.9.2")
        .setFileProviderAuthority(ActivityFeedback.this.getPackageName() + ".authorities.fileprovider")
        .setFeedbackEmail("support@developer.example");

      tagContainer = view.findViewById(R.id.feedback_tags);
      for (int i = 0; i < tagContainer.getChildCount(); i++) {
         tagContainer.getChildAt(i).setOnClickListener(this::onTagClicked);
      }

      submitButton = view.findViewById(R.id.feedback_submit);
      // Starts disabled because the empty input is below the threshold, and the watcher only fires
      // on later changes.
      submitButton.setEnabled(false);
      submitButton.setOnClickListener(this::onSubmitClicked);

      inputEdit = view.findViewById(R.id.feedback_input);
      inputEdit.addTextChangedListener(inputWatcher);

      attachmentFlipper = view.findViewById(R.id.feedback_attachment_flipper);
      recyclerView = view.findViewById(R.id.feedback_attachment_recycler);
      recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
      attachmentAdapter = new FeedbackAttachmentAdapter(getLayoutInflater());
      attachmentAdapter.setItems(null);
      attachmentAdapter.setListener(attachmentClickListener);
      recyclerView.setAdapter(attachmentAdapter);
      // Picks the flipper child from the manager's current image count.
      attachmentFlipper.setDisplayedChild(feedbackHelper.getImages().isEmpty() ? 0 : 1);
      view.findViewById(R.id.feedback_attachment_upload).setOnClickListener(this::onUploadClicked);

      // Every view with a non-null tag is passed to `styleView`; untagged views keep their layout
      // styling.
      ViewTraverser.traverse(view, new ViewTraverser.Visitor() {
         @Override
         public boolean visit(View v, boolean recursive) {
            if (v.getTag() != null) styleView(v.getTag(), v);
            return false;
         }
      });
   }

   @Override
   public boolean isLightStatusBar() {
      return true;
   }

   private void onSubmitClicked(View v) {
      sendFeedback();
   }

   private void onUploadClicked(View v) {
      feedbackHelper.pickImages();
   }

   private void onTagClicked(View v) {
      // Toggles the chip's selected state, which also drives its selected background and text
      // colors from `styleView`.
      v.setSelected(!v.isSelected());
      collectSelectedTags();
   }

   private void onBackClicked(View v) {
      onBackPressed();
   }

   /**
    * Returns true only when the tag is one of four known strings. Since `isLightStatusBar` always
    * returns true in this class, the light-color branches are the ones taken.
    */
   public boolean styleView(Object tag, View view) {
      final int COLOR_ACCENT = getColor(R.color.colorAccent);
      if ("tagItemText".equals(tag)) {
         ((TextView)view).setTextColor(ColorStateUtil.createSelectedColorList(0xFF000000, 0xFFFFFFFF));

         // A 10 dp radius is converted to pixels once and reused for both background shapes.
         int dp10 = DensityUtils.dp2px(view.getContext(), 10);
         int fillColor = isLightStatusBar() ? 0xFFF2F2F2: 0x0DFFFFFF;
         int strokeColor = isLightStatusBar()? 0x26000000: 0x33FFFFFF;
         Drawable idleBg = DrawableFactory.createRippleDrawable(fillColor, strokeColor, dp10);
         GradientDrawable selectedBg = new GradientDrawable();
         selectedBg.setCornerRadius(dp10);
         selectedBg.setColor(COLOR_ACCENT);
         // The unselected chip gets a ripple with fill and stroke, and the selected chip gets a
         // solid accent rectangle with the same corner radius.
         view.setBackground(ColorStateUtil.createSelectedDrawable(idleBg, selectedBg,null));
         return true;
      } else if ("editBackground".equals(tag)) {
         int dp10 = DensityUtils.dp2px(view.getContext(), 10);
         int pressedFillColor = isLightStatusBar() ? 0xFFFFFFFF : 0x0DFFFFFF;
         int pressedStrokeColor = isLightStatusBar() ? 0x1A000000 : 0x1AFFFFFF;
         int normalFillColor = isLightStatusBar() ? 0xFFFFFFFF : 0x0DFFFFFF;
         // Clickable views get a ripple with a stroke, and other views a plain rounded fill.
         view.setBackground(view.isClickable()
                 ? DrawableFactory.createRippleDrawable(pressedFillColor, pressedStrokeColor, dp10)
                 : DrawableFactory.createRoundDrawable(dp10, normalFillColor));
         return true;
      } else if ("inputEdit".equals(tag)) {
         EditText editText = (EditText)view;
          EditTextUtils.applyColors(editText, 0xFF000000, COLOR_ACCENT);
         editText.setTextColor(0xFF000000);
         // 0x4D is 77 of 255 alpha, about 30%, used for both the hint and the selection highlight.
         editText.setHintTextColor(ColorUtils.setAlphaComponent(0xFF000000, 0x4D));
         editText.setHighlightColor(ColorUtils.setAlphaComponent(COLOR_ACCENT, 0x4D));
         Drawable cursorDrawable = editText.getBackground();
         if (cursorDrawable != null) {
            // The background is wrapped before tinting so the tint switches between faded black
            // and the accent color with focus.
            DrawableCompat.setTintList(DrawableCompat.wrap(cursorDrawable), ColorStateUtil.createFocusedColorList(ColorUtils.setAlphaComponent(0xFF000000, 0x4D), COLOR_ACCENT));
         }
         return true;
      } else if ("buttonConfirm".equals(tag)) {
         // A radius of 1000 px gives pill ends at ordinary button heights. The second drawable is
         // the accent at alpha 128 (about 50%).
         view.setBackground(ColorStateUtil.createEnabledDrawable(DrawableFactory.createRippleDrawable(COLOR_ACCENT, 0x33FFFFFF, 1000),
                 DrawableFactory.createRoundDrawable(1000, ColorUtils.setAlphaComponent(COLOR_ACCENT, 128))));

         ((TextView)view).setTextColor(ColorStateUtil.createEnabledColorList(0xFFFFFFFF, 0x80FFFFFF));

         return true;
      }
      return false;
   }
}
