// Stand-in for the device side of VpnService.Builder (not the app's code): under Robolectric,
// establish() opens a TunDevice, and the tunnel's addresses, routes and the packages left out of
// it are recorded, the packages checked against the installed ones as the platform does.
package standin.tun;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowTunBuilder {

    /** The device of the last establish(), and the builder's settings that it was made with. */
    public static volatile TunDevice device;
    public static volatile List<String> disallowedApplications = new ArrayList<>();
    /** The tunnel's addresses and routes, as "address/prefix". */
    public static volatile List<String> addresses = new ArrayList<>();
    public static volatile List<String> routes = new ArrayList<>();

    private final List<String> disallowed = new ArrayList<>();
    private final List<String> ownAddresses = new ArrayList<>();
    private final List<String> ownRoutes = new ArrayList<>();

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        disallowed.add(packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        // Addresses and routes are stored unchecked, where the platform's builder throws
        // IllegalArgumentException on a bad address or prefix.
        ownAddresses.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        ownRoutes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        disallowedApplications = new ArrayList<>(disallowed);
        addresses = new ArrayList<>(ownAddresses);
        routes = new ArrayList<>(ownRoutes);
        device = TunDevice.open();
        return device;
    }
}
