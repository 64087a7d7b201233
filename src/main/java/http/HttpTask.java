package http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * HttpClient calls these in order on each attempt. configure, connect and parseResponse run only
 * when getCachedResult returns null. release always runs, and shouldRetry is checked last.
 */
public interface HttpTask {

    /**
     * 执行网络请求前的准备工作
     */
    void prepare();

    /**
     * 资源释放动作
     */
    void release();

    /**
     * 如果有缓存的数据，直接获取；如果程序执行到这里能获取数据，将会不再执行网络连接
     */
    Object getCachedResult();

    /**
     * 用于配置网络链接
     *
     * @param connection Http或Https连接
     * @throws java.net.ProtocolException
     */
    void configure(HttpURLConnection connection) throws ProtocolException;

    /**
     * 获取需要请求的URL
     */
    String getUrl();

    /**
     * 当请求抛出异常时回调这个方法，根据自己的策略来决定返回什么内容。
     */
    Object onError(Exception e);

    /**
     * 是否需要再尝试读取一次。默认情况下这里直接返回false就是了。
     */
    boolean shouldRetry();

    /**
     * 解析返回的数据
     *
     * @param url  请求的URL地址
     * @param conn Http或者https连接
     */
    Object parseResponse(String url, HttpURLConnection conn) throws IOException;

}
