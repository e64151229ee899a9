package app.vpn

/**
 * Decides whether the connected screen should give way to home: once the VPN is no longer
 * connected.
 */
object ReviewEligibility {
    /**
     * This reads the controller's live state on each call and caches nothing.
     */
    fun isEligible(): Boolean = !VpnController.isConnected()
}
