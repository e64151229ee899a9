/*
 * Fetches VPN data from a set of API hosts: recommended servers, per-country server counts, a
 * server ticket, and a user-info post that returns a server list. Each suspend function builds the
 * same host set from the stored "api_host_names" preference, falling back to six built-in hosts
 * when that set is empty. It then registers one MultiWorker task per host, and each task builds a
 * Retrofit ApiService on the shared OkHttpClient and sends app and device fields from
 * VpnController and Build. The result that MultiWorker.waitOne returns is handed back, and a null
 * from waitOne becomes a RuntimeException naming the call.
 */
package app.vpn.api

import android.os.Build
import app.log.LogFacade
import app.prefs.AppPrefs
import app.vpn.VpnController
import com.talrenia.vpnlib.remote.bean.AvailableVpnServerCountryResponse
import com.talrenia.vpnlib.remote.bean.RecommendVpnServerResult
import com.talrenia.vpnlib.remote.bean.TicketApiHttpResult
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult
import com.talrenia.vpnlib.utils.MultiWorker
import app.vpn.model.ChannelConfig
import app.vpn.model.CountryServerCount
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import service.ApiService
import java.util.concurrent.TimeUnit

/**
 * A singleton, so every function below reuses the one client field rather than creating its own.
 */
object VpnApi {

    /**
     * Shared by every Retrofit instance built here, so all hosts and calls use one connection pool
     * and dispatcher. callTimeout caps a whole call, from connecting to reading the body, at 30
     * seconds, separately from the timeout argument each function passes to waitOne.
     */
    val client: OkHttpClient = OkHttpClient().newBuilder()
        .apply {
            callTimeout(30, TimeUnit.SECONDS)
        }
    .build()


    /**
     * token is the only caller value sent beyond the app and device fields, and timeout becomes
     * waitOne's totalTimeoutMs.
     */
    suspend fun getRecommendVpnServers(token: String, timeout: Long): RecommendVpnServerResult {

        // 从本地配置读取接口域名，为空时使用内置域名
        val hostSet = HashSet<String>()
        // The stored set is copied into a fresh HashSet so the instance returned by
        // SharedPreferences is never modified. The ?.let also copes with a null return, and
        // duplicate host names collapse to one entry.
        AppPrefs.sharedPreferences.getStringSet("api_host_names", HashSet<String>())?.let {
            hostSet.addAll(it)
        }
        // Built-in hosts are used only when no stored host exists; stored and built-in hosts are
        // never mixed.
        if (hostSet.isEmpty()) {
            hostSet.add("host-a.example")
            hostSet.add("host-b.example")
            hostSet.add("host-c.example")
            hostSet.add("host-d.example")
            hostSet.add("host-e.example")
            hostSet.add("host-f.example")
        }

        val multiWorker = MultiWorker<RecommendVpnServerResult>()
        // HashSet iteration order is unspecified, so workers are added in hash order, not in the
        // stored or listed order.
        hostSet.toList().forEach { host ->

            multiWorker.addSequenceWorker("getRecommendVpnServers-$host") {
                val retrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://" + host + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

                val api = retrofit.create(ApiService::class.java)
                // The nullable VpnController values osVersion, vpnProtocol and userAgent are sent
                // as empty strings when null; the other fields are passed as they are.
                val result = api.getRecommendVpnServers(
                    token, VpnController.aid, Build.MODEL, "android", VpnController.appBundleName, VpnController.aid, VpnController.appVersion,
                    VpnController.appName, Build.VERSION.SDK_INT.toString(), "android",
                    "android", Build.BRAND, Build.MODEL, Build.MODEL, VpnController.countryCode, VpnController.timezone, VpnController.language, VpnController.screenSize,
                    VpnController.osVersion ?: "",
                    VpnController.vpnProtocol ?: "",
                    VpnController.userAgent ?: ""
                )
                // 返回 RecommendVpnServerResult 类型的结果
                LogFacade.debug("API getRecommendVpnServers $host OK")
                // The lambda's last expression is the worker's result. An exception from the
                // request ends this worker before the log line runs.
                result
            }

        }
        // Waits with countAll 2, firstDelayMs 4500 and the caller's timeout. A null outcome
        // throws, so callers never receive null.
        val result = multiWorker.waitOne(
            countAll = 2,
            firstDelayMs = 4500,
            totalTimeoutMs = timeout
        ) ?: throw RuntimeException("getRecommendVpnServers Failed")
        return result as RecommendVpnServerResult
    }


