/*
 * Checks the country list when the API cannot be reached. The app is pointed at an address that
 * refuses every request, falls back to its built-in list of 24 countries, and shows them below an
 * Auto Choose row. Picking a row stores the country code in preferences, returns to home, and
 * shows the country's name there.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.repo.MainRepo;
import app.prefs.AppPrefs;

import com.xz.styx.v.activity.SecActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

    @Rule
    public final AppRule app = new AppRule();

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) AppRule.row(list, row).findViewById(id)).getText().toString();
    }

    @Test
    public void withTheApiDownTheBuiltInListShowsAndAPickReachesHome() {
        // A closed port on this machine: every request is refused.
        AppPrefs.sharedPreferences.edit()
                .putStringSet("api_host_names", new HashSet<>(Collections.singletonList("127.0.0.1:9"))).commit();
        SecActivity activity = app.start();
        Waits.until("the built-in list", Duration.ofSeconds(1), // An earlier test's list stays until the loader replaces it.
                () -> MainRepo.countryList.getValue() != null && MainRepo.countryList.getValue().size() == 24);

        activity.findViewById(R.id.free_server_layout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.country_list);
        // The 24 countries plus the Auto Choose row at position 0 give 25 rows.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Auto Choose", text(list, 0, R.id.country_name));
        assertEquals("United States", text(list, 1, R.id.country_name));
        assertEquals("1 Servers", text(list, 1, R.id.country_name_desc));
        ImageView flag = AppRule.row(list, 1).findViewById(R.id.country_flag);
        // Compares the resource id the drawable was created from rather than its pixels.
        assertEquals(R.drawable.ic_flag_america, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // Row 2 is the second country, which is stored as fr and shown on home as France.
        AppRule.row(list, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("fr", AppPrefs.sharedPreferences.getString("selected_vpn_country", null));
        assertEquals(R.id.homeFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals("France", ((TextView) activity.findViewById(R.id.free_server_title)).getText().toString());
    }
}
