/*
 * Covers the feedback form. The first test reaches the form from Home through Settings by clicking
 * and following each started activity. It picks a tag, types a text and answers the image picker
 * with a file uri. Once the attachment is shown, it submits and unwraps the chooser to check the
 * ACTION_SEND_MULTIPLE email: one recipient, a body that starts with the text and ends with the
 * tag's category line, and one image stream. A result returned for the chooser must add the
 * completion dialog fragment. The second test checks when the submit button becomes enabled.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.follow;
import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.fragment.app.Fragment;
import com.prisario.videoeditor.dialog.DialogFeedbackCompleted;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import photo.music.video.maker.slideshow.R;

/**
 * Feedback: Settings' feedback row opens the form; a tag, a text and a picked image are sent as one email
 * (ACTION_SEND_MULTIPLE), and the email's return shows the thank-you dialog. Too short a text cannot be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSentAsAnEmailWithTagTextAndImage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.iv_setting).performClick();
        settle();
        SettingsActivity settings = follow(home, SettingsActivity.class);
        settings.findViewById(R.id.ll_feedback).performClick();
        settle();
        ActivityFeedback form = follow(settings, ActivityFeedback.class);
        ShownControls.assertShown(form);

        // Child 1 of the tag container is the tag clicked. Its displayed text is read again at the
        // end, so the body check does not rely on the tag's wording.
        TextView tag = (TextView) ((ViewGroup) form.findViewById(R.id.feedback_tags)).getChildAt(1);
        tag.performClick();
        ((EditText) form.findViewById(R.id.feedback_input)).setText("The export stops at 50%");

        // an image picked from the gallery
        File photo = new File(form.getExternalFilesDir("Pictures"), "shot.jpg");
        // FileOutputStream cannot create a missing parent directory, so the directory is made
        // before the JPEG is written.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        form.findViewById(R.id.feedback_attachment_upload).performClick();
        // getNext consumes the picker start, so it cannot later be mistaken for the chooser the
        // submit waits for.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull("no image picker", pick);
        // Answers the picker with RESULT_OK and a file uri to the JPEG just written, as a gallery
        // returns a picked image.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the picked image and the email are prepared on background threads
        ViewFlipper attachments = form.findViewById(R.id.feedback_attachment_flipper);
        // Displayed child 1 is the state the test waits for once the picked image is attached. The
        // loop settles for up to 60 s because that work runs off the main thread.
        for (long end = System.currentTimeMillis() + 60_000; attachments.getDisplayedChild() != 1
                && System.currentTimeMillis() < end; ) settle();

        // The typed text is long enough for the button to be on; the second test covers the
        // threshold.
        assertTrue(form.findViewById(R.id.feedback_submit).isEnabled());
        form.findViewById(R.id.feedback_submit).performClick();
        ShadowActivity.IntentForResult chooser;
        // The email is built in the background, so this loops until the newest started-for-result
        // intent is a chooser. Peeking leaves it in place for the receiveResult call below.
        for (long end = System.currentTimeMillis() + 60_000; ((chooser = shadowOf(form).peekNextStartedActivityForResult()) == null
                || !Intent.ACTION_CHOOSER.equals(chooser.intent.getAction())) && System.currentTimeMillis() < end; ) settle();
        assertNotNull("no email chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent email = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertArrayEquals(new String[]{"support@developer.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("The export stops at 50%"));
        // The body ends with "Category : " followed by the clicked tag's text, so this line
        // carries the tag through to the email.
        assertTrue(body, body.endsWith("Category : " + tag.getText()));
        ArrayList<Parcelable> images = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One stream per attached image; a single pick gives exactly one.
        assertEquals(1, images.size());

        // back from the email app: the thank-you dialog
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        settle();
        // Scans the support fragment manager for the dialog. If none was added it stays null and
        // the assertion fails.
        DialogFeedbackCompleted done = null;
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFeedbackCompleted) done = (DialogFeedbackCompleted) f;
        }
        assertNotNull("no completed dialog", done);
    }

    @Test
    public void tooShortTextCannotBeSent() throws Exception {
        ActivityFeedback form = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        settle();
        EditText input = form.findViewById(R.id.feedback_input);
        // Four letters among spaces leave the button off; adding a fifth letter turns it on.
        input.setText("a b  c d ");
        assertFalse("four characters", form.findViewById(R.id.feedback_submit).isEnabled());
        input.setText("a b  c d e");
        assertTrue("five characters", form.findViewById(R.id.feedback_submit).isEnabled());
    }
}
