package com.xz.styx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.repo.MainRepo;
import app.vpn.model.CountryServerCount;

import com.talrenia.vpnlib.service.AlpsVpnService;
import com.xz.styx.browser.activity.BrowserActivity;
import com.xz.styx.v.activity.SecActivity;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiStandIn;
import standin.doh.DohStandIn;
import standin.vpn.VpnStandIn;

/**
 * The start, not a test (the default test run leaves it out): starts the stand-ins of stubs/ that
 * the app reaches (the VPN API, the VPN servers, the DoH server), runs the app in Robolectric,
 * BrowserApp then BrowserActivity (browser) or SecActivity (vpn) created, started and resumed,
 * prints the views on screen and writes target/screen.png; then stops the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final Path KEY_STORE = Paths.get("stubs/standin/api/standin.p12");
    private static ApiStandIn api;
    private static VpnStandIn vpnServers;
    private static DohStandIn doh;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The API listens on 18443. The VPN servers listen on 18444 and 18460–18462, the ports
        // that the server list names. DoH listens on 18453.
        api = ApiStandIn.start(18443, Paths.get("stubs/standin/api/data.json"), KEY_STORE);
        vpnServers = VpnStandIn.start(KEY_STORE, 18444, 18460, 18461, 18462);
        doh = DohStandIn.start(18453, Paths.get("stubs/standin/doh/records.properties"));
    }

    @AfterClass
    public static void stopStandIns() {
        // Stopped in the reverse order of their start.
        doh.close();
        vpnServers.close();
        api.close();
    }

    @Test
    public void browser() throws Exception {
        show(Robolectric.buildActivity(BrowserActivity.class).setup().get());
    }

    /**
     * The VPN screen, once the country list has come from the API: the service that it starts is
     * run as the system would, and the main looper's clock moves a second a round for the
     * loaders' retries.
     */
    @Test
    public void vpn() throws Exception {
        SecActivity activity = Robolectric.buildActivity(SecActivity.class).setup().get();
        // Gives up after 30 s of wall time, then shows the screen whether or not the countries
        // came.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && MainRepo.countryList.getValue() == null; Thread.sleep(20)) {
            Intent intent;
            // Every service started so far is run as the system would, with flags 0 and start id
            // 1.
            while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(AlpsVpnService.class, intent).create().startCommand(0, 1);
            }
            // Moves the clock a second each round so the loaders' delayed retries come due.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        List<CountryServerCount> countries = MainRepo.countryList.getValue();
        System.out.println("countries from the API: " + (countries == null ? "none"
                : countries.stream().map(country -> country.country).collect(Collectors.joining(" "))));
        show(activity);
    }

    private static void show(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png " + root.getWidth() + "x" + root.getHeight());
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "-" : idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                + (view.isShown() ? " shown" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Ids that are not resources, such as generated ones, make getResourceEntryName throw, and the
     * number is printed instead.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
