/*
 * One OnClickListener class serves four dialogs on three settings fragments. Each constructor
 * stores a kind code plus three loosely typed Object slots. onClick casts the slots back to the
 * types that constructor took, then calls a static handler with the dialog and which. Kind 0 is a
 * custom download location text field, 1 a search provider list, 2 a content control file dialog
 * and 3 a layout column, which reaches the default branch.
 */
package com.xz.styx.settings.fragment;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

import content.FileKey;
import kotlin.jvm.internal.Ref;

public final class GeneralClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per constructor to 0, 1, 2 or 3; it alone keeps each cast in onClick matched to what
     * was stored.
     */
    public final int kind;
    public final Object target;
    public final Object fragment;
    public final Object updater;

    public GeneralClickListener(EditText editText, GeneralSettingsFragment fragment, SummaryUpdater updater) {
        this.kind = 0;
        this.target = editText;
        this.fragment = fragment;
        this.updater = updater;
    }

    public GeneralClickListener(LinearLayout column, DisplaySettingsFragment fragment, SummaryUpdater updater) {
        this.kind = 3;
        this.target = column;
        this.fragment = fragment;
        this.updater = updater;
    }

    /**
     * Here the fields do not match their names. fragment holds the FileKey and updater holds the
     * Ref.ObjectRef value, and branch 2 casts them back that way.
     */
    public GeneralClickListener(ContentControlSettingsFragment fragment, FileKey file, Ref.ObjectRef style) {
        this.kind = 2;
        this.target = fragment;
        this.fragment = file;
        this.updater = style;
    }

    public GeneralClickListener(List items, GeneralSettingsFragment fragment, SummaryUpdater updater) {
        this.kind = 1;
        this.target = items;
        this.fragment = fragment;
        this.updater = updater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A new constructor needs its own kind and case here, since any kind not listed falls to
        // the layout branch and its LinearLayout cast.
        switch (this.kind) {
            case 0:
                GeneralSettingsFragment.onCustomDownloadLocationClick((EditText) this.target, (GeneralSettingsFragment) this.fragment, (SummaryUpdater) this.updater, dialog, which);
                return;
            case 1:
                GeneralSettingsFragment.onSearchProviderClick((List) this.target, (GeneralSettingsFragment) this.fragment, (SummaryUpdater) this.updater, dialog, which);
                return;
            case 2:
                ContentControlSettingsFragment.onFileDialogClick((ContentControlSettingsFragment) this.target, (FileKey) this.fragment, (Ref.ObjectRef) this.updater, dialog, which);
                return;
            default:
                DisplaySettingsFragment.onLayoutDialogClick((LinearLayout) this.target, (DisplaySettingsFragment) this.fragment, (SummaryUpdater) this.updater, dialog, which);
                return;
        }
    }
}
