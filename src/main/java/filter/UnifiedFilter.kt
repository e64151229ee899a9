/*
 * Base for request filters that accept a request only when its type bit, first- or third-party
 * flag, page-host domain list and the subclass's URL test all agree. Each filter stores one linked
 * filter, exposed as its parent. Equality treats domain lists as unordered sets. Helpers that
 * check hostname shape and unsafe URL characters are provided for subclasses.
 */
package filter

import android.net.Uri
import request.FilterRequest
import app.tree.RequestFilter

abstract class UnifiedFilter(
  private val text: String,
  private val options: Int,
  private val isException: Boolean,
  private val domains: DomainList?,
  private val party: Int
) : RequestFilter {

  private var next: RequestFilter? = null

  override fun getName(): String {
    return text
  }

  /**
   * Checks stop at the first failure, and the URL test runs only if every earlier check passed.
   */
  override fun matches(request: FilterRequest): Boolean {
    // check for type of the request.
    if ((options and request.type) == 0) return false

    // check for third party request.
    val thirdParty = if (request.isThirdParty) 1 else 0
    // A party of -1 accepts both kinds. Otherwise it must be 1 for third-party requests or 0 for
    // first-party ones.
    if (party != -1 &&
        party != thirdParty)
      return false

    var matches = true

    // match the domains (include & exclude)
    val host = request.pageUri.host
    if (domains != null && host != null) {
      val whitelist = domains.isWhitelist()
      val inlist = domains.matches(host)
      // A whitelist accepts only a definite match. Any other list rejects only a definite false,
      // so a null result passes. A page with no host skips the domain check entirely.
      matches =
        if (whitelist) inlist == true
        else inlist != false // null or true
    }

    if (matches) {
      matches = matchesUrl(request.uri)
    }

    return matches
  }

  override fun getParent(): RequestFilter? {
    return next
  }

  override fun setParent(next: RequestFilter) {
    this.next = next
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as UnifiedFilter

    if (text != other.text) return false
    if (options != other.options) return false
    if (isException != other.isException) return false
    if (party != other.party) return false
    if (getType() != other.getType()) return false
    // If both lists are the same reference or both are null, the filters are equal.
    if (domains == other.domains) return true
    if (domains?.size() != other.domains?.size()) return false
    if (domains?.isWhitelist() != other.domains?.isWhitelist()) return false
    // Entries are compared as sets, so order and duplicates are ignored: [a, b] equals [b, a].
    val sets = mutableSetOf<String?>()
    val otherSets = mutableSetOf<String?>()
    for (i in 0 until domains!!.size()) {
      sets.add(domains[i])
      otherSets.add(other.domains!![i])
    }
    return sets == otherSets
  }

  override fun hashCode(): Int {
    var result = text.hashCode()
    result = 31 * result + options
    result = 31 * result + isException.hashCode()
    result = 31 * result + (domains?.hashCode() ?: 0)
    result = 31 * result + party
    result = 31 * result + getType()
    return result
  }

  abstract fun matchesUrl(uri: Uri): Boolean

  open fun isRegex(): Boolean {
    return false
  }

  // Lengths 0 and 2 pass; otherwise no '/' may follow index 1 and the text must end with '.'.
  fun isHostname(str: String, length: Int): Boolean {
    if (length != 0 && length != 2) {
      for (i in 2 until length - 1) {
        if (str[i] == '/') {
          return false
        }
      }
      if (str[length - 1] != '.') {
        return false
      }
    }
    return true
  }

  fun isUnsafeChar(c: Char): Boolean {
    // Flags control characters, space, '!', '"', '#', '$', '&' to ',', '/', ':' to '@', '[' to
    // '^', '`', and '{' to DEL. Letters, digits, '%', '-', '.', '_' and characters above DEL pass.
    return c <= '$'.code.toChar() ||
        c in '&'.code.toChar()..','.code.toChar() ||
        (c == '/'.code.toChar() || c in ':'.code.toChar()..'@'.code.toChar() ||
            c in '['.code.toChar()..'^'.code.toChar() ||
            c == '`'.code.toChar() ||
            (c in '{'.code.toChar()..'\u007F'.code.toChar()))
  }
}
