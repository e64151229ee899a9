/*
 * Switch listener that stores the opposite of the switch's checked state as the download-prompt
 * preference of the owning DownloadHandler. Both kinds run the same code, so kind currently has no
 * effect on the result.
 */
package app.settings.listener;

import android.widget.CompoundButton;

import java.util.Objects;

import preferences.UserPreferences;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final DownloadHandler owner;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0: {
                DownloadHandler handler = owner;
                UserPreferences preferences = handler.preferences;
                // Throws NullPointerException if the handler's preferences have not been set,
                // before anything is written.
                Objects.requireNonNull(preferences);
                // The value is inverted: checking the switch stores false, and unchecking it
                // stores true.
                preferences.setDownloadPrompt(!isChecked);
                return;
            }
            default: {
                DownloadHandler handler = owner;
                UserPreferences preferences = handler.preferences;
                Objects.requireNonNull(preferences);
                preferences.setDownloadPrompt(!isChecked);
                return;
            }
        }
    }

    public SwitchCheckListener(DownloadHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
