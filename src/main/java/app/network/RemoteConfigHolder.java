package app.network;

import androidx.lifecycle.r_2;

import h5.Intrinsics;

public final class RemoteConfigHolder {

    /**
     * INSTANCE is null. All members are static and are used through the class.
     */
    public static final RemoteConfigHolder INSTANCE = null;

    public static final r_2<Boolean> remoteConfigReady = new r_2<>(false);
    public static boolean initialized = false;

    public static g7.c_2 firebaseRemoteConfig;
    public static g7.h_2 remoteConfigSettings;

    /**
     * If firebaseRemoteConfig was never assigned, this ends in an exception instead of returning a
     * value.
     */
    public static final g7.c_2 getFirebaseRemoteConfig() {
        g7.c_2 config = firebaseRemoteConfig;
        if (config != null) {
            return config;
        }
        Intrinsics.m("firebaseRemoteConfig");
        throw null;
    }


}
