/*
 * Screen with a disconnect button, server status texts and an apps bottom sheet, driven by an
 * activity-scoped VpnViewModel that it gets through the two producer classes. onCreateView binds
 * the views. onViewCreated wires the menu, settings and disconnect clicks, launches
 * VpnConnectedCollector, and observes the selected server and the "do_disconnect" and "rated"
 * results in the back stack entry's saved state. Every resume replaces the back handler. It then
 * either goes home at once when ReviewEligibility says so or, while "is_rated" is false, asks
 * Play's ReviewManager for a review flow. navigateToHome moves only while this screen is the
 * current destination. Back collapses an expanded apps sheet or finishes the activity.
 */
package com.xz.styx.v.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelStore;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.xz.styx.R;
import com.xz.styx.v.widget.AppsView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.listeners.VpnConnectedClickListener;
import app.listeners.VpnConnectedCollector;
import app.listeners.VpnConnectedObserver;

import app.log.LogFacade;

import app.vpn.VpnViewModel;

import app.prefs.AppPrefs;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.vpn.ReviewEligibility;

public final class VpnConnectedFragment extends Fragment {

    /**
     * Created on the first getViewModel call through the two producers below. Because the store
     * belongs to the activity, the instance outlives this fragment and is shared with anything
     * else in the activity that asks for VpnViewModel the same way.
     */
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
    /**
     * Created again on each resume that passes the eligibility check; null until then.
     */
    public ReviewManager reviewManager;
    public boolean reviewPending;
    public long maxReceiveSpeed;
    /**
     * Kept only so that the next resume can remove it before adding a replacement.
     */
    private OnBackPressedCallback backCallback;

