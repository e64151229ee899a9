package com.xz.styx.v.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.listeners.LoadingAnimatorEndListener;
import app.listeners.LoadingAnimatorCancelListener;
import app.listeners.ProgressUpdateListener;
import app.vpn.VpnController;

import com.xz.styx.R;

/**
 * Shown on returning to a connected VPN after a while away: a percentage counts up, then the app
 * goes on to the screen for the connection state.
 */
public final class LoadingFragment extends Fragment {
    /**
     * Set in onViewCreated; null before that.
     */
    public TextView progressText;
    private ValueAnimator progressAnimator;

    /**
     * Leaves the loading screen for the connected screen, or for home when the VPN has gone down
     * meanwhile. Cancel and end both call it; only the first call while loading navigates.
     */
    public static void navigateAfterAnimation(LoadingFragment fragment) {
        // Leaving after the state is saved would need a fragment transaction, so nothing happens
        // then.
        if (!fragment.isAdded() || fragment.isStateSaved()) {
            return;
        }
        NavController navController = NavHostFragment.findNavController(fragment);
        NavDestination current = navController.getCurrentDestination();
        // Cancel is followed by end. After the first navigation the current destination is no
        // longer loading, so the second call returns here.
        if (current == null || current.getId() != R.id.loadingFragment) {
            return;
        }
        // The VPN state is read when the animation finishes, not when it starts.
        int destination = VpnController.isConnected() ? R.id.vpnConnectedFragment : R.id.homeFragment;
        // popUpTo, inclusive, drops the loading screen, so back does not return to it.
        navController.navigate(destination, null,
                new NavOptions.Builder().setPopUpTo(R.id.loadingFragment, true).build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = view.findViewById(R.id.tv_progress);
        // Counts from 0 to 100 over 3000 ms, about 30 ms per percent.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        progressAnimator.addListener(new LoadingAnimatorCancelListener(this));
        progressAnimator.addListener(new LoadingAnimatorEndListener(this));
        progressAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // The listeners come off before cancel, so tearing down the view does not fire the cancel
        // and end listeners and navigate.
        progressAnimator.removeAllListeners();
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.cancel();
        super.onDestroyView();
    }
}
