/*
 * Immutable value holding OS release, code name and rooted flag. It rejects null strings when it
 * is built. Like the other session value types, equals compares through the parent's getters and
 * hashCode mixes the fields with the prime 1000003.
 */
package app.session.info;

import java.util.Objects;

public final class OsData extends SessionData.OsDetails {
    public final String osRelease;
    public final String osCodeName;
    public final boolean isRooted;

    public OsData(String osRelease, String osCodeName, boolean isRooted) {
        // A null release or code name throws NullPointerException with this message. That lets
        // equals and hashCode call methods on both strings without checking them.
        Objects.requireNonNull(osRelease, "Null osRelease");
        this.osRelease = osRelease;
        Objects.requireNonNull(osCodeName, "Null osCodeName");
        this.osCodeName = osCodeName;
        this.isRooted = isRooted;
    }


    @Override
    public boolean isRooted() {
        return this.isRooted;
    }

    @Override
    public String getOsCodeName() {
        return this.osCodeName;
    }

    @Override
    public String getOsRelease() {
        return this.osRelease;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SessionData.OsDetails)) {
            return false;
        }

        SessionData.OsDetails osDetails = (SessionData.OsDetails) obj;
        return this.osRelease.equals(osDetails.getOsRelease()) &&
                this.osCodeName.equals(osDetails.getOsCodeName()) &&
                this.isRooted == osDetails.isRooted();

    }

    public int hashCode() {
        int i = this.osRelease.hashCode();
        int j = this.osCodeName.hashCode();
        int k = this.isRooted ? 1231 : 1237;
        // The shape matches the other value types: multiply by 1000003 and XOR in each field, with
        // the rooted flag added last as 1231 (true) or 1237 (false).
        return k ^ ((((i ^ 1000003) * 1000003) ^ j) * 1000003);
    }

    public String toString() {
        return "OsData{osRelease=" + this.osRelease +
                ", osCodeName=" + this.osCodeName +
                ", isRooted=" + this.isRooted + "}";
    }
}
