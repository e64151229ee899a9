/*
 * Lazily splits a character sequence into the index ranges between matches. nextMatch returns the
 * start and length of the next match at or after a position, or null when there is none. Each
 * iterator computes one range ahead, triggered by hasNext or next, and caches it until next hands
 * it out.
 */
package text.range

internal class CharSequenceRanges(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val nextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = SplitIterator()

    private inner class SplitIterator : Iterator<IntRange> {
        // -1: next item not computed yet, 0: no more items, 1: next item ready
        var nextState = -1
        // A start index outside the input is clamped, so a negative start begins at 0.
        var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        var nextSearchIndex: Int = currentStartIndex
        var nextItem: IntRange? = null
        var counter = 0

        private fun calcNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // A positive limit caps the count. With limit 2, the second call raises counter to
                // 2, so everything from currentStartIndex becomes the last range without
                // searching.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = currentStartIndex..input.lastIndex
                    // -1 records that the final range is produced, so the following call reports
                    // no more items.
                    nextSearchIndex = -1
                } else {
                    val m = nextMatch(input, nextSearchIndex)
                    if (m == null) {
                        nextItem = currentStartIndex..input.lastIndex
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = m
                        // For "a,b" with a match at 1 of length 1, this yields 0..0, and the next
                        // search starts at 2.
                        nextItem = currentStartIndex until index
                        currentStartIndex = index + length
                        // After an empty match, searching from the same index would find it again
                        // forever, so the search moves one character ahead while the next range
                        // still starts at the match end.
                        nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                    }
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1) calcNext()
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1) calcNext()
            return nextState == 1
        }
    }
}
