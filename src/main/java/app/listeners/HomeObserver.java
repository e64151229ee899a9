package app.listeners;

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

import kotlin.Unit;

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
                HomeFragment this_observe = fragment;
                // The cast fails with ClassCastException if kind 0 is registered on anything other
                // than VpnState data.
                ConnectionStats vpnState = (ConnectionStats) obj;
                ConnectBtnView.ConnectionStatus connectionStatus = ConnectBtnView.ConnectionStatus.Connecting;
                Intrinsics.checkNotNullParameter(this_observe, "this$0");
                ConnectBtnView connectBtnView = this_observe.connectButton;
                // Every view field is checked before use, so an observer firing before the views
                // are bound throws instead of failing silently.
                if (connectBtnView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                    throw null;
                }
                VpnState status = vpnState.state;
                // Connected is handled before the ordinal switch, which never sees it.
                if (status == VpnState.Connected) {
                    // While an auto-start is pending the Connected state is ignored completely,
                    // with no button update and no navigation.
                    if (this_observe.pendingAutoStart) {
                        return;
                    }

                    connectBtnView.setEnabled(true);

                    ConnectBtnView connectBtnView2 = this_observe.connectButton;
                    if (connectBtnView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                        throw null;
                    }
                    connectBtnView2.status = ConnectBtnView.ConnectionStatus.Connected;

                    // This check is always true, because the pending case returned earlier, so
                    // Connected always navigates to the connected screen.
                    if (!this_observe.pendingAutoStart) {
                        NavHostFragment.findNavController(this_observe).navigate(R.id.action_homeFragment_to_vpnConnectedFragment);
                        return;

                    }
                    return;
                }


                // The cases follow the VpnStatus declaration order, so reordering that enum
                // changes which screen state is shown; ordinal 3 and any unknown value leave the
                // views untouched.
                switch (status.ordinal()) {
                    case 0:

                        ConnectBtnView connectBtnView1 = this_observe.connectButton;
                        if (connectBtnView1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView1.setEnabled(true);
                        TextView info = this_observe.connectInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info.setText("Tap To Connect");
                        TextView serverInfoView = this_observe.serverInfo;
                        if (serverInfoView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tv_server_info");
                            throw null;
                        }
                        serverInfoView.setText("");
                        ImageView handImage = this_observe.connectHandImage;
                        if (handImage == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage.setVisibility(0);
                        ProgressBar progressBar = this_observe.vpnStatusProgress;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        // 4 is INVISIBLE, so the layout space is kept; 0 is VISIBLE.
                        progressBar.setVisibility(4);
                        break;
                    case 1:

                        ConnectBtnView connectBtnView3 = this_observe.connectButton;
                        if (connectBtnView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView3.setEnabled(false);
                        // Connecting and stopping start the button sweep at full, and the button
                        // stays disabled so taps are ignored.
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = connectionStatus;
                        TextView info1 = this_observe.connectInfo;
                        if (info1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info1.setText("Fetching Server List");

                        ImageView handImage1 = this_observe.connectHandImage;
                        if (handImage1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage1.setVisibility(4);

                        ProgressBar progressBar1 = this_observe.vpnStatusProgress;
                        if (progressBar1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar1.setVisibility(0);
                        break;
                    case 2:

                        // From this state on, any pending auto-start job is cancelled before the
                        // views change.
                        this_observe.cancelPendingJob();
                        ConnectBtnView connectBtnView4 = this_observe.connectButton;
                        if (connectBtnView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView4.setEnabled(false);
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = connectionStatus;
                        TextView info2 = this_observe.connectInfo;
                        if (info2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info2.setText("Connecting");
                        ImageView handImage2 = this_observe.connectHandImage;
                        if (handImage2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage2.setVisibility(4);
                        ProgressBar progressBar2 = this_observe.vpnStatusProgress;
                        if (progressBar2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar2.setVisibility(0);
                        break;
                    case 4:

                        this_observe.cancelPendingJob();
                        ConnectBtnView connectBtnView7 = this_observe.connectButton;
                        if (connectBtnView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView7.setEnabled(false);
                        connectBtnView.connectingSweep = 1.0f;
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.Stopping;

                        TextView info4 = this_observe.connectInfo;
                        if (info4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        // The text is shown to the user exactly as written here.
                        info4.setText("Stoping");
                        ImageView handImage4 = this_observe.connectHandImage;
                        if (handImage4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage4.setVisibility(4);
                        ProgressBar progressBar4 = this_observe.vpnStatusProgress;
                        if (progressBar4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar4.setVisibility(0);
                        break;
                    case 5:

                        this_observe.cancelPendingJob();
                        ConnectBtnView connectBtnView10 = this_observe.connectButton;
                        if (connectBtnView10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView10.setEnabled(true);
                        // The stopped and error states enable the button again and show the hand
                        // hint so the user can retry.
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.NotConnected;

                        TextView info5 = this_observe.connectInfo;
                        if (info5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info5.setText("Connect");
                        ImageView handImage5 = this_observe.connectHandImage;
                        if (handImage5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage5.setVisibility(0);
                        ProgressBar progressBar5 = this_observe.vpnStatusProgress;
                        if (progressBar5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar5.setVisibility(4);
                        break;
                    case 6:

                        this_observe.cancelPendingJob();
                        ConnectBtnView connectBtnView13 = this_observe.connectButton;
                        if (connectBtnView13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_btn");
                            throw null;
                        }
                        connectBtnView13.setEnabled(true);
                        connectBtnView.status = ConnectBtnView.ConnectionStatus.Error;

                        TextView info6 = this_observe.connectInfo;
                        if (info6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connect_info");
                            throw null;
                        }
                        info6.setText("Error");
                        ImageView handImage6 = this_observe.connectHandImage;
                        if (handImage6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("img_connect_hand_click");
                            throw null;
                        }
                        handImage6.setVisibility(0);
                        ProgressBar progressBar6 = this_observe.vpnStatusProgress;
                        if (progressBar6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progress_bar_of_vpn_status");
                            throw null;
                        }
                        progressBar6.setVisibility(4);
                        break;
                    default:
                        return;
                }

                break;

            case 1:
                HomeFragment this_observe3 = fragment;
                // Any country value other than "all" is passed to the flag and name formatters
                // unchanged.
                String country = (String) obj;
                Intrinsics.checkNotNullParameter(this_observe3, "this$0");

                if (Intrinsics.areEqual(country, "all")) {
                    ImageView imageView = this_observe3.freeServerFlag;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_flag");
                        throw null;
                    }
                    imageView.setImageResource(R.drawable.ic_action_home_oval);
                    TextView textView = this_observe3.freeServerTitle;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_title");
                        throw null;
                    }

                    textView.setText("Auto Best Server");
                } else {
                    ImageView imageView2 = this_observe3.freeServerFlag;
                    if (imageView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_flag");
                        throw null;
                    }
                    int flagResource = CountryFlags.INSTANCE.getFlagResource(country);
                    imageView2.setImageResource(flagResource);
                    TextView textView2 = this_observe3.freeServerTitle;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("free_server_title");
                        throw null;
                    }
                    String formatCountry = AppFormatter.INSTANCE.getCountryName(country);
                    textView2.setText(formatCountry);
                }

                break;
            default:
                HomeFragment this_observe5 = fragment;
                // The value is taken once, so a later delivery of the same wrapper finds it
                // consumed and does nothing.
                SingleUseValue singleUseValue = (SingleUseValue) obj;
                Intrinsics.checkNotNullParameter(this_observe5, "this$0");
                Object value = (Boolean) singleUseValue.take();
                if (value == null) {
                    return;
                }
                ((Boolean) value).booleanValue();

                // The flag is set before the coroutine launches, so a Connected state that arrives
                // meanwhile is ignored.
                this_observe5.pendingAutoStart = true;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this_observe5), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                    return HomeConnectCoroutineKt.HomeConnectCoroutine(this_observe5, continuation);
                });
        }
    }
}
