package com.xz.styx.v.activity;

import androidx.activity.ComponentActivity;

import app.func.a_2;

import xb.j_2;

/**
 * Supplies the activity's default ViewModel factory to ViewModelLazy. It is queried when the view
 * model is first read, not at construction.
 */
public final class FactoryProvider extends j_2 implements a_2 {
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
