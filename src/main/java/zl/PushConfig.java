/*
 * Parses the push config text into a schedule whose getters the push code reads. Each missing key
 * falls back to a fixed default, so the text {} gives a disabled schedule at version 0 with one
 * display, intervals of 24 and 72 hours and no messages. Message entries become PushMessage
 * objects in array order.
 */
package zl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local-notification schedule read from the push config JSON:
 * <pre>
 * {"enable": true, "version": 3, "endTime": "2027-12-31", "silentStart": "22:00", "silentEnd": "08:00",
 *  "displayCount": 3, "pushInterval": 24, "configInterval": 72,
 *  "messages": [{"title": "...", "content": "...", "action": "..."}]}
 * </pre>
 * pushInterval is the hours between notifications, configInterval the hours between config loads.
 */
public class PushConfig {

    private boolean enabled;
    private int version;
    private String endTime;
    private String silentStart;
    private String silentEnd;
    private int displayCount;
    private int pushInterval;
    private int configInterval;
    /**
     * Starts as the shared immutable empty list, so a config made without fromJson reports no
     * messages rather than null.
     */
    private List<PushMessage> messages = Collections.emptyList();

    /**
     * Throws when the text is not a JSON object; absent keys fall back to defaults instead of
     * throwing.
     */
    public static PushConfig fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        PushConfig c = new PushConfig();
        // The JSON key is "enable", not "enabled".
        c.enabled = o.optBoolean("enable", false);
        c.version = o.optInt("version", 0);
        c.endTime = o.optString("endTime", null);
        c.silentStart = o.optString("silentStart", null);
        c.silentEnd = o.optString("silentEnd", null);
        c.displayCount = o.optInt("displayCount", 1);
        c.pushInterval = o.optInt("pushInterval", 24);
        c.configInterval = o.optInt("configInterval", 72);
        JSONArray array = o.optJSONArray("messages");
        List<PushMessage> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects, such as strings or nulls, are skipped, so the list
                // can be shorter than the array.
                JSONObject m = array.optJSONObject(i);
                if (m != null) list.add(PushMessage.fromJson(m));
            }
        }
        c.messages = list;
        return c;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getVersion() {
        return version;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSilentStart() {
        return silentStart;
    }

    public String getSilentEnd() {
        return silentEnd;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public int getPushInterval() {
        return pushInterval;
    }

    public int getConfigInterval() {
        return configInterval;
    }

    public List<PushMessage> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        // Logs only the message count, not the texts, and leaves out both intervals.
        return "PushConfig{enabled=" + enabled + ", version=" + version + ", endTime=" + endTime
                + ", silent=" + silentStart + "-" + silentEnd + ", displayCount=" + displayCount
                + ", messages=" + messages.size() + "}";
    }
}
