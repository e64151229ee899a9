/*
 * Resolves the CNAME of a fixed list name through the given DoH server and returns the last
 * non-empty CNAME target, minus its final character.
 */
package dns

import app.log.LogFacade

public class TxtDnsServerListFetch(
  private val server: DohServer,
) {
  public suspend fun fetch(): String {
    val dnsResponse = TrickyHostWorker.queryDoh(
      server.url,
      server.host,
      "list.dns-relay.example",
      "CNAME", server.accept,
    )
    val answers = dnsResponse.answer!!
    var response: String? = null
    for (answer in answers) {
      val type = answer.type
      val data = answer.data
      // Type 5 is the DNS CNAME record type, so any other record type in the answer is skipped.
      if (type != null && type == 5 && data != null) {
        if (data.isNotEmpty()) {
          LogFacade.debug("TrickyHostWorker fetchTxtDnsServerListHostname answer $answer")
          // A later matching answer overwrites an earlier one, so the last CNAME wins.
          response = data.substring(0, data.length - 1)
        }
      }
    }
    // No usable CNAME answer ends in an exception carrying the server's URL.
    return if (response != null) response else throw RuntimeException(
      "fetchTxtDnsServerListHostname null " + server.url,
    )
  }
}
