/*
 * Orders channels by getQuality() ascending, so lower values sort first.
 */
package app.vns

class ScoreComparator : Comparator<VnsChannel> {
    override fun compare(c1: VnsChannel?, c2: VnsChannel?): Int {
        return c1!!.getQuality().compareTo(c2!!.getQuality())
    }
}
