/*
 * Zero-argument function returning the activity's ViewModelStore; paired with FactoryProvider in
 * SecActivity's ViewModelLazy, so the VpnViewModel lives in this activity's store.
 */
package com.xz.styx.v.activity;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StoreProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public StoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public Object invoke() {
        return this.activity.getViewModelStore();
    }
}
