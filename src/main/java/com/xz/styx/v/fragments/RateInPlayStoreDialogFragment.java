/*
 * Shows a full-screen, non-cancelable dialog with no title and a transparent background. It holds
 * a go button and a skip text, and both send their clicks to RateDialogClickListener. onCreateView
 * binds the views and hides the usage line. onResume then reads the "from" and "max_recv_speed"
 * arguments and, when "from" is non-empty, shows that line with the speed formatted by
 * AppFormatter. Window setup is split across the callbacks: the title feature is removed in
 * onCreateDialog, the animation style is set in onActivityCreated, and the size and background are
 * set in onStart.
 */
package com.xz.styx.v.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.xz.styx.R;

import app.network.AppFormatter;

import kotlin.jvm.internal.Intrinsics;

import app.listeners.RateDialogClickListener;

public final class RateInPlayStoreDialogFragment extends DialogFragment {

    /**
     * Byte count shown in the usage line as a per-second rate; the constructor default of 200000
     * holds until onResume reads the arguments.
     */
    public long maxRecvSpeed;
    public TextView usageText;
    public MaterialButton goButton;
    public TextView skipText;
    /**
     * Origin passed in the arguments; only whether it is empty matters here, and a non-empty value
     * shows the usage line.
     */
    public String from;

    public RateInPlayStoreDialogFragment() {
        this.from = "";
        this.maxRecvSpeed = 200000;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is not shown as a dialog, and then no animation style
        // is set.
        Dialog dialog = getDialog();
        WindowManager.LayoutParams layoutParams = null;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                layoutParams = window.getAttributes();
            }
        }
        if (layoutParams != null) {
            layoutParams.windowAnimations = R.style.DialogAnimation;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment adds the returned view to its
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rate_in_play_store, container, false);
        this.usageText = view.findViewById(R.id.tv_usage);
        this.goButton = view.findViewById(R.id.btn_go);
        this.skipText = view.findViewById(R.id.tv_skip);
        // Each view is checked after lookup, so an id missing from the layout throws an
        // UninitializedPropertyAccessException naming that view instead of a later
        // NullPointerException.
        MaterialButton goButton = this.goButton;
        if (goButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn_go");
            throw null;
        }
        // Both clicks go to RateDialogClickListener with this fragment, and the index 0 or 1 is
        // what separates the go button's handling from the skip text's.
        goButton.setOnClickListener(new RateDialogClickListener(this, 0));
        TextView skipText = this.skipText;
        if (skipText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_skip");
            throw null;
        }
        skipText.setOnClickListener(new RateDialogClickListener(this, 1));
        TextView usageText = this.usageText;
        if (usageText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_usage");
            throw null;
        }
        // Hidden until onResume has read the arguments; INVISIBLE keeps its space in the layout,
        // so showing it later does not shift the other views.
        usageText.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog
                .getWindow()) != null) {
            // Done in onStart, once the dialog's window exists.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null && (window = dialog2
                .getWindow()) != null) {
            // Only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and taps outside the dialog do not dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Window features must be requested before content is set, so this happens here and
            // not later.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle arguments = getArguments();
        // A missing arguments bundle and a missing "from" key both end as the empty string, so
        // from is never null after this.
        String string = arguments != null ? arguments.getString("from") : null;
        if (string == null) {
            string = "";
        }
        this.from = string;
        Bundle arguments2 = getArguments();
        // The 200000 default applies only when there is no arguments bundle at all; a bundle
        // without the key gives Bundle.getLong's default of 0.
        this.maxRecvSpeed = arguments2 != null ? arguments2.getLong("max_recv_speed") : 200000;
        boolean hasFrom = false;
        if (this.from.length() > 0) {
            hasFrom = true;
        }
        if (hasFrom) {
            TextView textView = this.usageText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_usage");
                throw null;
            }
            textView.setVisibility(View.VISIBLE);
            // The text is "MAX SPEED > ", then whatever AppFormatter.formatBytes returns for
            // maxRecvSpeed, then "/s".
            String concat = "MAX SPEED > "
                    + AppFormatter.INSTANCE.formatBytes(this.maxRecvSpeed) + "/s";
            TextView textView2 = this.usageText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_usage");
                throw null;
            }
            textView2.setText(concat);
            return;
        }
        // Hidden again here, so a resume with an empty from never leaves the line showing from an
        // earlier resume.
        TextView textView3 = this.usageText;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_usage");
            throw null;
        }
        textView3.setVisibility(View.INVISIBLE);
    }
}
