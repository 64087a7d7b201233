/*
 * Lazily creates one process-wide OkHttpClient. The constructor reads the app's manifest meta-data
 * and adds RetryInterceptor over the shared ServerRouter only when the auto-switch flag is true;
 * NetworkLogInterceptor is always added. fetchBody and execute2 run synchronous GETs through this
 * client, and setAutoSwitch changes how the router builds lists for later requests.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util.ReflectUtils;
import app.util2.Logger;

public class HttpHelper {
    private static volatile HttpHelper instance;
    private final OkHttpClient client;
    private final ServerRouter serverSwitcher = new ServerRouter();

    private HttpHelper() {
        boolean autoSwitchServer = false;
        try {
            Context context = com.lb.library.AppContextHolder.getInstance().getContext();
            PackageItemInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            Bundle bundle = info.metaData;
            if (bundle != null) {
                autoSwitchServer = bundle.getBoolean("prisario_okhttp_auto_switch_server", false);
                String clientFactory = bundle.getString("prisario_okhttp_client_factory", null);
                if (Logger.DEBUG) {
                    Log.i("OkHttpHelper", "OkHttpHelper autoSwitchServer:" + autoSwitchServer + " clientFactoryClass:" + clientFactory);
                }
                ReflectUtils.newInstance(clientFactory);
            }
        } catch (Exception e) {
            Logger.logException("OkHttpHelper", e);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).addNetworkInterceptor(new NetworkLogInterceptor());
        // It is added as an application interceptor, so it sees each call once and may call
        // proceed twice.
        if (autoSwitchServer) {
            builder.addInterceptor(new RetryInterceptor(serverSwitcher));
        }
        client = builder.build();
    }

    public static HttpHelper getInstance() {
        // Double-checked locking; volatile keeps other threads from seeing a partly built
        // instance.
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String fetchBody(String url) {

        try (Response response = execute2(url)) {
            // Only a 2xx status yields the body. Other statuses, a null body and any exception all
            // return null, and the response is closed on every path.
            if (HttpStatus.isSuccessful(response.code())) {
                ResponseBody body = response.body();
                return body != null ? body.string() : null;
            }
        } catch (Exception e) {
            Logger.logException("OkHttpHelper", e);
        }
        return null;
    }

    /**
     * The caller owns the returned Response and must close it.
     */
    public Response execute2(String url) throws IOException {
        Request request = new Request.Builder().get().url(url).build();
        return client.newCall(request).execute();
    }

    public void setAutoSwitch(boolean autoSwitch) {
        serverSwitcher.setAutoSwitch(autoSwitch);
    }
}
