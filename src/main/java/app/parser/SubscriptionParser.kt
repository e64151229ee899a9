/*
 * Reads an Adblock Plus subscription into memory line by line, checks its header, and turns each
 * later line into an "allow" or "block" filter. The rules are built lazily as the sequence from
 * parse is iterated, and any line it cannot express yields nothing.
 */
package app.parser

import filter.DomainList
import filter.HostFilter
import filter.PatternFilter
import filter.UnifiedFilter
import java.io.InputStream

/**
 * Reads an Adblock Plus subscription into rules, each with "allow" for an @@ exception or "block":
 * address patterns, ||domain^ anchors, and the options third-party, domain= and the resource types.
 * Element hiding, regular-expression rules and options it does not know are left out.
 */
class SubscriptionParser(input: InputStream) {

    private val lines = input.bufferedReader().readLines()

    /** A subscription starts with its [Adblock Plus ...] header. */
    fun isValid(): Boolean = lines.firstOrNull()?.trim()?.startsWith("[Adblock") == true

    /**
     * drop(1) skips the header line that isValid checks; parse itself never checks validity.
     */
    fun parse(): Sequence<Pair<String, UnifiedFilter>> =
        lines.asSequence().drop(1).map { it.trim() }.mapNotNull { parseRule(it) }

    private fun parseRule(line: String): Pair<String, UnifiedFilter>? {
        if (line.isEmpty() || line.startsWith("!") || line.contains("##") || line.contains("#@#")) return null
        val exception = line.startsWith("@@")
        val rule = if (exception) line.substring(2) else line
        // The options follow the last $, so "ads.js$script,third-party" gives the pattern
        // "ads.js".
        val dollar = rule.lastIndexOf('$')
        val pattern = if (dollar >= 0) rule.substring(0, dollar) else rule
        // A rule written as /.../ is a regular expression and is dropped; the length test keeps a
        // lone "/" as an ordinary pattern.
        if (pattern.length > 1 && pattern.startsWith("/") && pattern.endsWith("/")) return null
        var types = 0
        var notTypes = 0
        // -1 means no third-party option was given, 1 means third-party and 0 means ~third-party.
        var party = -1
        var domains: DomainList? = null
        if (dollar >= 0) {
            for (option in rule.substring(dollar + 1).split(',')) {
                val negated = option.startsWith("~")
                val name = option.removePrefix("~")
                when {
                    name == "third-party" -> party = if (negated) 0 else 1
                    name.startsWith("domain=") -> domains = DomainList(name.removePrefix("domain=").split('|'))
                    // An option not in this list returns null for the whole rule, so the rule is
                    // never applied with only some of its options.
                    TYPES.containsKey(name) -> if (negated) notTypes = notTypes or TYPES.getValue(name)
                        else types = types or TYPES.getValue(name)
                    else -> return null
                }
            }
        }
        // "$script" gives 2. "$~image" gives the full 0xff mask without 4, which is 0xfb.
        val options = (if (types == 0) ALL_TYPES else types) and notTypes.inv()
        // matchEntire needs the whole pattern, so "||Example.com^" becomes HostFilter
        // "example.com", while "||example.com^/x" stays a PatternFilter.
        val host = HOST_RULE.matchEntire(pattern)?.groupValues?.get(1)
        val filter = if (host != null) HostFilter(line, host.lowercase(), options, exception, domains, party)
            else PatternFilter(line, pattern, options, exception, domains, party)
        return (if (exception) "allow" else "block") to filter
    }

    companion object {
        private val HOST_RULE = Regex("""\|\|([a-zA-Z0-9.-]+)\^""")
        private val TYPES = mapOf("other" to 1, "xmlhttprequest" to 1, "script" to 2, "image" to 4,
            "stylesheet" to 8, "media" to 64, "font" to 128)
        private const val ALL_TYPES = 0xff
    }
}
