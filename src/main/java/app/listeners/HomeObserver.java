/*
 * Observes values for the home screen and updates its views, with the stream chosen by the kind
 * code given at construction. Kind 0 receives connection stats and maps the VPN state onto the
 * connect button, the status text, the hand hint and the progress bar, or navigates to the
 * connected screen. Kind 1 receives the selected country code and updates the server flag and
 * title. Any other kind receives a single-use value and launches the auto-connect coroutine. Kind
 * 0 and this last kind share the fragment's pendingAutoStart flag: the last kind sets it, and
 * while it is set kind 0 ignores a Connected state.
 */
package app.listeners;

import java.util.Objects;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import app.network.AppFormatter;
import app.network.CountryFlags;
import app.util.SingleUseValue;
import app.vpn.model.ConnectionStats;
import app.vpn.model.VpnState;

import com.xz.styx.R;
import com.xz.styx.v.fragments.HomeFragment;
import com.xz.styx.v.widget.ConnectBtnView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

public final class HomeObserver implements Observer {
    /**
     * Selects the stream this observer handles: 0 for connection stats, 1 for the country code,
     * anything else for the single-use auto-start value. The payload cast in onChanged must match
     * it or a ClassCastException follows.
     */
    public final int kind;
    public final HomeFragment fragment;

    public HomeObserver(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                ConnectionStats vpnState = (ConnectionStats) obj;
                // Kept in a local because FetchingServer and Connecting both put the button into
                // this same Connecting status.
                ConnectBtnView.ConnectionStatus connectionStatus = ConnectBtnView.ConnectionStatus.Connecting;
                ConnectBtnView connectBtnView = fragment.connectButton;
                if (connectBtnView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                    throw null;
                }
                // Only the state field of the stats object is read; the other stats play no part
                // in this update.
                VpnState status = vpnState.state;
                // Connected is handled before the switch, which never sees it.
                if (status == VpnState.Connected) {
                    // While an auto-start launched by the last branch is pending, a Connected
                    // state changes nothing: no button update and no navigation.
                    if (fragment.pendingAutoStart) {
                        return;
                    }

                    // The button is enabled and marked Connected before the screen changes.
                    connectBtnView.setEnabled(true);

                    connectBtnView.status = ConnectBtnView.ConnectionStatus.Connected;

                    if (!fragment.pendingAutoStart) {
                        // Moves to the connected screen through the home-to-connected navigation
                        // action.
                        NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_vpnConnectedFragment);
                        return;

                    }
                    return;
                }

