package photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoEditActivity;
import com.prisario.photoeditor.activity.PosterActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.videoeditor.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import editorconfig.EditorConfig;
import launcherconfig.LauncherConfig;
import options.LaunchOptions;

/**
 * Entry point of the photo-editor library: the host initialises it (config, ads flag, font
 * initializer) and opens its screens (single-photo editor, collage, freestyle, stitch, multi-fit,
 * poster). The params of the screen being opened are kept here for it, delegates included.
 */
public final class PhotoEditorLauncher {

    /** Whether the editor may show ads (and the download dialogs that carry them). */
    public static volatile boolean isAdEnabled;

    private static final PhotoEditorLauncher INSTANCE = new PhotoEditorLauncher();

    private Context context;
    private EditorInitializer initializer;
    private EditorConfig config;
    private int hostId;
    private Object callback;
    private final ResourceManager resourceManager = new ResourceManager();
    private BaseParams<?> params;

    private PhotoEditorLauncher() {
    }

    public static PhotoEditorLauncher getInstance() {
        return INSTANCE;
    }

    /** Keeps the host's initializer; it runs each time an editor screen is opened. */
    public void init(EditorInitializer initializer) {
        this.initializer = initializer;
    }

    public static void init(Context context, EditorConfig config) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.config = config;
        INSTANCE.hostId = config.getFeatureFlags();
        INSTANCE.callback = config.getCallback() != null ? config.getCallback() : config.getListener();
        isAdEnabled = config.isEnabled() && config.isAdsEnabled();
    }

    /** Launch from a host screen: ads are on while both the config and billing allow them. */
    public static void launch(Context context, LauncherConfig config) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.hostId = config.getId();
        INSTANCE.callback = config.getAdCallback();
        if (config.getFontInitializer() != null) {
            INSTANCE.initializer = config.getFontInitializer();
        }
        isAdEnabled = config.isAdsEnabled() && config.isBilling();
    }

    /**
     * Relaunch with new options (after a purchase). Without force, an editor already launched with
     * the same code keeps its state.
     */
    public static void launch(Context context, LaunchOptions options) {
        if (!options.isForce() && INSTANCE.context != null && INSTANCE.hostId == options.getCode()) {
            return;
        }
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.hostId = options.getCode();
        if (options.getCallback() != null) {
            INSTANCE.callback = options.getCallback();
        }
        isAdEnabled = options.isAdsEnabled();
    }

    public static void launch(Activity activity, int requestCode, EditorParams params) {
        startEditor(activity, requestCode, params);
    }

    public static void startEditor(Activity activity, int requestCode, EditorParams params) {
        open(activity, requestCode, params, PhotoEditActivity.class);
    }

    public static void openCollage(Activity activity, int requestCode, CollageParams params) {
        open(activity, requestCode, params, CollageActivity.class);
    }

    public static void openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        open(activity, requestCode, params, FreestyleActivity.class);
    }

    public static void openStitch(Activity activity, int requestCode, StitchParams params) {
        open(activity, requestCode, params, StitchActivity.class);
    }

    public static void openMultiFit(Activity activity, int requestCode, MultiFitParams params) {
        open(activity, requestCode, params, MultiFitActivity.class);
    }

    public static void openPoster(Activity activity, int requestCode, PosterParams params) {
        open(activity, requestCode, params, PosterActivity.class);
    }

    private static void open(Activity activity, int requestCode, BaseParams<?> params, Class<? extends Activity> screen) {
        if (INSTANCE.context == null) {
            INSTANCE.context = activity.getApplicationContext();
        }
        if (INSTANCE.initializer != null) {
            INSTANCE.initializer.initialize();
        }
        INSTANCE.params = params;
        activity.startActivityForResult(new Intent(activity, screen), requestCode);
    }

    /** The params the current editor screen was opened with, or null after the process restarted. */
    @SuppressWarnings("unchecked")
    public <T extends BaseParams<?>> T getParams(Class<T> type) {
        return type.isInstance(params) ? (T) params : null;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public Object getCallback() {
        return callback;
    }

    public EditorConfig getConfig() {
        return config;
    }

    /** Folder of the images the editor saves, under the app's own storage; made if missing. */
    public static File getSaveDir() {
        File dir = new File(StoragePaths.APPTPATH, "Photos");
        dir.mkdirs();
        return dir;
    }

    /** The editor's downloaded materials (stickers, frames, fonts, layouts), one folder each. */
    public static final class ResourceManager {

        public File getResourceDir() {
            return new File(StoragePaths.RESOURCE_PATH, "photoeditor");
        }

        public List<File> getItems() {
            File[] files = getResourceDir().listFiles();
            return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        }
    }
}
