/*
 * Turns each connectivity broadcast into one yes-or-no call on the listener, reading the active
 * network from ConnectivityManager when the broadcast arrives.
 */
package com.dratador.harayanagkinhindi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener on every connectivity broadcast whether the device is connected.
 */
public class Receiver extends BroadcastReceiver {

    public interface ConnectivityChangeListener {
        void onNetworkChange(boolean isConnected);
    }

    private final ConnectivityChangeListener listener;

    public Receiver(ConnectivityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as
        // disconnected, so the listener is still called.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        listener.onNetworkChange(info != null && info.isConnected());
    }
}
