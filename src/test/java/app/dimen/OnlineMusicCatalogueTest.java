/*
 * Runs a real content server over sample files in a temporary folder and loads the music key
 * through ConfigCenter with the music data and version configs and caching off. It then feeds the
 * result to MusicManager. Passing means the load succeeded and MusicManager lists at least one
 * track and one music type. Robolectric supplies the plain Application the loading code runs
 * under.
 */
package app.dimen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import app.config.MusicDataConfig;
import app.config.MusicDataVersionConfig;
import com.prisario.videoeditor.entity.MusicDataInfo;
import contentserver.ContentServer;
import java.io.File;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import u4.ConfigCenter;
import u4.ConfigRequest;
import u4.DraftEditorState;
import v4.CacheStrategy;

/** Online music: the "music" catalogue served on this machine is loaded, parsed and listed by MusicManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineMusicCatalogueTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;

    @After
    public void stop() {
        // The server is still null when the test failed before starting it.
        if (server != null) server.stop();
    }

    @Test
    public void musicCatalogueFromTheServerIsListed() throws Exception {
        File folder = tmp.newFolder("content");
        ContentServer.makeSamples(folder);
        server = ContentServer.start(folder, 0);
        System.setProperty("content.server.url", server.url());

        DraftEditorState<MusicDataInfo> result = ConfigCenter.Companion.getInstance().loadNow(
                new ConfigRequest.Builder().key("music").dataConfig(MusicDataConfig.INSTANCE)
                        .versionConfig(MusicDataVersionConfig.INSTANCE).cacheStrategy(new CacheStrategy(392))
                        .cacheable(false).build());

        // The whole result is the failure message, so a failed load prints its details in the
        // report.
        assertEquals(result.toString(), DraftEditorState.RESULT_SUCCESS, result.getResult());
        MusicManager.INSTANCE.applyData(result.getData(), result.getVersion().getVersion());
        assertFalse(MusicManager.INSTANCE.getAllMusic().isEmpty());
        assertFalse(MusicManager.INSTANCE.getMusicTypes().isEmpty());
    }
}
