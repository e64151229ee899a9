/*
 * Inflates the VPN home layout, stores its views in public fields and hands four click targets and
 * three view-model observers to listener and observer objects that receive this fragment. Those
 * objects therefore work through these fields. The VpnViewModel is scoped to the activity and
 * fetched anew by getViewModel. A connect in progress can be held as a coroutine Job in
 * pendingJob, which is cancelled when the view is destroyed. On a fresh creation only, an
 * auto_start argument sets VPN consent.
 */
package com.xz.styx.v.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.HomeClickListener;
import app.listeners.HomeObserver;
import app.repo.MainRepo;
import app.util.SingleUseValue;
import app.vpn.VpnController;
import app.vpn.model.ChannelConfig;
import app.vpn.VpnViewModel;

import com.xz.styx.R;
import com.xz.styx.v.widget.ConnectBtnView;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.Job;

/**
 * The VPN home screen, shown whenever the VPN is not connected: the connect button with the
 * connection state, and the country a connect goes to.
 */
public final class HomeFragment extends Fragment {
    public ConnectBtnView connectButton;
    public TextView connectInfo;
    public TextView serverInfo;
    public ImageView connectHandImage;
    public ProgressBar vpnStatusProgress;
    public ImageView freeServerFlag;
    public TextView freeServerTitle;
    public Job pendingJob;
    public boolean pendingAutoStart;

    /**
     * Activity-scoped, so every fragment that asks gets the same view model and its state outlives
     * this view.
     */
    public VpnViewModel getViewModel() {
        return new ViewModelProvider(requireActivity()).get(VpnViewModel.class);
    }

    /** The servers whose names the status line runs through while a connect is under way. */
    public List<ChannelConfig> getPendingItems() {
        // The server list may not be loaded yet; null becomes an empty list, so callers never get
        // null.
        List<ChannelConfig> servers = MainRepo.INSTANCE.getServerList().getValue();
        return servers == null ? Collections.emptyList() : servers;
    }

    /**
     * Cancels the job only while it is active but always clears the field, so repeated calls, or
     * calls after the job has finished, just leave it null.
     */
    public void cancelPendingJob() {
        if (pendingJob != null && pendingJob.isActive()) {
            pendingJob.cancel(null);
        }
        pendingJob = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These fields are set only here, so they stay null until the view has been created.
        connectButton = view.findViewById(R.id.connect_btn);
        connectInfo = view.findViewById(R.id.connect_info);
        serverInfo = view.findViewById(R.id.tv_server_info);
        connectHandImage = view.findViewById(R.id.img_connect_hand_click);
        vpnStatusProgress = view.findViewById(R.id.progress_bar_of_vpn_status);
        freeServerFlag = view.findViewById(R.id.free_server_flag);
        freeServerTitle = view.findViewById(R.id.free_server_title);

        view.findViewById(R.id.home_close).setOnClickListener(new HomeClickListener(this, 0));
        view.findViewById(R.id.free_server_layout).setOnClickListener(new HomeClickListener(this, 1));
        view.findViewById(R.id.home_settings).setOnClickListener(new HomeClickListener(this, 2));
        connectButton.setOnClickListener(new HomeClickListener(this, 3));

        VpnViewModel viewModel = getViewModel();
        LifecycleOwner owner = getViewLifecycleOwner();
        // Bound to the view's lifecycle owner, so the observers stop with the view rather than
        // with the fragment.
        viewModel.getSelectedServer().observe(owner, new HomeObserver(this, 0));
        viewModel.getSelectedCountry().observe(owner, new HomeObserver(this, 1));
        viewModel.getConnectResult().observe(owner, new HomeObserver(this, 2));

        // Started from a caller that asks for a connection (SecActivity's from_js extra): its consent
        // reaches the view model, whose connect result starts the auto-start (HomeObserver kind 2).
        Bundle arguments = getArguments();
        // Skipped when restoring from saved state, and the flag is reset to false so that a
        // recreated view does not ask again.
        if (savedInstanceState == null && arguments != null && arguments.getBoolean("auto_start")) {
            arguments.putBoolean("auto_start", false);
            // setValue must run on the main thread, which onViewCreated does.
            VpnController.consentLiveData.setValue(new SingleUseValue<>(true));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a running connect job so it does not outlive the views it was started for.
        cancelPendingJob();
        super.onDestroyView();
    }
}
