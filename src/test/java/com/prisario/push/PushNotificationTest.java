/*
 * Runs the local push path end to end against a ContentServer serving a temporary folder, whose
 * URL is handed to the app through a system property. A push config with two messages is written
 * where the app fetches it. The test grants the permissions, marks the network as validated, and
 * waits for the app's push params. It then opens Home and waits for the unique push work to be
 * enqueued, checking its delay and the downloaded config copy. Finally it closes Home, runs the
 * worker directly, and checks that exactly one notification with the first message was posted.
 */
package com.prisario.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import com.prisario.push.work.PushNotificationWorker;
import com.prisario.videoeditor.activity.MainActivity;
import contentserver.ContentServer;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import yl.DraftEditorState;

/**
 * Local push: Home starts the push schedule; the shipped config turns it on, the config on the server is
 * downloaded, the next notification is scheduled, and when it runs with no screen open it posts the
 * server's first message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * The folder and server are shared by the whole class, from the start hook to the stop hook.
     */
    private static File folder;
    private static ContentServer server;

    @BeforeClass
    public static void serve() throws Exception {
        folder = Files.createTempDirectory("content").toFile();
        // The URL is read back from the server rather than built from a fixed port.
        server = ContentServer.start(folder, 0);
        // This is set in the class hook, before any test code reads the property.
        System.setProperty("content.server.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Ten rounds of a real 50 ms sleep plus 100 ms of looper time let background threads progress
     * and run delayed main-thread tasks. An interruption is rethrown as an AssertionError because
     * the method declares nothing.
     */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Gives the first ENQUEUED entry of the named unique work, polling up to 60 settle rounds, and
     * returns null if none appears in that time.
     */
    private static WorkInfo enqueued(WorkManager wm, String name) throws Exception {
        for (int i = 0; i < 60; i++) {
            for (WorkInfo info : wm.getWorkInfosForUniqueWork(name).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) return info;
            }
            settle();
        }
        return null;
    }

    @Test
    public void homeSchedulesTheServerConfigsNotification() throws Exception {
        // The file is written under the served folder, at the path the app downloads from.
        File config = new File(folder, "push/push/push_config_v1.json");
        config.getParentFile().mkdirs();
        // The first message is the one expected in the notification; the second must not be
        // posted.
        Files.write(config.toPath(), ("{\"enable\": true, \"version\": 2, \"displayCount\": 3, \"pushInterval\": 24,"
                + " \"configInterval\": 72, \"messages\": [{\"title\": \"New themes [2728]\","
                + " \"content\": \"Make a slideshow today\", \"action\": \"themes\"},"
                + " {\"title\": \"Second\", \"content\": \"Not yet\"}]}").getBytes(StandardCharsets.UTF_8));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the device is online (WorkManager waits for a validated network before loading the config)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // MyApplication hands the push settings over in the background
        for (long end = System.currentTimeMillis() + 60_000; DraftEditorState.getInstance().getParams() == null && System.currentTimeMillis() < end; ) settle();
        assertNotNull("push params", DraftEditorState.getInstance().getParams());

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        // init (from Home) -> config load -> init again -> the notification is scheduled
        WorkManager wm = WorkManager.getInstance(app);
        WorkInfo push = enqueued(wm, "prisario_push_worker_push");
        assertNotNull("notification work scheduled", push);
        // pushInterval (24 h) after the config was loaded
        assertTrue(push.getInitialDelayMillis() > Duration.ofHours(23).toMillis());
        // The app keeps its own copy under a fixed name in its files directory.
        File downloaded = new File(app.getFilesDir(), "push/push_config.json");
        assertTrue(downloaded.isFile());
        assertTrue(new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8).contains("New themes"));

        // the notification is due once no screen is open
        home.pause().stop().destroy();
        settle();
        // The parameters copy the enqueued work's id, tags, attempt count and generation, with
        // empty input and a single-thread executor. The four trailing services are left null.
        WorkerParameters params = new WorkerParameters(push.getId(), Data.EMPTY, push.getTags(),
                new WorkerParameters.RuntimeExtras(), push.getRunAttemptCount(), push.getGeneration(),
                Executors.newSingleThreadExecutor(), null, null, null, null);
        // doWork is called on the test thread instead of waiting out the 24 h delay.
        ListenableWorker.Result result = new PushNotificationWorker(app, params).doWork();
        assertEquals(ListenableWorker.Result.success(), result);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification is expected: one run posts one message.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        // The bracketed code in the server's title is expected to arrive as the character with
        // that code point.
        assertEquals("New themes \u2728", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Make a slideshow today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("push_channel_1", n.getChannelId());
        // The show counter in the shared prefs goes from its default 0 to 1 after one post.
        assertEquals(1, DraftEditorState.getInstance().getPrefs().getInt("notification_show_count", 0));
    }
}
