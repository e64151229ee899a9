package app.listeners;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.log.LogFacade;
import app.network.AppFormatter;
import app.network.ConfigProvider;
import app.network.FlagResources;
import app.vpn2.VpnViewModel;

import com.google.android.play.core.review.ReviewInfo;
import com.xz.styx.v.fragments.VpnConnectedFragment;
import com.xz.styx.v.widget.AppsView;

import vpn.socket.ChannelInfo;
import vpn.socket.ConnectionState;
import vpn.socket.VpnStatistic;

/**
 * Serves as both the review-request completion callback and a LiveData observer whose mode picks
 * statistics (1), disconnect request (2) or rating result (any other value).
 */
public final class VpnConnectedObserver implements i5.a_2, Observer {
    public final int mode;
    public final VpnConnectedFragment fragment;


    @Override
    public void a(i5.l_2 request) {
        VpnConnectedFragment vpnConnectedFragment = this.fragment;
        int flags = VpnConnectedFragment.DEFAULT_FLAGS;
        h5.g_2.f(vpnConnectedFragment, "this$0");
        h5.g_2.f(request, "request");
        // Only logs the outcome; the review info obtained on success is not used further.
        if (request.f()) {
            ReviewInfo reviewInfo = (ReviewInfo) request.e();
            LogFacade.debug("Rated requestReviewFlow OK");
        } else {
            LogFacade.debug("Rated requestReviewFlow Failed");

        }

    }


