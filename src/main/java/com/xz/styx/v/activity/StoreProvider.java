package com.xz.styx.v.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import h5.g_2;

import app.func.a_2;

import xb.j_2;

/**
 * Supplies the activity's ViewModelStore to ViewModelLazy, so the view model is scoped to that
 * activity and looked up only on first access.
 */
public final class StoreProvider extends j_2 implements a_2 {
    public final ComponentActivity activity;

    public StoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        g_2.e(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
