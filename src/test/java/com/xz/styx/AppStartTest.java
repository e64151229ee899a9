package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.Navigation;

import com.xz.styx.v.activity.SecActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void appStartsOnHomeUnderItsOwnApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrowserApp);
        SecActivity activity = app.start();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals(R.id.homeFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }
}
