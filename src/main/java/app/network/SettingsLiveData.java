package app.network;

import androidx.lifecycle.MutableLiveData;

public final class SettingsLiveData {

    /**
     * INSTANCE is null. All members are static and are used through the class.
     */
    public static final SettingsLiveData INSTANCE = null;

    public static final MutableLiveData<Boolean> darkModeEnabled = new MutableLiveData<>(false);

    public static final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public static final MutableLiveData<Integer> count = new MutableLiveData<>(0);


}
