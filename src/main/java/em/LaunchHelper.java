package em;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Reads how the main screen was launched: a fresh start from a push notification carries
 * "push_intent_from" = "from_push" and the message's action in "push_intent_action"
 * (see PushNotificationWorker).
 */
public class LaunchHelper {

    private static final LaunchHelper INSTANCE = new LaunchHelper();

    private boolean fromPush;
    private String pushAction;

    public static LaunchHelper getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) return;
        Intent intent = activity.getIntent();
        fromPush = intent != null && "from_push".equals(intent.getStringExtra("push_intent_from"));
        pushAction = fromPush ? intent.getStringExtra("push_intent_action") : null;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public String getPushAction() {
        return pushAction;
    }
}
