package app.listeners;

/**
 * Value type for one country row: a country name or the "autoConnect" marker, plus its server
 * count.
 */
public final class VpnCountryInfo {

    public final String countryName;
    public final int serverCount;

    public VpnCountryInfo(final String countryName, int serverCount) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countryName, "countryName");
        this.countryName = countryName;
        this.serverCount = serverCount;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VpnCountryInfo)) {
            return false;
        }
        VpnCountryInfo other2 = (VpnCountryInfo) other;
        // Equal only when both the name and the count match; hashCode uses the same two fields.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.countryName, other2.countryName) ? this.serverCount == other2.serverCount : false;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination, kept consistent with equals.
        return (this.countryName.hashCode() * 31) + this.serverCount;
    }

    @Override
    public String toString() {
        return "VpnCountryInfo(countryName=" + this.countryName + ", serverCount=" + this.serverCount + ")";
    }
}
