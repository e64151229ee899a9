/*
 * A vertical LinearLayout wrapping a RecyclerView whose private adapter reads this view's apps
 * list. setApps replaces the list and redraws every row. Each row shows an app's name and icon,
 * and a tap passes its package name to the listener set through setOnAppClickListener. The
 * BottomSheetBehavior is looked up on attach, once the view has layout params from its parent.
 */
package com.xz.styx.v.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppClickListener;
import app.network.AppEntry;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xz.styx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The connected screen's bottom sheet: the apps whose traffic goes through the VPN. A tap on one
 * goes to the click listener.
 */
public final class AppsView extends LinearLayout {
    /**
     * Null until onAttachedToWindow runs.
     */
    public BottomSheetBehavior<AppsView> bottomSheetBehavior;
    /**
     * setApps copies the entries in, so later changes to the caller's list are not shown.
     */
    private final List<AppEntry> apps = new ArrayList<>();
    /**
     * May stay null, in which case taps do nothing.
     */
    private AppClickListener onAppClickListener;
    private final RecyclerView list;

    public AppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_apps, this);
        list = findViewById(R.id.apps_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reads apps directly, so the list may change only together with a notify
        // call, as setApps does.
        list.setAdapter(new AppsAdapter());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bottomSheetBehavior = BottomSheetBehavior.from(this);
    }

    public void setOnAppClickListener(AppClickListener listener) {
        onAppClickListener = listener;
    }

    public void setApps(List<AppEntry> entries) {
        apps.clear();
        apps.addAll(entries);
        // Rebinds every row, since the change is reported as a whole-list change.
        list.getAdapter().notifyDataSetChanged();
    }

    private final class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the list supplies the layout params; the layout's root
            // must be a TextView for the cast to hold.
            TextView row = (TextView) inflate(parent.getContext(), R.layout.list_item_app, null);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppEntry app = apps.get(position);
            TextView row = (TextView) holder.itemView;
            row.setText(app.appName);
            PackageManager pm = getContext().getPackageManager();
            Drawable icon;
            try {
                // A package that is no longer installed gets the default activity icon instead of
                // failing the row.
                icon = pm.getApplicationIcon(app.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                icon = pm.getDefaultActivityIcon();
            }
            int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            // Compound drawables need bounds, so every icon is drawn as the same square,
            // app_icon_size on each side.
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawablesRelative(icon, null, null, null);
            // The entry is captured at each bind, so a recycled row reports the app it currently
            // shows.
            row.setOnClickListener(v -> {
                if (onAppClickListener != null) {
                    onAppClickListener.onAppClick(app.packageName);
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
