// Stand-in for the device side of VpnService (not the app's code): a datagram socket is protected
// from the tunnel, as Robolectric's shadow already does for a stream socket.
package standin.tun;

import android.net.VpnService;

import java.net.DatagramSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

@Implements(VpnService.class)
public class ShadowTunVpnService extends ShadowVpnService {

    /**
     * Always true and does nothing, where the platform's protect can return false.
     */
    @Implementation
    protected boolean protect(DatagramSocket socket) {
        return true;
    }
}
