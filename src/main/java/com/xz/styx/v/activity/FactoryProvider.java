/*
 * Zero-argument function returning the activity's default ViewModelProvider.Factory; SecActivity's
 * ViewModelLazy calls it when the view model is first read.
 */
package com.xz.styx.v.activity;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FactoryProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public FactoryProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