    @Override
    public void onChanged(Object obj) {
        switch (this.mode) {
            case 1:

                final VpnConnectedFragment vpnConnectedFragment = this.fragment;
                final VpnStatistic statistic = (VpnStatistic) obj;
                int flags = VpnConnectedFragment.DEFAULT_FLAGS;
                h5.g_2.f(vpnConnectedFragment, "this$0");
                LogFacade.debug(vpnConnectedFragment.logTag + " vpnStatistic " + statistic);
                ConnectionState state = statistic.state;
                String flagCountry = "us";
                // Any state other than CONNECTED sends the user back to home instead of refreshing
                // the views.
                if (state == ConnectionState.CONNECTED) {
                    final long receiveSpeed = statistic.receiveSpeed;
                    ConfigProvider.INSTANCE.getClass();
                    // Enough throughput and traffic make the session a candidate for the rating prompt
                    if (receiveSpeed >= ConfigProvider.getRemoteConfig().getLong("rate_dlg_show_condition_download_speed") && statistic.downloadBytes >= ConfigProvider.getRemoteConfig().getLong("rate_dlg_show_condition_after_download_bytes")) {
                        vpnConnectedFragment.reviewPending = true;
                    }

                    final long currentSpeed = statistic.receiveSpeed;
                    // Despite its name, elapsedTime holds the highest receive speed seen this
                    // session.
                    if (currentSpeed > vpnConnectedFragment.elapsedTime) {
                        vpnConnectedFragment.elapsedTime = currentSpeed;
                    }

                    final AppFormatter appFormatter = AppFormatter.INSTANCE;
                    // Seconds since the session start, for example 3725 s formatted as "1:02:05".
                    String formatElapsedTime = DateUtils.formatElapsedTime(new StringBuilder().append("H:MM:SS"), (System.currentTimeMillis() - statistic.startTime) / 1000);
                    h5.g_2.e(formatElapsedTime, "formatElapsedTime(String…pend(\"H:MM:SS\"), seconds)");
                    ImageView imageView = vpnConnectedFragment.qualityImage;
                    if (imageView == null) {
                        h5.g_2.m("img_vpn_connected_fragment_quality");
                        throw null;
                    }
                    final FlagResources flagResources = FlagResources.INSTANCE;
                    final ChannelInfo channel = statistic.channel;
                    String channelCountry;
                    // Falls back to "us" when the channel or its country code is missing.
                    if (channel != null && (channelCountry = channel.countryCode) != null) {
                        flagCountry = channelCountry;
                    }

                    imageView.setImageResource(flagResources.getFlagResId(flagCountry));

                    TextView textView = vpnConnectedFragment.serverTitle;
                    if (textView == null) {
                        h5.g_2.m("tv_vpn_connected_fragment_server_title");
                        throw null;
                    }
                    ChannelInfo channel2 = statistic.channel;
                    // The title uses the same "us" fallback; the server name can still print as
                    // "null" when there is no channel.
                    String titleCountry = channel2 == null ? null : channel2.countryCode;
                    if (titleCountry == null) {
                        titleCountry = "us";
                    }
                    textView.setText(appFormatter.getCountryName(titleCountry) + ":" + statistic.connectionType + ":" + (channel2 == null ? null : channel2.serverName) + ", " + formatElapsedTime);
                    TextView textView2 = vpnConnectedFragment.serverDownloadStatus;
                    if (textView2 == null) {
                        h5.g_2.m("tv_vpn_connected_fragment_server_download_status");
                        throw null;
                    }
                    StringBuilder downloadText = new StringBuilder();
                    downloadText.append(appFormatter.formatBytes(statistic.downloadSpeed));
                    downloadText.append("/s, ");
                    downloadText.append(appFormatter.formatBytes(statistic.downloadBytes));

                    textView2.setText(downloadText.toString());

                    TextView textView3 = vpnConnectedFragment.serverUploadStatus;
                    if (textView3 == null) {
                        h5.g_2.m("tv_vpn_connected_fragment_server_upload_status");
                        throw null;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(appFormatter.formatBytes(statistic.uploadSpeed));
                    sb.append("/s, ");
                    sb.append(appFormatter.formatBytes(statistic.uploadBytes));
                    textView3.setText(sb.toString());
                    AppsView appsView = vpnConnectedFragment.appsBottomSheet;
                    if (appsView != null) {
                        // The click listener is set again on every statistics update.
                        appsView.setOnAppClickListener(new AppClickListener(vpnConnectedFragment));
                        return;
                    } else {
                        h5.g_2.m("apps_bottom_sheet_container");
                        throw null;
                    }

                } else {
                    vpnConnectedFragment.navigateToHome();

                    return;
                }

            case 2:

                final VpnConnectedFragment vpnConnectedFragment1 = this.fragment;
                Boolean doDisconnect = (Boolean) obj;
                int flags1 = VpnConnectedFragment.DEFAULT_FLAGS;
                h5.g_2.f(vpnConnectedFragment1, "this$0");
                LogFacade.debug(vpnConnectedFragment1.logTag + " do_disconnect=" + doDisconnect);
                h5.g_2.e(doDisconnect, "do_disconnect");
                // The value is unboxed here, so a null Boolean would throw.
                if (doDisconnect) {
                    VpnViewModel viewModel = vpnConnectedFragment1.getViewModel();
                    Context context = vpnConnectedFragment1.requireContext();
                    h5.g_2.e(context, "requireContext()");
                    viewModel.stopVpn(context);
                }

                return;

            default:

                final VpnConnectedFragment vpnConnectedFragment2 = this.fragment;
                Boolean rated = (Boolean) obj;
                int flags2 = VpnConnectedFragment.DEFAULT_FLAGS;
                h5.g_2.f(vpnConnectedFragment2, "this$0");
                LogFacade.debug(vpnConnectedFragment2.logTag + " rated=" + rated);

                // The VPN is stopped whatever the rating result is; the value is only logged.
                VpnViewModel viewModel1 = vpnConnectedFragment2.getViewModel();
                Context context1 = vpnConnectedFragment2.requireContext();
                h5.g_2.e(context1, "requireContext()");
                viewModel1.stopVpn(context1);
                return;
        }

    }

    public VpnConnectedObserver(final VpnConnectedFragment vpnConnectedFragment, int mode) {
        this.mode = mode;
        this.fragment = vpnConnectedFragment;
    }
}
