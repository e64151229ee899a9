package app.network;

import androidx.lifecycle.r_2;

public final class SettingsLiveData {

    /**
     * INSTANCE is null. All members are static and are used through the class.
     */
    public static final SettingsLiveData INSTANCE = null;

    public static final r_2<Boolean> darkModeEnabled = new r_2<>(false);

    public static final r_2<Boolean> loading = new r_2<>(false);
    public static final r_2<Integer> count = new r_2<>(0);


}
