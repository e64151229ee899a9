package network;

import android.net.ConnectivityManager;

/**
 * Answers whether the device is online, through its connectivity manager.
 */
public final class NetworkConnectivityModel {
    public final ConnectivityManager connectivityManager;

    /**
     * The manager is stored as passed; no network callback is registered here.
     */
    public NetworkConnectivityModel(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
}
