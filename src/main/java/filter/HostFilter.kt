package filter

import android.net.Uri

/** A ||domain^ rule: the request goes to the domain or a subdomain of it. */
class HostFilter(
    text: String,
    private val host: String,
    options: Int,
    private val exception: Boolean,
    domains: DomainList?,
    party: Int
) : UnifiedFilter(text, options, exception, domains, party) {

    override fun matchesUrl(uri: Uri): Boolean {
        // An address with no host never matches. The request host is lowercased, so host must be
        // lowercase to match.
        val requestHost = uri.host?.lowercase() ?: return false
        // The leading dot keeps notads.com from matching ads.com.
        return requestHost == host || requestHost.endsWith(".$host")
    }

    override fun getType(): Int = if (exception) 1 else 0
}
