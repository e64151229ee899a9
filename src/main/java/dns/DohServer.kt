package dns

/**
 * Where a DNS-over-HTTPS lookup goes: the endpoint's URL, the Host header to send in place of the
 * URL's own host (empty for none), and the answer form asked for.
 */
class DohServer(
    val url: String,
    val host: String = "",
    val accept: String = "application/dns-json",
)