                // Any state without a case leaves the views untouched.
                switch (status) {
                    // Idle state: button enabled, prompt text shown, hand hint visible and spinner
                    // hidden.
                    case NotConnect: {

                        connectBtnView.setEnabled(true);
                        TextView info = fragment.connectInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info.setText("Tap To Connect");
                        TextView serverInfoView = fragment.serverInfo;
                        if (serverInfoView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tv_server_info");
                            throw null;
                        }
                        // Clears the server line, since no server is in use while idle.
                        serverInfoView.setText("");
                        ImageView handImage = fragment.connectHandImage;
                        if (handImage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage.setVisibility(View.VISIBLE);
                        ProgressBar progressBar = fragment.vpnStatusProgress;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        // INVISIBLE keeps the layout space.
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    }
                    // Server list is loading: the button is disabled so no second start can be
                    // requested, and the spinner replaces the hand hint.
                    case FetchingServer: {

                        connectBtnView.setEnabled(false);
                        // The connecting sweep is set to 1.0 here and in the Connecting and
                        // Stopping cases, each time together with a new button status.
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = connectionStatus;
                        TextView info = fragment.connectInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info.setText("Fetching Server List");

                        ImageView handImage = fragment.connectHandImage;
                        if (handImage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        // The hand hint is hidden while busy and shown again in NotConnect,
                        // Stopped and Error.
                        handImage.setVisibility(View.INVISIBLE);

                        ProgressBar progressBar = fragment.vpnStatusProgress;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        // The spinner is VISIBLE during FetchingServer, Connecting and Stopping;
                        // the other handled states hide it.
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    }
                    case Connecting: {

                        // Connecting, Stopping, Stopped and Error each call cancelPendingJob on
                        // the fragment before updating the views; FetchingServer does not.
                        fragment.cancelPendingJob();
                        connectBtnView.setEnabled(false);
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = connectionStatus;
                        TextView info = fragment.connectInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info.setText("Connecting");
                        ImageView handImage = fragment.connectHandImage;
                        if (handImage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage.setVisibility(View.INVISIBLE);
                        ProgressBar progressBar = fragment.vpnStatusProgress;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Stopping disables the button just as Connecting does, but gives it the
                    // Stopping status.
                    case Stopping: {

                        fragment.cancelPendingJob();
                        connectBtnView.setEnabled(false);
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.Stopping;

                        TextView info = fragment.connectInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info.setText("Stoping");
                        ImageView handImage = fragment.connectHandImage;
                        if (handImage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage.setVisibility(View.INVISIBLE);
                        ProgressBar progressBar = fragment.vpnStatusProgress;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Stopped re-enables the button with NotConnected status and restores the hand
                    // hint; unlike NotConnect it shows "Connect" and leaves the server line as it
                    // was.
                    case Stopped: {

                        fragment.cancelPendingJob();
                        connectBtnView.setEnabled(true);
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.NotConnected;

                        TextView info = fragment.connectInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info.setText("Connect");
                        ImageView handImage = fragment.connectHandImage;
                        if (handImage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage.setVisibility(View.VISIBLE);
                        ProgressBar progressBar = fragment.vpnStatusProgress;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    }
                    // Error leaves the button enabled with the Error status, and sets the hint and
                    // spinner visibility the same way as the idle states.
                    case Error: {

                        fragment.cancelPendingJob();
                        connectBtnView.setEnabled(true);
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.Error;

                        TextView info = fragment.connectInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info.setText("Error");
                        ImageView handImage = fragment.connectHandImage;
                        if (handImage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage.setVisibility(View.VISIBLE);
                        ProgressBar progressBar = fragment.vpnStatusProgress;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    }
                    default:
                        return;
                }

                // Leaves the outer switch after a handled state.
                break;

            case 1:
                // Country code from the selected-country stream; "all" matches the default that
                // HomeClickListener reads from preferences.
                String country = (String) obj;

                // Objects.equals sends a null code to the else branch instead of throwing here.
                if (Objects.equals(country, "all")) {
                    ImageView flag = fragment.freeServerFlag;
                    if (flag == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_flag");
                        throw null;
                    }
                    flag.setImageResource(R.drawable.ic_action_home_oval);
                    TextView title = fragment.freeServerTitle;
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_title");
                        throw null;
                    }

                    // The "all" choice has no single flag, so a generic icon and a fixed title are
                    // shown.
                    title.setText("Auto Best Server");
                } else {
                    ImageView countryFlag = fragment.freeServerFlag;
                    if (countryFlag == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_flag");
                        throw null;
                    }
                    // Any other code is mapped to its flag drawable and its display name through
                    // the CountryFlags and AppFormatter singletons.
                    int flagResource = CountryFlags.INSTANCE.getFlagResource(country);
                    countryFlag.setImageResource(flagResource);
                    TextView countryTitle = fragment.freeServerTitle;
                    if (countryTitle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_title");
                        throw null;
                    }
                    String formatCountry = AppFormatter.INSTANCE.getCountryName(country);
                    countryTitle.setText(formatCountry);
                }

                break;
            default:
                SingleUseValue singleUseValue = (SingleUseValue) obj;
                // Nothing happens when take() yields null; only a non-null result starts an
                // auto-connect.
                if (singleUseValue.take() == null) {
                    return;
                }

                // Set before launching, so any Connected state that arrives while the coroutine
                // runs is ignored by the stats branch above.
                fragment.pendingAutoStart = true;
                // Runs on the main dispatcher in the fragment's lifecycle scope, so the coroutine
                // can touch views and is cancelled when the fragment's lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                    return HomeConnectCoroutineKt.homeConnectCoroutine(fragment, continuation);
                });
        }
    }
}
