/*
 * Drives a full export under Robolectric, then taps share targets on the success screen and checks
 * the intents they start. A test app is registered with the package manager as taking video sends,
 * so the share list has a row for it. The helper sent unwraps the chooser each tap starts and
 * returns its inner send intent. The first tap must name that app and pass a uri that reads back
 * as many bytes as the exported file. The second tap must leave the app open and pass the same
 * uri, so the two checks must run in this order.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.activity.MakeSlideshowTest.follow;
import static com.prisario.videoeditor.activity.MakeSlideshowTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import photo.music.video.maker.slideshow.R;

/**
 * Share an export: on the success screen of an exported slideshow, the WhatsApp button sends the video to WhatsApp
 * (ACTION_SEND with the video's content uri) and "More" offers it to every app through the chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportShareTest {

    private static Intent sent(ExportSuccessActivity done) {
        Intent chooser = shadowOf(done).getNextStartedActivity();
        assertNotNull("nothing started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        return send;
    }

    @Test
    public void theExportIsSharedToAnAppAndThroughTheChooser() throws Exception {
        // WhatsApp is installed and takes videos
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // The shadow package manager knows only the apps a test adds, so the share target has to
        // be registered here before the success screen builds its list.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(whatsApp);
        IntentFilter videos = new IntentFilter(Intent.ACTION_SEND);
        videos.addCategory(Intent.CATEGORY_DEFAULT);
        videos.addDataType("video/*");
        pm.addIntentFilterForActivity(whatsApp, videos);

        // the slideshow exported as ExportSlideshowTest does
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        EditorActivity editor = MakeSlideshowTest.openEditorOn(MakeSlideshowTest.makePhotos());
        editor.findViewById(R.id.rl_exprot).performClick();
        settle();
        ExportMurgeActivity export = follow(editor, ExportMurgeActivity.class);
        ShownControls.assertShown(export);
        // Settles for up to 60 s until the export screen has started something. Peeking leaves
        // that start in place for follow to take next.
        for (long end = System.currentTimeMillis() + 60_000; shadowOf(export).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) settle();
        ExportSuccessActivity done = follow(export, ExportSuccessActivity.class);
        ShownControls.assertShown(done);
        File video = new File(done.getIntent().getStringExtra("murge_path"));

        RecyclerView targets = done.findViewById(R.id.share_recycler);
        ThemePreviewUseTest.firstRow(targets);
        targets.findViewHolderForAdapterPosition(1).itemView.performClick(); // WhatsApp
        Intent toWhatsApp = sent(done);
        // An explicit component on the inner intent shows the tap aimed at that one app rather
        // than any video handler.
        assertEquals(whatsApp, toWhatsApp.getComponent());
        Uri stream = toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the uri through the content resolver proves it resolves to the exported file:
        // the bytes read must equal the file's length on disk.
        try (InputStream in = done.getContentResolver().openInputStream(stream)) {
            assertEquals("the shared uri reads the video", video.length(), in.readAllBytes().length);
        }

        Thread.sleep(700); // past the share list's double-tap guard
        targets.findViewHolderForAdapterPosition(7).itemView.performClick(); // More
        Intent toAny = sent(done);
        // No component means the inner intent is left for the chooser to resolve against any app.
        assertEquals(null, toAny.getComponent());
        // Compared with the uri from the first share, so both targets receive the same video.
        assertEquals(stream, toAny.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
