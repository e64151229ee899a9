/*
 * Feeds a VpnConnectedFragment from its LiveData sources and from a Play review request. As an
 * Observer, mode 1 receives ConnectionStats and either refreshes the connected screen or returns
 * home, mode 2 receives a disconnect flag, and every other mode stops the VPN whenever a Boolean
 * arrives. As an OnCompleteListener it only logs whether the review-info request succeeded. Mode 1
 * also writes reviewPending and maxReceiveSpeed on the fragment, which VpnConnectedClickListener
 * reads when choosing between the rating dialog and disconnecting.
 */
package app.listeners;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.log.LogFacade;
import app.network.AppFormatter;
import app.network.CountryFlags;
import app.network.RemoteConfigHolder;
import app.vpn.model.ChannelConfig;
import app.vpn.model.ConnectionStats;
import app.vpn.model.VpnState;
import app.vpn.VpnViewModel;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.xz.styx.v.fragments.VpnConnectedFragment;
import com.xz.styx.v.widget.AppsView;

public final class VpnConnectedObserver implements OnCompleteListener<ReviewInfo>, Observer {
    public final int mode;
    public final VpnConnectedFragment fragment;


    @Override
    public void onComplete(Task<ReviewInfo> request) {
        // The ReviewInfo itself is not used here; only the outcome is logged.
        if (request.isSuccessful()) {
            LogFacade.debug("Rated requestReviewFlow OK");
        } else {
            LogFacade.debug("Rated requestReviewFlow Failed");

        }

    }


    @Override
    public void onChanged(Object obj) {
        switch (this.mode) {
            case 1:

                // The cast is unchecked, so mode 1 must only observe a source of ConnectionStats.
                final ConnectionStats statistic = (ConnectionStats) obj;
                LogFacade.debug(fragment.logTag + " vpnStatistic " + statistic);
                VpnState state = statistic.state;
                // Fallback flag country, used when the server or its country is missing.
                String flagCountry = "us";
                // Any state other than Connected leaves this screen through navigateToHome.
                if (state == VpnState.Connected) {
                    final long receiveSpeed = statistic.readRate;
                    // Enough throughput and traffic make the session a candidate for the rating prompt
                    if (receiveSpeed >= RemoteConfigHolder.getFirebaseRemoteConfig().getLong("rate_dlg_show_condition_download_speed") && statistic.totalRead >= RemoteConfigHolder.getFirebaseRemoteConfig().getLong("rate_dlg_show_condition_after_download_bytes")) {
                        fragment.reviewPending = true;
                    }

                    final long currentSpeed = statistic.readRate;
                    // The highest receive speed seen this session.
                    if (currentSpeed > fragment.maxReceiveSpeed) {
                        fragment.maxReceiveSpeed = currentSpeed;
                    }

                    final AppFormatter appFormatter = AppFormatter.INSTANCE;
                    // Elapsed seconds are (now - startTime) / 1000, truncated; for example, 3725 s
                    // formats as 1:02:05, and durations under an hour show as MM:SS.
                    String formatElapsedTime = DateUtils.formatElapsedTime(new StringBuilder().append("H:MM:SS"), (System.currentTimeMillis() - statistic.startTime) / 1000);
                    ImageView qualityImage = fragment.qualityImage;
                    if (qualityImage == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("img_vpn_connected_fragment_quality");
                        throw null;
                    }
                    final CountryFlags flagResources = CountryFlags.INSTANCE;
                    final ChannelConfig channel = statistic.server;
                    String channelCountry;
                    if (channel != null && (channelCountry = channel.country) != null) {
                        flagCountry = channelCountry;
                    }

                    // qualityImage shows the server's country flag, not a quality level.
                    qualityImage.setImageResource(flagResources.getFlagResource(flagCountry));

                    TextView serverTitle = fragment.serverTitle;
                    if (serverTitle == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tv_vpn_connected_fragment_server_title");
                        throw null;
                    }
                    // Reads the country again with the same us fallback, so the title and the flag
                    // agree.
                    String titleCountry = channel == null ? null : channel.country;
                    if (titleCountry == null) {
                        titleCountry = "us";
                    }
                    // With no server, the title part prints as "null", because the conditional
                    // passes null into the concatenation.
                    serverTitle.setText(appFormatter.getCountryName(titleCountry) + ":" + statistic.socketType + ":" + (channel == null ? null : channel.title) + ", " + formatElapsedTime);
                    TextView downloadStatus = fragment.serverDownloadStatus;
                    if (downloadStatus == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tv_vpn_connected_fragment_server_download_status");
                        throw null;
                    }
                    StringBuilder downloadText = new StringBuilder();
                    // Each status line is rate then total, "<rate>/s, <total>", both formatted by
                    // formatBytes.
                    downloadText.append(appFormatter.formatBytes(statistic.readRate));
                    downloadText.append("/s, ");
                    downloadText.append(appFormatter.formatBytes(statistic.totalRead));

                    downloadStatus.setText(downloadText.toString());

                    TextView uploadStatus = fragment.serverUploadStatus;
                    if (uploadStatus == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tv_vpn_connected_fragment_server_upload_status");
                        throw null;
                    }
                    StringBuilder uploadText = new StringBuilder();
                    uploadText.append(appFormatter.formatBytes(statistic.writeRate));
                    uploadText.append("/s, ");
                    uploadText.append(appFormatter.formatBytes(statistic.totalWritten));
                    uploadStatus.setText(uploadText.toString());
                    AppsView appsView = fragment.appsBottomSheet;
                    if (appsView != null) {
                        // A new AppClickListener replaces the previous one on every Connected
                        // update.
                        appsView.setOnAppClickListener(new AppClickListener(fragment));
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apps_bottom_sheet_container");
                        throw null;
                    }

                } else {
                    fragment.navigateToHome();

                    return;
                }

            case 2:

                // Unboxing a null Boolean in the if would throw, so this source must emit non-null
                // values.
                Boolean doDisconnect = (Boolean) obj;
                LogFacade.debug(fragment.logTag + " do_disconnect=" + doDisconnect);
                if (doDisconnect) {
                    VpnViewModel viewModel = fragment.getViewModel();
                    Context context = fragment.requireContext();
                    viewModel.stopVpn(context);
                }

                return;

            default:

                // The value is only logged; the VPN is stopped whether it is true or false.
                Boolean rated = (Boolean) obj;
                LogFacade.debug(fragment.logTag + " rated=" + rated);

                VpnViewModel viewModel1 = fragment.getViewModel();
                Context context1 = fragment.requireContext();
                viewModel1.stopVpn(context1);
                return;
        }

    }

    public VpnConnectedObserver(final VpnConnectedFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
