package rule

import request.FilterRequest

/**
 * An ad-block rule: its text, whether a request matches it, its place in a chain of rules and its
 * priority (an exception outranks a block).
 */
interface RequestFilter {
    fun getText(): String

    fun matches(request: FilterRequest): Boolean

    fun getNext(): RequestFilter?

    fun setNext(next: RequestFilter)

    fun priority(): Int
}
