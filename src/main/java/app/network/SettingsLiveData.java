/*
 * Shares app-wide observable state for dark mode, a loading flag and a count, starting at false,
 * false and 0.
 */
package app.network;

import androidx.lifecycle.MutableLiveData;

public final class SettingsLiveData {

    public static final MutableLiveData<Boolean> darkModeEnabled = new MutableLiveData<>(false);

    public static final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public static final MutableLiveData<Integer> count = new MutableLiveData<>(0);


}
