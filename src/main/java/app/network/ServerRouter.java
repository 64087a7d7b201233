/*
 * Turns a request for either of two mirror hosts into an ordered list that RetryInterceptor sends
 * in turn. RegionFilter fixes which host goes first at construction, and autoSwitch decides
 * whether the other host stays in the list as a fallback.
 */
package app.network;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

import toast.ToastUtils;
import app.util.FileUtil;

public class ServerRouter {
    private final boolean preferHuawei;
    private boolean autoSwitch;
    private long lastLogTime;

    public ServerRouter() {
        preferHuawei = RegionFilter.isRestrictedCountry(com.lb.library.AppContextHolder.getInstance().getContext());
    }

    /**
     * Shows the route as a toast at most once per 300 ms of elapsedRealtime, skipping calls that
     * come sooner.
     */
    private void logRoute(String route) {
        long time = SystemClock.elapsedRealtime();
        if (time - lastLogTime > 300) {
            lastLogTime = time;
            ToastUtils.show(com.lb.library.AppContextHolder.getInstance().getContext(), route);
        }
    }

    public List route(Interceptor.Chain chain) {
        Request original = chain.request();
        HttpUrl url = original.url();
        String link = url.toString();
        boolean isAli = link.contains("alpha-server.example");
        boolean isHw = link.contains("beta-server.example");
        if (isAli || isHw) {
            Request hwRequest;
            Request aliRequest;
            if (isAli) {
                aliRequest = original;
                hwRequest = original.newBuilder().url(HttpUrl.get(link.replace("alpha-server.example", "beta-server.example"))).build();
            } else {
                hwRequest = original;
                aliRequest = original.newBuilder().url(HttpUrl.get(link.replace("beta-server.example", "alpha-server.example"))).build();
            }

            List list = new ArrayList(2);
            // With preferHuawei set and autoSwitch false, the list is [beta, alpha]. With
            // autoSwitch true, it holds only the preferred request and a toast is shown.
            if (preferHuawei) {
                list.add(hwRequest);
                if (autoSwitch) {
                    logRoute("优先使用华为云:" + FileUtil.getFileName(hwRequest.url().encodedPath(), true));
                } else {
                    list.add(aliRequest);
                }
            } else {
                list.add(aliRequest);
                if (autoSwitch) {
                    logRoute("优先使用阿里云:" + FileUtil.getFileName(aliRequest.url().encodedPath(), true));
                } else {
                    list.add(hwRequest);
                }
            }
            return list;
        }
        // Any other URL returns a one-element list, which RetryInterceptor sends without a
        // fallback.
        return com.lb.library.CollectionUtils.asList(original);
    }

    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }
}
