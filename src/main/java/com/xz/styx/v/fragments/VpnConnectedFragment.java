package com.xz.styx.v.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.l_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.p0_2;
import androidx.lifecycle.h0_2;
import androidx.lifecycle.x_2;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.assetpacks.y0_2;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.e_2;
import com.xz.styx.R;
import com.xz.styx.v.widget.AppsView;

import app.func.Function0;
import app.func.Function1;

import app.listeners.VpnConnectedClickListener;
import app.listeners.VpnConnectedCollector;
import app.listeners.VpnConnectedObserver;

import app.log.LogFacade;

import app.util.MathUtils;

import app.vpn2.VpnViewModel;

import d5.PackageUtils;

import f7.ConvertedSettingsHolder;

import gc.Dispatchers;

import h.Concat;

import h5.Intrinsics;

import i5.ListenerHolder;
import i5.ReviewFlowResult;
import i5.Tasks;

import java.util.Objects;
import java.util.concurrent.Executor;

import xb.Lambda;
import xb.Reflection;

import lb.Lazy;
import lb.Unit;

import fenvirex.VpnSettings;

import w9.ReviewEligibility;

/**
 * Screen shown while connected: server info, the disconnect button, the apps bottom sheet, and an
 * in-app review request until the app is marked as rated.
 */
public final class VpnConnectedFragment extends Fragment {

    public final Lazy viewModel;
    public ImageView mainMenu;
    public ImageView qualityImage;
    public ImageView settingsImage;
    public com.google.android.material.button.MaterialButton disconnectButton;
    public TextView serverTitle;
    public TextView serverDownloadStatus;
    public TextView serverUploadStatus;
    public AppsView appsBottomSheet;
    public final String logTag;
    public l_2 reviewManager;
    public boolean reviewPending;
    public long elapsedTime;

    public VpnConnectedFragment() {
        // Both producers below take their values from the host activity, so the model is scoped to
        // the activity, not to this fragment.
        this.viewModel = p0_2.a(this, Reflection.getOrCreateKotlinClass(VpnViewModel.class),
                new ViewModelStoreProducer(this), new ViewModelFactoryProducer(this));
        this.logTag = "VpnConnectedFragment";
    }

    /**
     * The first access needs an attached activity, because requireActivity() in the producers
     * throws otherwise.
     */
    public final VpnViewModel getViewModel() {
        return (VpnViewModel) this.viewModel.getValue();
    }

    public final void navigateToHome() {
        LogFacade.debug(Concat.concat(this.logTag, " onVpnDisconnected"));
        Intrinsics.checkParameterIsNotNull(this, "$this$findNavController");
        MathUtils.navigate(NavHostFragment.findNavController(this),
                R.id.action_vpnConnectedFragment_to_homeFragment,
                null, null, null, 14);
    }

