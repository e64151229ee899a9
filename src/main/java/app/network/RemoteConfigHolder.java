/*
 * Holds process-wide Firebase Remote Config state in static fields. This is a readiness LiveData
 * that starts false, an initialized flag, and the config and settings objects that other code
 * assigns.
 */
package app.network;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigHolder {

    public static final MutableLiveData<Boolean> remoteConfigReady = new MutableLiveData<>(false);
    public static boolean initialized = false;

    public static FirebaseRemoteConfig firebaseRemoteConfig;
    public static FirebaseRemoteConfigSettings remoteConfigSettings;

    /**
     * Throws UninitializedPropertyAccessException until firebaseRemoteConfig has been assigned.
     * The trailing throw is never reached, because that call always throws.
     */
    public static final FirebaseRemoteConfig getFirebaseRemoteConfig() {
        FirebaseRemoteConfig config = firebaseRemoteConfig;
        if (config != null) {
            return config;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firebaseRemoteConfig");
        throw null;
    }


}
