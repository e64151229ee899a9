/*
 * Value object pairing a country key, or the autoConnect marker, with its server count; two
 * instances are equal when both fields match.
 */
package app.listeners;

import java.util.Objects;

public final class VpnCountryInfo {

    public final String countryName;
    public final int serverCount;

    public VpnCountryInfo(final String countryName, int serverCount) {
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
        VpnCountryInfo that = (VpnCountryInfo) other;
        return Objects.equals(this.countryName, that.countryName) && this.serverCount == that.serverCount;
    }

    @Override
    public int hashCode() {
        // Unlike equals, hashCode dereferences countryName, so it needs a non-null name; the
        // result is the name's hash times 31 plus the count.
        return (this.countryName.hashCode() * 31) + this.serverCount;
    }

    @Override
    public String toString() {
        return "VpnCountryInfo(countryName=" + this.countryName + ", serverCount=" + this.serverCount + ")";
    }
}
