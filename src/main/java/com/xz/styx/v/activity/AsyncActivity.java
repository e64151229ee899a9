package com.xz.styx.v.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.vpn2.VpnActivityResult;

import gc.r_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps awaiting results keyed by request code. Codes without an entry fall through to the
 * framework's handling.
 */
public abstract class AsyncActivity extends AppCompatActivity {
    public int pendingRequests;
    public Map<Integer, r_2<VpnActivityResult>> pendingResults = new LinkedHashMap<>();

    @Override
    public void onActivityResult(int kind, int resultCode, Intent intent) {
        r_2<VpnActivityResult> removed;
        // A registered code is completed once and then removed, so a later result with the same
        // code reaches super instead.
        r_2<VpnActivityResult> pending = this.pendingResults.get(kind);
        if (pending == null) {
            removed = null;
        } else {
            pending.j(new VpnActivityResult(resultCode, intent));
            removed = this.pendingResults.remove(kind);
        }
        if (removed == null) {
            super.onActivityResult(kind, resultCode, intent);
        }
    }
}
