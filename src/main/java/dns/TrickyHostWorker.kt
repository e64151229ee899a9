/*
 * Sends one DNS-over-HTTPS query as an HTTP GET on the IO dispatcher and parses the JSON answer
 * with Gson. One shared OkHttp client carries every query, and a status outside 2xx becomes an
 * IOException for the caller.
 */
package dns

import com.google.gson.Gson
import com.talrenia.vpnlib.remote.bean.DOHResponse

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Looks names up over DNS-over-HTTPS in its JSON form, for the hosts that the app can't take from
 * ordinary DNS.
 */
object TrickyHostWorker {

    /**
     * callTimeout limits the whole call, from connecting to reading the body, to ten seconds.
     */
    private val client = OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build()

    suspend fun queryDoh(url: String, host: String, name: String, type: String, accept: String): DOHResponse =
        withContext(Dispatchers.IO) {
            // name and type are added as query parameters to the endpoint URL. A non-empty host
            // replaces the Host header that OkHttp would otherwise take from the URL.
            val request = Request.Builder()
                .url(url.toHttpUrl().newBuilder().addQueryParameter("name", name).addQueryParameter("type", type).build())
                .header("Accept", accept)
                .apply { if (host.isNotEmpty()) header("Host", host) }
                .build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("DoH $name: HTTP ${response.code}")
                }
                // use closes the response even when parsing throws, and body!! throws if the
                // response has no body.
                Gson().fromJson(response.body!!.string(), DOHResponse::class.java)
            }
        }
}
