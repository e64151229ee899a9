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

/**
 * One observer class for three kinds of data: 0 is VPN state, 1 is the selected country, any other
 * value is a single-use auto-start signal.
 */
public final class HomeObserver implements Observer {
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
                // The cast fails with ClassCastException if kind 0 is registered on anything other
                // than VpnState data.
                ConnectionStats vpnState = (ConnectionStats) obj;
                ConnectBtnView.ConnectionStatus connectionStatus = ConnectBtnView.ConnectionStatus.Connecting;
                ConnectBtnView connectBtnView = fragment.connectButton;
                // Every view field is checked before use, so an observer firing before the views
                // are bound throws instead of failing silently.
                if (connectBtnView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                    throw null;
                }
                VpnState status = vpnState.state;
                // Connected is handled before the switch, which never sees it.
                if (status == VpnState.Connected) {
                    // While an auto-start is pending the Connected state is ignored completely,
                    // with no button update and no navigation.
                    if (fragment.pendingAutoStart) {
                        return;
                    }

                    connectBtnView.setEnabled(true);

                    ConnectBtnView connectBtnView2 = fragment.connectButton;
                    if (connectBtnView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                        throw null;
                    }
                    connectBtnView2.status = ConnectBtnView.ConnectionStatus.Connected;

                    // This check is always true, because the pending case returned earlier, so
                    // Connected always navigates to the connected screen.
                    if (!fragment.pendingAutoStart) {
                        NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_vpnConnectedFragment);
                        return;

                    }
                    return;
                }

                // Any state without a case leaves the views untouched.
                switch (status) {
                    case NotConnect:

                        ConnectBtnView connectBtnView1 = fragment.connectButton;
                        if (connectBtnView1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView1.setEnabled(true);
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
                    case FetchingServer:

                        ConnectBtnView connectBtnView3 = fragment.connectButton;
                        if (connectBtnView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView3.setEnabled(false);
                        // Connecting and stopping start the button sweep at full, and the button
                        // stays disabled so taps are ignored.
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = connectionStatus;
                        TextView info1 = fragment.connectInfo;
                        if (info1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info1.setText("Fetching Server List");

                        ImageView handImage1 = fragment.connectHandImage;
                        if (handImage1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage1.setVisibility(View.INVISIBLE);

                        ProgressBar progressBar1 = fragment.vpnStatusProgress;
                        if (progressBar1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar1.setVisibility(View.VISIBLE);
                        break;
                    case Connecting:

                        // From this state on, any pending auto-start job is cancelled before the
                        // views change.
                        fragment.cancelPendingJob();
                        ConnectBtnView connectBtnView4 = fragment.connectButton;
                        if (connectBtnView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView4.setEnabled(false);
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = connectionStatus;
                        TextView info2 = fragment.connectInfo;
                        if (info2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info2.setText("Connecting");
                        ImageView handImage2 = fragment.connectHandImage;
                        if (handImage2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage2.setVisibility(View.INVISIBLE);
                        ProgressBar progressBar2 = fragment.vpnStatusProgress;
                        if (progressBar2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar2.setVisibility(View.VISIBLE);
                        break;
                    case Stopping:

                        fragment.cancelPendingJob();
                        ConnectBtnView connectBtnView7 = fragment.connectButton;
                        if (connectBtnView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView7.setEnabled(false);
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.Stopping;

                        TextView info4 = fragment.connectInfo;
                        if (info4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        // The text is shown to the user exactly as written here.
                        info4.setText("Stoping");
                        ImageView handImage4 = fragment.connectHandImage;
                        if (handImage4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage4.setVisibility(View.INVISIBLE);
                        ProgressBar progressBar4 = fragment.vpnStatusProgress;
                        if (progressBar4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar4.setVisibility(View.VISIBLE);
                        break;
                    case Stopped:

                        fragment.cancelPendingJob();
                        ConnectBtnView connectBtnView10 = fragment.connectButton;
                        if (connectBtnView10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView10.setEnabled(true);
                        // The stopped and error states enable the button again and show the hand
                        // hint so the user can retry.
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.NotConnected;

                        TextView info5 = fragment.connectInfo;
                        if (info5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info5.setText("Connect");
                        ImageView handImage5 = fragment.connectHandImage;
                        if (handImage5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage5.setVisibility(View.VISIBLE);
                        ProgressBar progressBar5 = fragment.vpnStatusProgress;
                        if (progressBar5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar5.setVisibility(View.INVISIBLE);
                        break;
                    case Error:

                        fragment.cancelPendingJob();
                        ConnectBtnView connectBtnView13 = fragment.connectButton;
                        if (connectBtnView13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView13.setEnabled(true);
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.Error;

                        TextView info6 = fragment.connectInfo;
                        if (info6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info6.setText("Error");
                        ImageView handImage6 = fragment.connectHandImage;
                        if (handImage6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage6.setVisibility(View.VISIBLE);
                        ProgressBar progressBar6 = fragment.vpnStatusProgress;
                        if (progressBar6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar6.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        return;
                }

                break;

            case 1:
                // Any country value other than "all" is passed to the flag and name formatters
                // unchanged.
                String country = (String) obj;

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

                    title.setText("Auto Best Server");
                } else {
                    ImageView countryFlag = fragment.freeServerFlag;
                    if (countryFlag == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_flag");
                        throw null;
                    }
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
                // The value is taken once, so a later delivery of the same wrapper finds it
                // consumed and does nothing.
                SingleUseValue singleUseValue = (SingleUseValue) obj;
                if (singleUseValue.take() == null) {
                    return;
                }

                // The flag is set before the coroutine launches, so a Connected state that arrives
                // meanwhile is ignored.
                fragment.pendingAutoStart = true;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                    return HomeConnectCoroutineKt.homeConnectCoroutine(fragment, continuation);
                });
        }
    }
}
