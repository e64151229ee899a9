package filter

import android.net.Uri

/**
 * A rule on the request's address: Adblock Plus's pattern, where * is anything, ^ a separator, a
 * leading || the address's domain or a subdomain of it, and a leading or trailing | its start or end.
 */
class PatternFilter(
    text: String,
    pattern: String,
    options: Int,
    private val exception: Boolean,
    domains: DomainList?,
    party: Int
) : UnifiedFilter(text, options, exception, domains, party) {

    /**
     * Built once per rule. Case is ignored, so ||Ads.com matches ads.com.
     */
    private val regex = Regex(toRegex(pattern), RegexOption.IGNORE_CASE)

    /**
     * The search is unanchored: a pattern matches anywhere in the address unless | or || pins it.
     */
    override fun matchesUrl(uri: Uri): Boolean = regex.containsMatchIn(uri.toString())

    override fun getType(): Int = if (exception) 1 else 0

    override fun isRegex(): Boolean = true

    companion object {
        fun toRegex(pattern: String): String {
            var rest = pattern
            val out = StringBuilder()
            when {
                rest.startsWith("||") -> {
                    out.append("^[a-z][a-z0-9+.-]*://([^/?#]*\\.)?")
                    rest = rest.substring(2)
                }
                rest.startsWith("|") -> {
                    out.append('^')
                    rest = rest.substring(1)
                }
            }
            val anchoredEnd = rest.endsWith("|")
            if (anchoredEnd) rest = rest.dropLast(1)
            for (c in rest) {
                // Every other character is escaped, so . and ? match only themselves.
                when (c) {
                    '*' -> out.append(".*")
                    '^' -> out.append("([^\\w\\-.%]|$)")
                    else -> out.append(Regex.escape(c.toString()))
                }
            }
            if (anchoredEnd) out.append('$')
            return out.toString()
        }
    }
}
