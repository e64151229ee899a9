/*
 * Declares Retrofit suspend endpoints whose paths are relative to the base URL of the Retrofit
 * instance. Three GET calls put every argument in the query string, and one form-encoded POST puts
 * its arguments in the body. Each call resumes with the response body converted into its result
 * class. Retrofit leaves a parameter out when its nullable argument is null.
 */
package service

import com.talrenia.vpnlib.remote.bean.AvailableVpnServerCountryResponse
import com.talrenia.vpnlib.remote.bean.RecommendVpnServerResult
import com.talrenia.vpnlib.remote.bean.TicketApiHttpResult
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The VPN provider's HTTP API, as VpnApi calls it. Each call sends the device and app fields in
 * the order VpnApi passes them.
 */
interface ApiService {

    /**
     * The only call that sends a token. Its other twenty parameters match
     * getVpnServerInfoByCountry's, in the same order.
     */
    @GET("api/vpn/recommend")
    suspend fun getRecommendVpnServers(
        @Query("token") token: String, @Query("aid") aid: String?, @Query("device") device: String,
        @Query("platform") platform: String, @Query("bundle") bundle: String?, @Query("uid") uid: String?,
        @Query("app_version") appVersion: String?, @Query("app_name") appName: String?, @Query("os_api") osApi: String,
        @Query("os") os: String, @Query("channel") channel: String, @Query("brand") brand: String,
        @Query("model") model: String, @Query("product") product: String, @Query("country") country: String?,
        @Query("timezone") timezone: String?, @Query("language") language: String?, @Query("screen") screen: String?,
        @Query("os_version") osVersion: String, @Query("vpn_protocol") vpnProtocol: String,
        @Query("user_agent") userAgent: String
    ): RecommendVpnServerResult

    /**
     * Takes the same twenty fields as postUserInfo, in the same order, but sends them as query
     * parameters. The nullable ones are aid, bundle, uid, app_version, app_name, country,
     * timezone, language and screen.
     */
    @GET("api/vpn/countries")
    suspend fun getVpnServerInfoByCountry(
        @Query("aid") aid: String?, @Query("device") device: String, @Query("platform") platform: String,
        @Query("bundle") bundle: String?, @Query("uid") uid: String?, @Query("app_version") appVersion: String?,
        @Query("app_name") appName: String?, @Query("os_api") osApi: String, @Query("os") os: String,
        @Query("channel") channel: String, @Query("brand") brand: String, @Query("model") model: String,
        @Query("product") product: String, @Query("country") country: String?, @Query("timezone") timezone: String?,
        @Query("language") language: String?, @Query("screen") screen: String?, @Query("os_version") osVersion: String,
        @Query("vpn_protocol") vpnProtocol: String, @Query("user_agent") userAgent: String
    ): AvailableVpnServerCountryResponse

    /**
     * Drops most device fields, among them platform, app_name, os, channel and brand, and adds
     * channel_id, protocol, type, region, server_key and key. protocol is sent as its own
     * parameter next to vpn_protocol, and the Int type is written as its decimal text.
     */
    @GET("api/vpn/ticket")
    suspend fun getVpnServerTicket(
        @Query("aid") aid: String?, @Query("channel_id") channelId: String, @Query("device") device: String,
        @Query("protocol") protocol: String, @Query("type") type: Int, @Query("region") region: String,
        @Query("server_key") serverKey: String, @Query("key") key: String, @Query("bundle") bundle: String?,
        @Query("uid") uid: String?, @Query("app_version") appVersion: String?, @Query("os_version") osVersion: String,
        @Query("vpn_protocol") vpnProtocol: String, @Query("user_agent") userAgent: String
    ): TicketApiHttpResult

    @FormUrlEncoded
    @POST("api/user/info")
    suspend fun postUserInfo(
        @Field("aid") aid: String?, @Field("device") device: String, @Field("platform") platform: String,
        @Field("bundle") bundle: String?, @Field("uid") uid: String?, @Field("app_version") appVersion: String?,
        @Field("app_name") appName: String?, @Field("os_api") osApi: String, @Field("os") os: String,
        @Field("channel") channel: String, @Field("brand") brand: String, @Field("model") model: String,
        @Field("product") product: String, @Field("country") country: String?, @Field("timezone") timezone: String?,
        @Field("language") language: String?, @Field("screen") screen: String?, @Field("os_version") osVersion: String,
        @Field("vpn_protocol") vpnProtocol: String, @Field("user_agent") userAgent: String
    ): UserApiHttpResult
}
