/*
 * Tracks the device's network type and notifies registered listeners when it changes. The stored
 * type starts as the value read from the application context when the receiver is built. Each
 * connectivity broadcast reads the type again. If it differs from the stored one, the receiver
 * stores it and calls every listener: a disconnect callback for NETWORK_NO, otherwise a connect
 * callback carrying the new type.
 */
package com.prisario.videoeditor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.prisario.videoeditor.entity.NetworkType;
import com.prisario.videoeditor.utils.NetworkUtils;
import com.lb.library.ApplicationHelper;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    public interface NetStateChangeListener {
        void onNetWorkConnected(NetworkType networkType);

        void onNetWorkDisConnect();
    }

    /**
     * Duplicates are kept, so a listener registered twice is called twice per change, and one
     * unregister call removes only one of those entries.
     */
    private List<NetStateChangeListener> listeners = new ArrayList<>();

    public void registerListener(NetStateChangeListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(NetStateChangeListener listener) {
        listeners.remove(listener);
    }

    private NetworkType networkType = NetworkUtils.getNetworkType(ApplicationHelper.getInstance().getContext());

    private void updateNetworkType(NetworkType networkType) {
        // Filters repeats: if the type read at construction is WIFI and the first broadcast also
        // reports WIFI, nobody is notified.
        if (this.networkType == networkType) {
            return;
        }
        this.networkType = networkType;
        if (networkType == NetworkType.NETWORK_NO) {
            for (NetStateChangeListener listener : listeners) {
                listener.onNetWorkDisConnect();
            }
        } else {
            for (NetStateChangeListener listener : listeners) {
                listener.onNetWorkConnected(networkType);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            updateNetworkType(NetworkUtils.getNetworkType(context));
        }
    }
}
