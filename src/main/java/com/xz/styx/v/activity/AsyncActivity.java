/*
 * Base activity that answers onActivityResult by completing a CompletableDeferred registered in
 * pendingResults under its request code, which a waiting coroutine can await as an ActivityResult.
 */
package com.xz.styx.v.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.CompletableDeferred;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AsyncActivity extends AppCompatActivity {
    public int nextRequestCode;
    public Map<Integer, CompletableDeferred<ActivityResult>> pendingResults = new LinkedHashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CompletableDeferred<ActivityResult> removed;
        // A found entry is completed with the result code and intent, then removed so each code is
        // answered once; only codes with no entry fall through to super.
        CompletableDeferred<ActivityResult> pending = this.pendingResults.get(requestCode);
        if (pending == null) {
            removed = null;
        } else {
            pending.complete(new ActivityResult(resultCode, data));
            removed = this.pendingResults.remove(requestCode);
        }
        if (removed == null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
