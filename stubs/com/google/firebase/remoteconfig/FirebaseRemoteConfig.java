// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
// serves here. It answers the getters that the app calls from the app's remote-config data file,
// remote_config.properties on the class path (src/main/resources), in place of fetched values.
package com.google.firebase.remoteconfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Properties values = new Properties();

    private FirebaseRemoteConfig() {
        try (InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream("remote_config.properties")) {
            if (in != null) {
                values.load(in);
            }
        } catch (IOException e) {
            // No readable data file: every key answers its empty default.
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Needs no initialized FirebaseApp, unlike Firebase, whose getInstance throws without one.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The key's value, or "" when the data file lacks it. */
    public String getString(String key) {
        return values.getProperty(key, "");
    }

    /** The key's value as a number, or 0 when the data file lacks it or it isn't one. */
    public long getLong(String key) {
        try {
            return Long.parseLong(values.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