    @Override
    public void onResume() {
        LogFacade.debug(Concat.concat(this.logTag, " onResume"));
        super.onResume();
        
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        Intrinsics.checkNotNullExpressionValue(onBackPressedDispatcher, "requireActivity().onBackPressedDispatcher");
        // A new BackPressedCallback is added on every resume, with this fragment as its lifecycle
        // owner.
        androidx.activity.d_2.a(onBackPressedDispatcher, this, false, new BackPressedCallback(), 2);

        // When eligible, the fragment leaves for home before any review setup, so "is_rated" is
        // not read on that path.
        if (ReviewEligibility.INSTANCE.isEligible()) {
            navigateToHome();
            return;
        }

        // This starts as the fragment's context and is replaced by the application context
        // whenever one is available.
        Context applicationContext = requireContext();
        int wrapperClassInit = PlayCoreDialogWrapperActivity.n;
        // The component uses this app's package name, so the named class must be declared in this
        // app's manifest.
        ComponentName componentName = new ComponentName(applicationContext.getPackageName(),
                "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");

        PackageUtils.setComponentEnabled(applicationContext.getPackageManager(), componentName, 1);
        Context applicationContext2 = applicationContext.getApplicationContext();
        if (applicationContext2 != null) {
            applicationContext = applicationContext2;
        }

        // A fresh reviewManager is built on every resume, replacing the previous one.
        this.reviewManager = new l_2(new e_2(applicationContext));

        SharedPreferences preferences = VpnSettings.sharedPreferences;
        // VpnSettings.sharedPreferences must be initialised before this screen resumes, or this
        // throws.
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        // The review request repeats on every resume until "is_rated" is stored as true. A missing
        // key counts as not rated.
        if (!preferences.getBoolean("is_rated", false)) {
            l_2 reviewManager = this.reviewManager;
            Intrinsics.checkNotNull(reviewManager);

            e_2 client = (e_2) reviewManager.n;

            e_2.c.b(4, "requestInAppReview (%s)", new Object[]{client.b});
            ConvertedSettingsHolder taskSource = new ConvertedSettingsHolder(18);
            client.a.a(new com.google.android.play.core.assetpacks.f_2(client, taskSource, taskSource));

            ReviewFlowResult flowResult = (ReviewFlowResult) taskSource.value;

            VpnConnectedObserver observer = new VpnConnectedObserver(this, 0);
            Objects.requireNonNull(flowResult);
            Executor executor = Tasks.executor;
            flowResult.listeners.add(new ListenerHolder<>(executor, observer));
            flowResult.dispatchListeners();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        LogFacade.debug("VpnConnectedFragment onViewCreated");
        super.onViewCreated(view, bundle);

        // All views come from onCreateView. A missing one throws with its layout id as the
        // message.
        ImageView imageView = this.mainMenu;
        if (imageView != null) {
            imageView.setOnClickListener(new VpnConnectedClickListener(this, 0));
            ImageView imageView2 = this.settingsImage;
            if (imageView2 != null) {
                imageView2.setOnClickListener(new VpnConnectedClickListener(this, 1));
                Button button = this.disconnectButton;
                if (button != null) {
                    button.setOnClickListener(new VpnConnectedClickListener(this, 2));

                    VpnConnectedCollector collector = new VpnConnectedCollector(this, null);
                    MathUtils.launch(y0_2.l(this), Dispatchers.b, 0, collector, 2, null);

                    VpnViewModel viewModel = getViewModel();
                    // Observers are registered with getViewLifecycleOwner(), not the fragment, and
                    // are added again each time a view is created.
                    viewModel.selectedServer.e(getViewLifecycleOwner(), new VpnConnectedObserver(this, 1));
                    // With no current back stack entry or saved state handle, the "do_disconnect"
                    // observer is skipped without error. The same holds for "rated" below.
                    androidx.navigation.e_2 currentBackStackEntry = NavHostFragment.findNavController(this).c();
                    if (currentBackStackEntry != null) {
                        x_2 savedStateHandle = currentBackStackEntry.a();
                        if (savedStateHandle != null) {
                            // The key must match what is written into this entry's saved state
                            // elsewhere.
                            savedStateHandle.a("do_disconnect")
                                    .e(getViewLifecycleOwner(), new VpnConnectedObserver(this, 2));
                        }
                    }
                    androidx.navigation.e_2 currentBackStackEntry2 = NavHostFragment.findNavController(this).c();
                    if (currentBackStackEntry2 != null) {
                        x_2 savedStateHandle2 = currentBackStackEntry2.a();
                        if (savedStateHandle2 != null) {
                            savedStateHandle2.a("rated")
                                    .e(getViewLifecycleOwner(), new VpnConnectedObserver(this, 3));
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btn_vpn_connected_fragment_disconnect");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("img_setting");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("main_menu");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        LogFacade.debug(Concat.concat(this.logTag, " onCreateView"));
        // All eight ids must exist in this layout, or the matching not-null check fails
        // immediately.
        View view = inflater.inflate(R.layout.fragment_vpn_connected, container, false);
        View viewById = view.findViewById(R.id.apps_bottom_sheet_container);
        Intrinsics.checkNotNullExpressionValue(viewById, "v.findViewById(R.id.apps_bottom_sheet_container)");
        this.appsBottomSheet = (AppsView) viewById;

        View viewById2 = view.findViewById(R.id.main_menu);
        Intrinsics.checkNotNullExpressionValue(viewById2, "v.findViewById(R.id.main_menu)");
        this.mainMenu = (ImageView) viewById2;

        View viewById3 = view.findViewById(R.id.img_setting);
        Intrinsics.checkNotNullExpressionValue(viewById3, "v.findViewById(R.id.img_setting)");
        this.settingsImage = (ImageView) viewById3;

        View viewById4 = view.findViewById(R.id.btn_vpn_connected_fragment_disconnect);
        Intrinsics.checkNotNullExpressionValue(viewById4,
                "v.findViewById(R.id.btn_…cted_fragment_disconnect)");
        this.disconnectButton = (MaterialButton) viewById4;

        View viewById5 = view.findViewById(R.id.img_vpn_connected_fragment_quality);
        Intrinsics.checkNotNullExpressionValue(viewById5,
                "v.findViewById(R.id.img_…nnected_fragment_quality)");
        this.qualityImage = (ImageView) viewById5;

        View viewById6 = view.findViewById(R.id.tv_vpn_connected_fragment_server_title);
        Intrinsics.checkNotNullExpressionValue(viewById6,
                "v.findViewById(R.id.tv_v…ed_fragment_server_title)");
        this.serverTitle = (TextView) viewById6;

        View viewById7 = view.findViewById(
                R.id.tv_vpn_connected_fragment_server_download_status);
        Intrinsics.checkNotNullExpressionValue(viewById7,
                "v.findViewById(R.id.tv_v…t_server_download_status)");
        this.serverDownloadStatus = (TextView) viewById7;

        View viewById8 = view.findViewById(
                R.id.tv_vpn_connected_fragment_server_upload_status);
        Intrinsics.checkNotNullExpressionValue(viewById8,
                "v.findViewById(R.id.tv_v…ent_server_upload_status)");
        this.serverUploadStatus = (TextView) viewById8;
        return view;
    }

    @Override
    public void onStart() {
        String logTag = this.logTag;
        LogFacade.debug(Concat.concat(logTag, " onDetach"));
        super.onStart();
    }

    @Override
    public void onDetach() {
        LogFacade.debug(Concat.concat(this.logTag, " onDetach"));
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogFacade.debug(Concat.concat(this.logTag, " onPause"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        LogFacade.debug(Concat.concat(this.logTag, " onSaveInstanceState"));
        super.onSaveInstanceState(outState);
    }

    // Collapses the apps sheet when it is expanded, otherwise closes the activity.
    private class BackPressedCallback extends Lambda
            implements Function1 {

        public BackPressedCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            androidx.activity.b_2 callback = (androidx.activity.b_2) obj;
            Intrinsics.checkNotNullParameter(callback, "$this$addCallback");

            AppsView appsView = VpnConnectedFragment.this.appsBottomSheet;
            if (appsView != null) {
                BottomSheetBehavior behavior = appsView.bottomSheetBehavior;
                if (behavior != null) {
                    // Only state 3 counts as expanded. Every other state finishes the activity
                    // instead of collapsing the sheet.
                    int state = behavior.G;
                    int isExpanded = 0;
                    if (state == 3) {
                        isExpanded = 1;
                    }
                    if (isExpanded != 0) {
                        behavior.E(4);
                    } else {
                        VpnConnectedFragment.this.requireActivity().finish();
                    }
                    // Unit is returned on both paths. If the bottom sheet or its behavior was
                    // never set, an exception is thrown instead.
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehavior");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("apps_bottom_sheet_container");
            throw null;
        }

    }

    /**
     * Supplies the host activity's ViewModelStore, so the model is shared by all fragments of that
     * activity.
     */
    static final class ViewModelStoreProducer extends Lambda implements Function0 {
        public final Fragment fragment;

        ViewModelStoreProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            ComponentActivity requireActivity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity,
                    "requireActivity()");
            h0_2 viewModelStore = requireActivity.getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore,
                    "requireActivity().viewModelStore");
            return viewModelStore;
        }
    }

    /**
     * Uses the activity's default factory, to match the activity-scoped store above.
     */
    static final class ViewModelFactoryProducer extends Lambda implements Function0 {
        public final Fragment fragment;

        ViewModelFactoryProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            ComponentActivity requireActivity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity,
                    "requireActivity()");
            return requireActivity.getDefaultViewModelProviderFactory();
        }
    }
}
