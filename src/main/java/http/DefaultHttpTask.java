/*
 * Provides the default HttpTask behaviour that HttpClient drives: a plain GET to a fixed URL with
 * configurable timeouts, no cache, no retry and a null result on error. On a 200 response it hands
 * the body stream, plus the charset taken from Content-Type, to the supplied ResponseParser. Any
 * other status yields null.
 */
package http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import util.CloseUtils;
import app.util2.Logger;

public class DefaultHttpTask implements HttpTask {

    private static final String TAG = "DefaultHttpConnectionHandler";

    protected int connectTimeout;
    protected int readTimeout;
    protected String url;
    protected final ResponseParser parser;

    public DefaultHttpTask(String url, ResponseParser parser) {
        // Defaults are 15 s to connect and 30 s to read, in milliseconds as HttpURLConnection
        // expects.
        this(url, 15 * 1000, 30 * 1000, parser);
    }

    public DefaultHttpTask(String url, int conTimeout, int readTimeout, ResponseParser parser) {
        this.url = url;
        this.connectTimeout = conTimeout;
        this.readTimeout = readTimeout;
        this.parser = parser;
    }

    @Override
    public void prepare() {
        // 什么也不做
    }

    @Override
    public void release() {
        // 什么也不做
    }

    @Override
    public Object getCachedResult() {
        // Returning null makes HttpClient open a connection on every attempt.
        return null;
    }

    @Override
    public void configure(HttpURLConnection connection) throws ProtocolException {
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object onError(Exception e) {
        return null;
    }

    @Override
    public boolean shouldRetry() {
        // False means HttpClient makes exactly one attempt.
        return false;
    }

    @Override
    public Object parseResponse(String url, HttpURLConnection conn) throws IOException {
        Object entity = null;
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream in = null;
            try {
                in = conn.getInputStream();
                entity = parser.parse(in, getCharset(conn.getContentType()));
            } catch (IOException e) {
                Logger.error(TAG, e);
            } finally {
                // Closes the stream whether or not parsing succeeded.
                CloseUtils.closeQuietly(in);
            }
        }
        return entity;
    }

    private static String getCharset(String contentType) {
        if (contentType == null) {
            return null;
        }
        // For text/html; Charset="UTF-8" the second parameter matches case-insensitively, its
        // quotes are stripped and UTF-8 is returned; an empty value or no charset parameter gives
        // null.
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                String cs = p.substring(8).trim();
                if (cs.length() > 1 && cs.startsWith("\"") && cs.endsWith("\"")) {
                    cs = cs.substring(1, cs.length() - 1);
                }
                return cs.isEmpty() ? null : cs;
            }
        }
        return null;
    }

}