    suspend fun getVpnServerInfoByCountry(timeout: Long): ArrayList<CountryServerCount> {

        // 从本地配置读取接口域名，为空时使用内置域名
        val hostSet = HashSet<String>()
        AppPrefs.sharedPreferences.getStringSet("api_host_names", HashSet<String>())?.let {
            hostSet.addAll(it)
        }
        if (hostSet.isEmpty()) {
            hostSet.add("host-a.example")
            hostSet.add("host-b.example")
            hostSet.add("host-c.example")
            hostSet.add("host-d.example")
            hostSet.add("host-e.example")
            hostSet.add("host-f.example")
        }

        val multiWorker = MultiWorker<AvailableVpnServerCountryResponse>()
        val arrayListCountryInfo = ArrayList<CountryServerCount>()

        hostSet.toList().forEach { host ->
            multiWorker.addSequenceWorker("getVpnServerInfoByCountry-$host") {
                val retrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://" + host + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

                val api = retrofit.create(ApiService::class.java)
                val result = api.getVpnServerInfoByCountry(
                    VpnController.aid, Build.MODEL, "android", VpnController.appBundleName, VpnController.aid, VpnController.appVersion,
                    VpnController.appName, Build.VERSION.SDK_INT.toString(), "android",
                    "android", Build.BRAND, Build.MODEL, Build.MODEL, VpnController.countryCode, VpnController.timezone, VpnController.language, VpnController.screenSize,
                    VpnController.osVersion ?: "",
                    VpnController.vpnProtocol ?: "",
                    VpnController.userAgent ?: ""
                )
                // 返回 AvailableVpnServerCountryResponse 类型的结果
                LogFacade.debug("API getVpnServerInfoByCountry $host OK")
                result
            }
        }
        // The cast to a nullable type lets the elvis operator turn a null from waitOne into the
        // exception, so response is non-null below.
        val response = multiWorker.waitOne(
            countAll = 2,
            firstDelayMs = 5000,
            totalTimeoutMs = timeout
        ) as AvailableVpnServerCountryResponse? ?: throw RuntimeException("getVpnServerInfoByCountry Failed")
        // A null list yields an empty ArrayList rather than an error. Each entry keeps only its
        // country and total, in the order the response lists them.
        response.list?.forEach { serverInfoByCountry ->
            arrayListCountryInfo.add(CountryServerCount(serverInfoByCountry.country, serverInfoByCountry.total))
        }

        return arrayListCountryInfo
    }


    /**
     * Unlike the other calls, this request takes channel id, protocol, region and server key from
     * channelConfig and sends fewer device fields.
     */
    suspend fun getVpnServerTicket(timeout: Long, channelConfig: ChannelConfig): TicketApiHttpResult {

        // 从本地配置读取接口域名，为空时使用内置域名
        val hostSet = HashSet<String>()
        AppPrefs.sharedPreferences.getStringSet("api_host_names", HashSet<String>())?.let {
            hostSet.addAll(it)
        }
        if (hostSet.isEmpty()) {
            hostSet.add("host-a.example")
            hostSet.add("host-b.example")
            hostSet.add("host-c.example")
            hostSet.add("host-d.example")
            hostSet.add("host-e.example")
            hostSet.add("host-f.example")
        }

        val multiWorker = MultiWorker<TicketApiHttpResult>()
        hostSet.toList().forEach { host ->

            multiWorker.addSequenceWorker("getVpnServerTicket-$host") {
                val retrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://" + host + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

                val api = retrofit.create(ApiService::class.java)
                val result = api.getVpnServerTicket(
                    VpnController.aid, channelConfig.channelId, Build.MODEL, channelConfig.protocol, 1, channelConfig.region, channelConfig.serverKey, channelConfig.serverKey,
                    VpnController.appBundleName, VpnController.aid, VpnController.appVersion,
                    VpnController.osVersion ?: "", VpnController.vpnProtocol ?: "",
                    VpnController.userAgent ?: ""
                )
                // 返回 TicketApiHttpResult 类型的结果
                LogFacade.debug("API getVpnServerTicket $host OK")
                result
            }
        }

        // countAll is 1 here, against 2 in the other three functions, and firstDelayMs is 5000.
        val result = multiWorker.waitOne(
            countAll = 1,
            firstDelayMs = 5000,
            totalTimeoutMs = timeout
        ) ?: throw RuntimeException("getVpnServerTicket Failed")
        return result as TicketApiHttpResult
    }

    /**
     * Posts the same app and device fields as the country query and returns the parsed
     * UserApiHttpResult. Its worker logs nothing on success.
     */
    suspend fun postUserInfoAndGetServerList(timeout: Long): UserApiHttpResult {

        // 从本地配置读取接口域名，为空时使用内置域名
        val hostSet = HashSet<String>()
        AppPrefs.sharedPreferences.getStringSet("api_host_names", HashSet<String>())?.let {
            hostSet.addAll(it)
        }
        if (hostSet.isEmpty()) {
            hostSet.add("host-a.example")
            hostSet.add("host-b.example")
            hostSet.add("host-c.example")
            hostSet.add("host-d.example")
            hostSet.add("host-e.example")
            hostSet.add("host-f.example")
        }
        val multiWorker = MultiWorker<UserApiHttpResult>()
        hostSet.toList().forEach { host ->

            multiWorker.addSequenceWorker("postUserInfoAndGetServerList-$host") {
                val retrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://" + host + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

                val api = retrofit.create(ApiService::class.java)
                val result = api.postUserInfo(
                    VpnController.aid, Build.MODEL, "android", VpnController.appBundleName, VpnController.aid, VpnController.appVersion,
                    VpnController.appName, Build.VERSION.SDK_INT.toString(), "android",
                    "android", Build.BRAND, Build.MODEL, Build.MODEL, VpnController.countryCode, VpnController.timezone, VpnController.language, VpnController.screenSize,
                    VpnController.osVersion ?: "",
                    VpnController.vpnProtocol ?: "",
                    VpnController.userAgent ?: ""
                )
                // 返回 UserApiHttpResult 类型的结果
                result
            }
        }

        val result = multiWorker.waitOne(
            countAll = 2,
            firstDelayMs = 5000,
            totalTimeoutMs = timeout
        ) ?: throw RuntimeException("postUserInfoAndGetServerList Failed")
        // A null from waitOne has already thrown above, so the cast is the only step between
        // waitOne and the caller.
        return result as UserApiHttpResult
    }
}
