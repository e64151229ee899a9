/*
 * Fetches VPN data through VpnApi and publishes it to two LiveData holders. Server loading runs
 * loadServerListWithRetry into loadVpnServersFromNetwork, whose returned count tells the loop
 * whether to retry. Country loading retries on its own and falls back to a fixed list, so a
 * completed call always leaves countryList set. Both write LiveData.value, which must be called on
 * the main thread.
 */
package app.repo

import androidx.lifecycle.MutableLiveData
import app.log.LogFacade
import app.vpn.model.ChannelConfig
import app.vpn.model.CountryServerCount
import app.vpn.api.VpnApi
import com.google.gson.JsonParseException
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay

object MainRepo {
    /**
     * Replaced only by a non-empty list; failed loads keep the old value.
     */
    val serverList = MutableLiveData<ArrayList<ChannelConfig>>()
    @JvmField
    val countryList = MutableLiveData<ArrayList<CountryServerCount>>()

    suspend fun loadServerListWithRetry(){
        // At most two attempts, with no pause between them beyond the one-second wait on an empty
        // list.
        for(i in 0..1){
            try{
                LogFacade.debug("startLoadServerListFromNetwork times=" + i)
                val resultSize = loadVpnServersFromNetwork()
                // A positive count means serverList was just set.
                if(resultSize>0){
                    break
                }
            }catch (e:Throwable){
                LogFacade.errorWithCause(e, "startLoadServerListFromNetwork")
            }
        }
    }
    suspend fun loadCountryList() {
        // Six attempts; an empty list counts as a failure, just like an exception.
        for (i in 0..5) {
            // 超时时间，单位毫秒
            try {
                val countries: ArrayList<CountryServerCount> =
                    VpnApi.getVpnServerInfoByCountry(5 * 1000)
                if (countries.isNotEmpty()) {
                    countryList.value = countries
                    return
                }
            } catch (e: Throwable) {
                // 失败后等待再重试
            }
            // Also runs after the sixth failure, so the defaults arrive only after at least 120 s
            // of waiting (6 × 20 s).
            delay(20 * 1000)
        }

        // 上面6次都失败了，设置默认的国家服务器列表
        val defaults = ArrayList<CountryServerCount>()
        // Each fallback country gets a server count of 1.
        defaults.add(CountryServerCount("us", 1))
        defaults.add(CountryServerCount("fr", 1))
        defaults.add(CountryServerCount("au", 1))
        defaults.add(CountryServerCount("jp", 1))
        defaults.add(CountryServerCount("in", 1))
        defaults.add(CountryServerCount("hu", 1))
        defaults.add(CountryServerCount("sg", 1))
        defaults.add(CountryServerCount("pl", 1))
        defaults.add(CountryServerCount("br", 1))
        defaults.add(CountryServerCount("uk", 1))
        defaults.add(CountryServerCount("de", 1))
        defaults.add(CountryServerCount("nl", 1))
        defaults.add(CountryServerCount("il", 1))
        defaults.add(CountryServerCount("dk", 1))
        defaults.add(CountryServerCount("cz", 1))
        defaults.add(CountryServerCount("ru", 1))
        defaults.add(CountryServerCount("ua", 1))
        defaults.add(CountryServerCount("es", 1))
        defaults.add(CountryServerCount("lu", 1))
        defaults.add(CountryServerCount("se", 1))
        defaults.add(CountryServerCount("gr", 1))
        defaults.add(CountryServerCount("bg", 1))
        defaults.add(CountryServerCount("ch", 1))
        defaults.add(CountryServerCount("lv", 1))
        countryList.value = defaults

    }

    /**
     * Returns how many servers were stored, or 0 on any failure; nothing is thrown, e.g. three vip
     * entries give a three-item list and return 3.
     */
    suspend fun loadVpnServersFromNetwork():Int {
        try {
            LogFacade.debug("start loading vpn server list")

            // Stays null if the request throws; the catches only log by type, so every request
            // failure reaches the null check.
            var userApiHttpResult: UserApiHttpResult? = null
            try {
                userApiHttpResult = VpnApi.postUserInfoAndGetServerList(8*1000)
            }  catch (e: TimeoutCancellationException) {
                LogFacade.errorWithCause(e, "ioLoadVpnServers timeout")
            }catch (e: JsonParseException) {
                LogFacade.errorWithCause(e, "ioLoadVpnServers jsonerror")
            } catch (e: IOException) {
                LogFacade.errorWithCause(e, "ioLoadVpnServers ioerror")
            } catch (e: Throwable) {
                LogFacade.errorWithCause(e, "ioLoadVpnServers unknow")
            }
            if (userApiHttpResult == null) {
                LogFacade.error("ioLoadVpnServers userApiHttpResult null")
                return 0
            }
            // Any non-200 code counts as a failure, even with a parsed body.
            if (userApiHttpResult.code != 200) {
                LogFacade.error("ioLoadVpnServers userApiHttpResult code error " + userApiHttpResult.code)
                return 0
            }
            val userApiHttpVipData =
                userApiHttpResult.data
            if (userApiHttpVipData.vip == null || userApiHttpVipData.vip.isEmpty()) {
                LogFacade.error("ioLoadVpnServers userApiHttpResult vipempty")

                // Pauses before reporting failure, which spaces out the retry in
                // loadServerListWithRetry.
                delay(1000L)
                return 0
            }
            LogFacade.debug("ioLoadVpnServers userApiHttpResult SUCCESS")
            val lists: ArrayList<ChannelConfig> = ArrayList()
            for (value in userApiHttpVipData.vip) {
                // If port.toInt() throws, the outer catch returns 0 and serverList keeps its old
                // value.
                lists.add(
                    ChannelConfig(value.country,value.title,"",value.ip,value.port.toInt(),value.vip
                                ))
            }
            serverList.value = lists
            return lists.size
        } catch (e: Throwable) {
            return 0
        }
    }
}
