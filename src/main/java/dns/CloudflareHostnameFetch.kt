/*
 * Asks the configured DoH server for the CNAME record of one fixed name and returns the target
 * hostname with its last character cut off, throwing when the response holds no usable CNAME
 * answer.
 */
package dns

import app.log.LogFacade

public class CloudflareHostnameFetch(
  private val server: DohServer,
) {
  public suspend fun fetch(): String {
    val dnsResponse = TrickyHostWorker.queryDoh(
      server.url,
      server.host,
      "ws.dns-relay.example",
      "CNAME", server.accept,
    )
    // A response with no answer section throws here.
    val answers = dnsResponse.answer!!
    var response: String? = null
    for (answer in answers) {
      val type = answer.type
      val data = answer.data
      if (type != null && type == 5 && data != null) {
        if (data.isNotEmpty()) {
          LogFacade.debug("TrickyHostWorker fetchCloudflareWebsocketHostname answer $answer")
          // Drops the trailing root dot, so "a.example." becomes "a.example".
          response = data.substring(0, data.length - 1)
        }
      }
    }
    return if (response != null) response else throw RuntimeException(
      "fetchCloudflareWebsocketHostname null " + server.url,
    )
  }
}
