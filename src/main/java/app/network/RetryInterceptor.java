/*
 * Application interceptor that sends the requests ServerRouter returns, falling back from the
 * first to the second when there are two.
 */
package app.network;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.util.CloseUtils;
import app.util2.Logger;

public class RetryInterceptor implements Interceptor {

    private final ServerRouter router;

    public RetryInterceptor(ServerRouter router) {
        this.router = router;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        List<Request> autoSwitchServerList = router.route(chain);
        if (Logger.DEBUG) {
            for (int i = 0; i < autoSwitchServerList.size(); i++) {
                Log.i("OkHttpHelper", "autoSwitchServerList " + i + ":" + autoSwitchServerList.get(i));
            }
        }
        // With two requests, a non-2xx reply or any exception from the first is dropped. The
        // second request's result or exception is then returned as is.
        if (autoSwitchServerList.size() == 2) {
            try {
                Response response = chain.proceed(autoSwitchServerList.get(0));
                if (HttpStatus.isSuccessful(response.code())) {
                    return response;
                }
                // The unused first response is closed so its connection and body are released
                // before the retry.
                CloseUtils.closeQuietly(response);
            } catch (Exception e) {
                Logger.logException("OkHttpHelper", e);
            }
            return chain.proceed(autoSwitchServerList.get(1));
        }
        return chain.proceed(autoSwitchServerList.get(0));
    }
}
