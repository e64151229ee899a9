package filter

/**
 * The domains of a rule's $domain= option: a page domain, or with ~ a page domain left out. A list
 * that names any domain to keep is a whitelist: the rule holds only on those.
 */
class DomainList(private val domains: List<String>) {

    /**
     * One entry without ~ is enough: [~a.com, b.com] is a whitelist, [~a.com] is not.
     */
    fun isWhitelist(): Boolean = domains.any { !it.startsWith("~") }

    /** True where the page's host is kept, false where it is left out, null where no entry names it. */
    fun matches(host: String): Boolean? {
        // The longest match wins. With [a.com, ~b.a.com], host x.b.a.com is left out and x.a.com
        // is kept.
        val entry = domains.filter { host == it.removePrefix("~") || host.endsWith("." + it.removePrefix("~")) }
            .maxByOrNull { it.removePrefix("~").length } ?: return null
        return !entry.startsWith("~")
    }

    fun size(): Int = domains.size

    /**
     * Gives null past either end instead of throwing.
     */
    operator fun get(index: Int): String? = domains.getOrNull(index)
}