    public VpnConnectedFragment() {
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VpnViewModel.class),
                new ViewModelStoreProducer(this), new ViewModelFactoryProducer(this));
        this.logTag = "VpnConnectedFragment";
    }

    /**
     * The first call creates the view model through requireActivity, so it must not run before the
     * fragment is attached.
     */
    public final VpnViewModel getViewModel() {
        return (VpnViewModel) this.viewModel.getValue();
    }

    public final void navigateToHome() {
        LogFacade.debug(this.logTag + " onVpnDisconnected");
        // States can follow each other before the navigation takes effect: leave only once.
        NavDestination current = NavHostFragment.findNavController(this).getCurrentDestination();
        // Navigating with an action that the current destination lacks throws
        // IllegalArgumentException. A second call after the first move, or a call while another
        // destination is on top, therefore returns quietly.
        if (current == null || current.getId() != R.id.vpnConnectedFragment) {
            return;
        }
        NavHostFragment.findNavController(this).navigate(R.id.action_vpnConnectedFragment_to_homeFragment);
    }

    @Override
    public void onResume() {
        LogFacade.debug(this.logTag + " onResume");
        super.onResume();
        
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        // A new BackPressedCallback is added on every resume, with this fragment as its lifecycle
        // owner, in place of the previous resume's.
        if (backCallback != null) backCallback.remove();
        // The dispatcher calls the most recently added enabled callback. Tying the callback to
        // this fragment's lifecycle lets the dispatcher drop it when the fragment is destroyed.
        backCallback = OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true, new BackPressedCallback());

        // When ReviewEligibility reports eligible, the screen goes home at once and no review flow
        // is requested on this resume.
        if (ReviewEligibility.INSTANCE.isEligible()) {
            navigateToHome();
            return;
        }

        this.reviewManager = ReviewManagerFactory.create(requireContext());

        SharedPreferences preferences = AppPrefs.sharedPreferences;
        // AppPrefs.sharedPreferences must be initialised before this screen resumes, or this
        // throws.
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        // A review flow is requested only while the stored "is_rated" flag is false, which is also
        // the default when it is absent; VpnConnectedObserver index 0 handles its completion.
        if (!preferences.getBoolean("is_rated", false)) {
            ReviewManager reviewManager = this.reviewManager;
            Intrinsics.checkNotNull(reviewManager);

            VpnConnectedObserver observer = new VpnConnectedObserver(this, 0);
            reviewManager.requestReviewFlow().addOnCompleteListener(observer);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        LogFacade.debug("VpnConnectedFragment onViewCreated");
        super.onViewCreated(view, bundle);

        // The checks run in order: main_menu, img_setting, then the disconnect button. The first
        // null view throws, and nothing after it is wired.
        ImageView mainMenu = this.mainMenu;
        if (mainMenu != null) {
            mainMenu.setOnClickListener(new VpnConnectedClickListener(this, 0));
            ImageView settingsImage = this.settingsImage;
            if (settingsImage != null) {
                settingsImage.setOnClickListener(new VpnConnectedClickListener(this, 1));
                Button disconnectButton = this.disconnectButton;
                if (disconnectButton != null) {
                    disconnectButton.setOnClickListener(new VpnConnectedClickListener(this, 2));

                    VpnConnectedCollector collector = new VpnConnectedCollector(this, null);
                    // The collector runs on the main dispatcher in the view's lifecycle scope, so
                    // it is cancelled when the view is destroyed and launched again with the next
                    // view.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), Dispatchers.getMain(), CoroutineStart.DEFAULT, collector);

                    VpnViewModel viewModel = getViewModel();
                    // Selected-server updates reach VpnConnectedObserver index 1 only while the
                    // view lifecycle is at least started, following LiveData's lifecycle rules.
                    viewModel.getSelectedServer().observe(getViewLifecycleOwner(), new VpnConnectedObserver(this, 1));
                    // The current back stack entry's SavedStateHandle holds results under
                    // "do_disconnect" and "rated". getLiveData binds a LiveData to each key, so a
                    // value set under a key reaches observer 2 or 3.
                    NavBackStackEntry disconnectEntry = NavHostFragment.findNavController(this).getCurrentBackStackEntry();
                    if (disconnectEntry != null) {
                        SavedStateHandle disconnectState = disconnectEntry.getSavedStateHandle();
                        if (disconnectState != null) {
                            disconnectState.getLiveData("do_disconnect")
                                    .observe(getViewLifecycleOwner(), new VpnConnectedObserver(this, 2));
                        }
                    }
                    NavBackStackEntry ratedEntry = NavHostFragment.findNavController(this).getCurrentBackStackEntry();
                    if (ratedEntry != null) {
                        SavedStateHandle ratedState = ratedEntry.getSavedStateHandle();
                        if (ratedState != null) {
                            ratedState.getLiveData("rated")
                                    .observe(getViewLifecycleOwner(), new VpnConnectedObserver(this, 3));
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

        LogFacade.debug(this.logTag + " onCreateView");
        View view = inflater.inflate(R.layout.fragment_vpn_connected, container, false);
        // findViewById gives null for an id absent from fragment_vpn_connected. onViewCreated and
        // the back handler turn such nulls into an UninitializedPropertyAccessException naming the
        // view.
        this.appsBottomSheet = view.findViewById(R.id.apps_bottom_sheet_container);

        this.mainMenu = view.findViewById(R.id.main_menu);

        this.settingsImage = view.findViewById(R.id.img_setting);

        this.disconnectButton = view.findViewById(R.id.btn_vpn_connected_fragment_disconnect);

        this.qualityImage = view.findViewById(R.id.img_vpn_connected_fragment_quality);

        this.serverTitle = view.findViewById(R.id.tv_vpn_connected_fragment_server_title);

        this.serverDownloadStatus = view.findViewById(R.id.tv_vpn_connected_fragment_server_download_status);

        this.serverUploadStatus = view.findViewById(R.id.tv_vpn_connected_fragment_server_upload_status);
        return view;
    }

    /**
     * These lifecycle overrides only log through LogFacade and delegate to the superclass.
     */
    @Override
    public void onStart() {
        LogFacade.debug(this.logTag + " onDetach");
        super.onStart();
    }

    @Override
    public void onDetach() {
        LogFacade.debug(this.logTag + " onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogFacade.debug(this.logTag + " onPause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogFacade.debug(this.logTag + " onSaveInstanceState");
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
            OnBackPressedCallback callback = (OnBackPressedCallback) obj;

            // Both the sheet view and its behavior must be set by the time back is pressed, or an
            // UninitializedPropertyAccessException is thrown instead of handling back.
            AppsView appsView = VpnConnectedFragment.this.appsBottomSheet;
            if (appsView != null) {
                BottomSheetBehavior behavior = appsView.bottomSheetBehavior;
                if (behavior != null) {
                    // Only the expanded state collapses. Every other state finishes the activity
                    // instead of collapsing the sheet.
                    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        // finish closes the whole activity instead of popping to a previous
                        // destination.
                        VpnConnectedFragment.this.requireActivity().finish();
                    }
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
     * Supplies the activity's ViewModelStore instead of the fragment's, which is what makes the
     * view model activity-scoped.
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
            ViewModelStore viewModelStore = requireActivity.getViewModelStore();
            return viewModelStore;
        }
    }

    /**
     * Supplies the activity's default factory to match the activity-scoped store. Because both
     * producers call requireActivity, both throw if invoked while the fragment is detached.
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
            return requireActivity.getDefaultViewModelProviderFactory();
        }
    }
}
