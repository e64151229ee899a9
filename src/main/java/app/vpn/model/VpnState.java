/*
 * Lists the seven states a VPN connection can be in.
 */
package app.vpn.model;

public enum VpnState {

    NotConnect,
    FetchingServer,
    Connecting,
    Connected,
    Stopping,
    Stopped,
    Error
}
