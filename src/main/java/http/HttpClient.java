/*
 * Runs an HttpTask through a fixed sequence: prepare, getUrl, getCachedResult, and only when that
 * is null open, configure, connect and parseResponse. Any exception is logged and replaced by
 * onError's value. After every attempt the connection is disconnected and release is called.
 * shouldRetry is asked after each attempt, and the last attempt's result is returned.
 */
package http;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util2.Logger;

public abstract class HttpClient {

    public static Object execute(String url, int connTimeout, int readTimeout, ResponseParser parser) {
        return execute(new DefaultHttpTask(url, connTimeout, readTimeout, parser));
    }

    public static String fetchString(String url) {
        // Uses the default timeouts and casts the parsed body to String; with DefaultHttpTask a
        // non-200 response or an error gives null.
        return (String) execute(new DefaultHttpTask(url, new StreamParser()));
    }

    public static Object execute(HttpTask handler) {
        // 是否重试
        boolean proceed = false;
        Object realEntity;
        do {
            HttpURLConnection conn = null;
            try {
                handler.prepare();
                final String url = handler.getUrl();
                if (Logger.debug) {
                    Log.i("GiftHttpManager", "loadDataFromUrl:" + url);
                }
                realEntity = handler.getCachedResult();
                if (null == realEntity) {
                    URL dat = new URL(url);
                    conn = (HttpURLConnection) dat.openConnection();
                    // 准备配置
                    handler.configure(conn);
                    // 连接
                    conn.connect();
                    realEntity = handler.parseResponse(url, conn);
                }
            } catch (Exception e) {
                Logger.error("GiftHttpManager", e);
                realEntity = handler.onError(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                handler.release();
            }
            proceed = handler.shouldRetry();
        } while (proceed);
        return realEntity;
    }
}
