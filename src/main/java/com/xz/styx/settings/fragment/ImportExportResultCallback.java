package com.xz.styx.settings.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Acts both as an activity-result callback, where kind picks the handler, and as a Function whose apply
 * maps a list regardless of kind.
 */
public final class ImportExportResultCallback implements ActivityResultCallback, Function {
    public final int kind;
    public final ImportExportSettingsFragment fragment;

    public ImportExportResultCallback(ImportExportSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        // obj must be an ActivityResult. Kind 0 has its own handler, and every other value uses
        // the secondary one.
        switch (this.kind) {
            case 0:
                ImportExportSettingsFragment.onExportFilePicked(this.fragment, (ActivityResult) obj);
                return;
            default:
                ImportExportSettingsFragment.onImportFilePicked(this.fragment, (ActivityResult) obj);
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        return ImportExportSettingsFragment.addImported(this.fragment, (List) obj);
    }
}
