/*
 * Holds the VPN screen's state and runs connect requests. Most LiveData fields are the same
 * objects VpnController owns, so controller updates reach observers directly. The saved server and
 * the excluded apps live in shared preferences. A connect runs on the IO dispatcher and waits in
 * 500 ms steps, for up to 5 seconds, until setPermissionState records Granted. It then asks
 * VpnController to auto-connect; if permission never arrives, it shows a toast. The consent
 * observer is registered with VpnController in init and removed in onCleared, so those two must
 * stay paired.
 */
package app.vpn

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.log.LogFacade
import app.ui.dispatch.TaskRouter
import app.vns.VpnServer
import app.vpn.model.ConnectionStats
import app.vpn.model.CountryServerCount
import app.vpn.model.VpnState
import app.prefs.AppPrefs
import app.util.SingleUseValue

import com.google.gson.Gson
import com.xz.styx.v.activity.VpnPermissionState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VpnViewModel : ViewModel(), CoroutineScope by MainScope() {

    /**
     * Each new model starts as NotGrant. Only setPermissionState changes it, and the connect
     * coroutines read it on the IO dispatcher.
     */
    private var permissionState = VpnPermissionState.NotGrant

    /**
     * Posted true when a connect has to wait for permission.
     */
    @JvmField
    val isConnecting = MutableLiveData<Boolean>(false)
    val selectedServer: MutableLiveData<ConnectionStats> = VpnController.stateLiveData
    val serverList: MutableLiveData<ArrayList<CountryServerCount>> = VpnController.serverListLiveData
    val savedServer = MutableLiveData<VpnServer?>()

    /** The country that a connect goes to: a country code, or "all" for the best server. */
    val selectedCountry = MutableLiveData<String>(AppPrefs.sharedPreferences.getString("selected_vpn_country", "all"))
    val errorMessage = MutableLiveData<String?>()
    val disabledPackageSet = VpnController.disabledPackages

    val connectResult = MutableLiveData<SingleUseValue<Boolean>>()
    val disconnectResult = MutableLiveData<SingleUseValue<Boolean>>()

    /** Hands a consent to this model's connect result (TaskRouter kind 21), until the model is cleared. */
    private val consentObserver = TaskRouter(this)

    init {
        // A missing or empty JSON string, or JSON that Gson cannot parse, leaves savedServer null.
        val json = AppPrefs.sharedPreferences.getString("selected_vpn_server", "")
        var server: VpnServer? = null
        if (!json.isNullOrEmpty()) {
            try {
                server = Gson().fromJson(json, VpnServer::class.java)
            } catch (e: Throwable) {
            }
        }
        // postValue delivers on the main thread, so a read right after construction may not see
        // the value yet.
        savedServer.postValue(server)
        // observeForever keeps this observer registered with VpnController until it is
        // removed.
        VpnController.consentLiveData.observeForever(consentObserver)
    }

    /** A model that is gone takes no consent: the one that the next screen asks for would be lost. */
    override fun onCleared() {
        VpnController.consentLiveData.removeObserver(consentObserver)
    }

    fun getDisabledPackages(): Set<String> = VpnController.getDisabledPackages()

    /** The apps that the user keeps out of the VPN. */
    fun packageSettings(): Set<String> =
        AppPrefs.sharedPreferences.getStringSet("disable_vpn_packages", HashSet()) ?: HashSet()

    fun savePackageSettings(disabled: Set<String>) {
        // The set is copied before it is stored, so later changes to the caller's set are not
        // written to the preferences.
        AppPrefs.sharedPreferences.edit().putStringSet("disable_vpn_packages", HashSet(disabled)).apply()
    }

    fun isConnected(): Boolean = VpnController.isConnected()

    /** A connect can start unless one is already under way or up. */
    fun canConnect(): Boolean = when (selectedServer.value?.state) {
        // A null state, when nothing has been reported yet, also allows a connect. Any state not
        // listed here blocks it.
        null, VpnState.NotConnect, VpnState.Stopped, VpnState.Error -> true
        else -> false
    }

    /**
     * Runs in GlobalScope, so the work outlives this model. The returned Job lets the caller
     * cancel or join it.
     */
    fun startVpn(context: Context): Job {
        LogFacade.debug("fragmentLife startVpn start....")
        return GlobalScope.launch(Dispatchers.IO) {
            startVpnCoroutine(context)
        }
    }


    fun startVpnByCountry(context: Context, country: String) {
        LogFacade.debug("fragmentLife startVpn start....")
        GlobalScope.launch(Dispatchers.IO) {
            connectByCountry(context, country)
        }
    }

    fun stopVpn(context: Context) = VpnController.stopVpn(context)

    /**
     * Same check as isConnected. The country switch polls this while waiting for a stop.
     */
    fun isVpnActive(): Boolean = VpnController.isConnected()

    fun getPermissionState(): VpnPermissionState = permissionState

    fun setPermissionState(state: VpnPermissionState) {
        permissionState = state
    }

    /**
     * If permission is not yet Granted, the loop checks about every 500 ms. withTimeoutOrNull ends
     * it after 5000 ms, about ten checks, without throwing, and the second check then decides. The
     * toast is shown on Main because Toast needs the main thread.
     */
    private suspend fun startVpnCoroutine(context: Context) {
        if (permissionState != VpnPermissionState.Granted) {
            isConnecting.postValue(true)
            kotlinx.coroutines.withTimeoutOrNull(5000) {
                awaitPermissionGrant()
            }
        }
        if (permissionState != VpnPermissionState.Granted) {
            withContext(Dispatchers.Main) { Toast.makeText(context, "no vpn permission", Toast.LENGTH_SHORT).show() }
            return
        }
        LogFacade.debug("vpnPermissionState ok startVpn start....")
        VpnController.autoConnect(context, "all")
    }

    private suspend fun connectByCountry(context: Context, country: String) {
        // The catch covers failures from autoConnect and from the toast. The timed wait returns
        // null rather than throwing.
        try {
            if (permissionState != VpnPermissionState.Granted) {
                isConnecting.postValue(true)
                // On expiry the permission check below shows the toast.
                kotlinx.coroutines.withTimeoutOrNull(5000) {
                    awaitPermissionGrantByCountry()
                }
            }
            if (permissionState != VpnPermissionState.Granted) {
                withContext(Dispatchers.Main) { Toast.makeText(context, "no vpn permission", Toast.LENGTH_SHORT).show() }
                return
            }
            VpnController.autoConnect(context, country)
        } catch (e: Throwable) {
            // timeout or failure: give up without connecting
        }
    }

    /**
     * delay is a cancellation point, so the surrounding timeout can end this loop between checks.
     */
    private suspend fun awaitPermissionGrant() {
        while (permissionState != VpnPermissionState.Granted) {
            kotlinx.coroutines.delay(500)
            LogFacade.debug("waiting vpnPermissionState grant")
        }
    }

    /**
     * Same wait as awaitPermissionGrant, without the debug log, and used by the country connect.
     */
    private suspend fun awaitPermissionGrantByCountry() {
        while (permissionState != VpnPermissionState.Granted) {
            kotlinx.coroutines.delay(500)
        }
    }
}
