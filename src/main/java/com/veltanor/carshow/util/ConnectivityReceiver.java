/*
 * Answers whether the device has a connected network by asking the system ConnectivityManager,
 * which it reaches through CarShowApplication's static instance.
 */
package com.veltanor.carshow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) CarShowApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network, this returns null, which is counted as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
