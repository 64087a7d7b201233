package am;

import android.content.Context;
import android.util.Log;

import com.lb.library.ApplicationHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import yl.DraftEditorState;
import yl.PushParams;
import zl.PushConfig;

/**
 * Where the downloaded push config is kept (files/push/push_config.json) and reading it; until
 * one was downloaded the config shipped in the assets is read.
 */
public class PushConfigHelper {

    public static String getConfigPath() {
        File dir = new File(ApplicationHolder.getInstance().getApplication().getFilesDir(), "push");
        return new File(dir, "push_config.json").getAbsolutePath();
    }

    /** The config, or null when there is none or it cannot be read. appId names the log lines. */
    public static PushConfig readConfig(Context context, String appId, String path) {
        try {
            String text;
            File file = new File(path);
            if (file.isFile()) {
                text = read(new FileInputStream(file));
            } else {
                PushParams params = DraftEditorState.getInstance().getParams();
                if (params == null || params.getAssetConfigPath() == null) return null;
                text = read(context.getAssets().open(params.getAssetConfigPath()));
            }
            return PushConfig.fromJson(text);
        } catch (Exception e) {
            Log.e("PushManager", appId + ": cannot read push config: " + e);
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
