package push;

import android.app.Application;

import com.lb.library.ApplicationHolder;

import yl.DraftEditorState;
import yl.PushParams;

/**
 * Local push notifications: init hands the app's settings to the push workers
 * (com.prisario.push.work); yl.StartupManager starts their schedule.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(PushConfig config) {
        Application app = ApplicationHolder.getInstance().getApplication();
        String appId = app != null ? app.getPackageName() : null;
        DraftEditorState.getInstance().setParams(new PushParams(appId, config.getConfigUrl(), config.getConfigPath(),
                config.getNotificationIcon(), config.getAppIcon(), config.getLaunchActivity()));
    }
}
