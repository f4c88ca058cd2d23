/*
 * Answers two connectivity questions through the system ConnectivityManager, fetched once at
 * construction. The first is whether Wi-Fi or mobile has a connection that is up or coming up. The
 * second is whether the active network is fully connected.
 */
package com.lorroria.digital;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityDetectionHelper {
    private final ConnectivityManager connectivityManager;

    public ConnectivityDetectionHelper(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Whether Wi-Fi or mobile data is on. */
    public boolean isDataEnabled() {
        // Wi-Fi is checked first, and the method returns on the first type in that state. A type
        // the device lacks yields null and is skipped.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = connectivityManager.getNetworkInfo(type);
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the active network is connected. */
    public boolean isConnectingToInternet() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
