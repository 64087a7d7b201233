/*
 * Holds one notification's texts as read from a messages entry of the push config; a missing key
 * leaves that field null.
 */
package zl;

import org.json.JSONObject;

/** One notification text of the push config: title, content and the action passed to the app. */
public class PushMessage {

    private final String title;
    private final String content;
    private final String action;

    public PushMessage(String title, String content, String action) {
        this.title = title;
        this.content = content;
        this.action = action;
    }

    /**
     * Package-private, so JSON parsing is reached from zl code such as PushConfig.fromJson;
     * elsewhere messages come from the public constructor.
     */
    static PushMessage fromJson(JSONObject o) {
        return new PushMessage(o.optString("title", null), o.optString("content", null), o.optString("action", null));
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "PushMessage{title=" + title + ", content=" + content + ", action=" + action + "}";
    }
}
