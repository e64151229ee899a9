/*
 * VPN permission states; SecActivity sets Granted when VpnService.prepare needs no consent.
 */
package com.xz.styx.v.activity;

public enum VpnPermissionState {
    NotGrant,
    Granted,
    Deny
}
