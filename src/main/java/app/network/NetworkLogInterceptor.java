/*
 * Network interceptor that logs each outgoing request URL when Logger.DEBUG is set, and otherwise
 * passes the request through unchanged.
 */
package app.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import app.util2.Logger;

class NetworkLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (Logger.DEBUG) {
            Log.i("OkHttpHelper", "network intercept: " + chain.request().url());
        }
        return chain.proceed(chain.request());
    }
}
