package app.util

/** Counts the speed-test probes that a channel has sent. */
class SpeedTestCounter {
    /**
     * runKeepAlive adds one per probe sent and stops once this reaches its count.
     */
    var sent = 0
}
