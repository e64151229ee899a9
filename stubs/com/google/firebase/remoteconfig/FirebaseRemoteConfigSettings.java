// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config), which no
// registry serves here. The stand-in FirebaseRemoteConfig reads its data file whatever they say.
package com.google.firebase.remoteconfig;

/**
 * Empty here, where Firebase's class carries a Builder and fetch settings.
 */
public class FirebaseRemoteConfigSettings {
}
