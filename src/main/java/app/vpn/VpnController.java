/*
 * Controls a VPN service by sending it intents whose action strings select auto-connect, stop, or
 * a hostname update. Static fields hold app and device details, read through getters that throw
 * while a field is null. Static LiveData objects carry the server list, connection stats, and
 * consent and result values wrapped in SingleUseValue; isConnected reads the stats. Only
 * autoConnect swallows errors; the other senders let startService exceptions reach the caller.
 */
package app.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import app.repo.MainRepo;

import com.talrenia.vpnlib.service.AlpsVpnService;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.prefs.AppPrefs;
import app.util.SingleUseValue;
import app.torrent.TorrentPackages;

import app.vpn.model.ConnectionStats;
import app.vpn.model.CountryServerCount;
import app.vpn.model.VpnState;

public final class VpnController {

    /**
     * Stays null until assigned, and its getter below throws instead of returning null; osVersion,
     * userAgent and vpnProtocol start with defaults.
     */
    public static String aid;
    public static String appBundleName;
    public static String appName;
    public static String appVersion;
    public static String osVersion = "unknown";
    public static String countryCode;
    public static String language;
    public static String screenSize;
    public static String timezone;
    public static String deviceName;
    public static String userAgent = "";

    public static String vpnProtocol = "";

    public static final VpnController INSTANCE = new VpnController();

    /**
     * The same object as MainRepo.countryList, so a value set through either name reaches
     * observers of both.
     */
    public static final MutableLiveData<ArrayList<CountryServerCount>> serverListLiveData = MainRepo.countryList;
    public static final MutableLiveData<ConnectionStats> stateLiveData = new MutableLiveData<>(new ConnectionStats());
    public static final MutableLiveData<SingleUseValue<Boolean>> consentLiveData = new MutableLiveData<>();
    public static final MutableLiveData<SingleUseValue<VpnState>> resultLiveData = new MutableLiveData<>();

    /**
     * Aliases TorrentPackages.torrentPackages, returned as is by getDisabledPackages; autoConnect
     * ignores it and sends the stored preference set instead.
     */
    public static final HashSet<String> disabledPackages = TorrentPackages.torrentPackages;

    /**
     * The explicit component built from this app's package name sends the intent only to that
     * service class. Any Throwable is caught and dropped, so a failed request is silent.
     */
    public static void autoConnect(Context context, String country) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), AlpsVpnService.class.getName()));
            intent.setAction("AlpsVpnService.AUTO_CONNECT");
            ArrayList<String> arrayList = new ArrayList<>();
            SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
            // If the preferences were never set, this throw lands in the catch below and nothing
            // is sent.
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            // A missing key yields an empty list extra; the copy exists because
            // putStringArrayListExtra takes an ArrayList.
            Set<String> stringSet = sharedPreferences.getStringSet("disable_vpn_packages", new HashSet<>());
            Intrinsics.checkNotNull(stringSet);
            Iterator<String> it = stringSet.iterator();
            while (it.hasNext()) {
                arrayList.add(it.next());
            }
            intent.putStringArrayListExtra("disable_packages", arrayList);
            intent.putExtra("retry_auto", true);
            intent.putExtra("country", country);
            context.startService(intent);
        } catch (Throwable th) {
        }
    }

    /**
     * Asks the VPN service to disconnect and stop.
     */
    public static void stopVpn(Context context) {
        // Nothing here is caught, so a startService failure reaches the caller.
        Intent intent = new Intent(context, AlpsVpnService.class);
        intent.setAction("AlpsVpnService.STOP");
        context.startService(intent);
    }

    public static Set<String> getDisabledPackages() {
        return disabledPackages;
    }

    /**
     * False when no stats are set; otherwise true only for VpnState.Connected.
     */
    public static boolean isConnected() {
        if (stateLiveData.getValue() == null) {
            return false;
        }
        ConnectionStats state = stateLiveData.getValue();
        Intrinsics.checkNotNull(state);
        return state.state == VpnState.Connected;
    }

    /**
     * Each getter returns its static field or throws the uninitialized-property exception naming
     * that field.
     */
    public final String getAid() {
        String str = aid;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("aid");
        throw null;
    }

    public final String getAppBundleName() {
        String str = appBundleName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appBundleName");
        throw null;
    }

    public final String getAppName() {
        String str = appName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appName");
        throw null;
    }

    public final String getAppVersion() {
        String str = appVersion;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appVersion");
        throw null;
    }

    public final String getCountryCode() {
        String str = countryCode;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("countryCode");
        throw null;
    }

    public final String getLanguage() {
        String str = language;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("language");
        throw null;
    }

    public final String getScreenSize() {
        String str = screenSize;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("screenSize");
        throw null;
    }

    public final String getTimezone() {
        String str = timezone;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("timezone");
        throw null;
    }

    /**
     * Both strings go in unchanged as the api_hostnames and cf_hostname extras; errors are not
     * caught.
     */
    public final void setTrickyHostnames(Context context, String hostnames, String trickyHostname) {
        Intent intent = new Intent(context, AlpsVpnService.class);
        intent.setAction("AlpsVpnService.SetTrickyHostnames");
        intent.putExtra("api_hostnames", hostnames);
        intent.putExtra("cf_hostname", trickyHostname);
        context.startService(intent);
    }
}
