/*
 * Holds one app row for a list: its display name, package name, icon, and selected and pinned
 * flags. Equality and hashing cover all five fields. Only the icon and the selected flag can
 * change after construction, so changing either while an entry is a hash-set member or map key
 * leaves it unfindable.
 */
package app.network;

import java.util.Objects;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class AppEntry {
    public final String appName;
    public final String packageName;
    public Drawable icon;
    public boolean isSelected;
    public final boolean isPinned;


    /**
     * Only appName is checked here and throws if null. A null packageName is accepted, but
     * hashCode later calls packageName.hashCode() on it.
     */
    public AppEntry(String appName, String packageName, Drawable icon, boolean isSelected, boolean isPinned) {
        Intrinsics.checkNotNullParameter(appName, "appName");
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.isSelected = isSelected;
        this.isPinned = isPinned;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppEntry)) {
            return false;
        }
        AppEntry appEntry = (AppEntry) obj;
        if (!Objects.equals(this.appName, appEntry.appName)) {
            return false;
        }
        if (!Objects.equals(this.packageName, appEntry.packageName)) {
            return false;
        }
        if (!Objects.equals(this.icon, appEntry.icon)) {
            return false;
        }
        if (this.isSelected != appEntry.isSelected) {
            return false;
        }
        return this.isPinned == appEntry.isPinned;
    }

    @Override
    public int hashCode() {
        // Folds the fields in with a multiplier of 31, as ((appName*31 + packageName)*31 +
        // icon)*31 + selected, then *31 + pinned. A null icon counts as 0 and each flag as 1 or 0.
        int hashCode = (this.packageName.hashCode() + (this.appName.hashCode() * 31)) * 31;
        Drawable drawable = this.icon;
        int withIcon = (hashCode + (drawable == null ? 0 : drawable.hashCode())) * 31;
        int withSelected = (withIcon + (this.isSelected ? 1 : 0)) * 31;
        return withSelected + (this.isPinned ? 1 : 0);
    }

    @Override
    public String toString() {
        // Gives package, name, selected and pinned separated by commas, closed by a period and two
        // spaces, e.g. "com.example.mail,Mail,true,false.  ".
        return packageName + "," + appName + "," + isSelected + "," + isPinned + ".  ";
    }
}
