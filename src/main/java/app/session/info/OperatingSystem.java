/*
 * Immutable value holding a session's OS platform code, version, build version and jailbreak flag.
 * Equality is checked through the parent type's getters, so this object can equal any other
 * implementation of that type with the same four values. hashCode mixes the same four fields,
 * which keeps it consistent with equals.
 */
package app.session.info;

public final class OperatingSystem extends CrashlyticsReport.Session.OperatingSystem {
    public final int platform;
    public final String version;
    public final String buildVersion;
    public final boolean jailbroken;

    /**
     * Values are stored as given, without null checks. version and buildVersion must be non-null,
     * because equals and hashCode call methods on them.
     */
    public OperatingSystem(int platform, String version, String buildVersion, boolean jailbroken, OperatingSystemBuilder operatingSystemBuilder) {
        this.platform = platform;
        this.version = version;
        this.buildVersion = buildVersion;
        this.jailbroken = jailbroken;
    }

    @Override
    public String getBuildVersion() {
        return this.buildVersion;
    }

    @Override
    public int getPlatform() {
        return this.platform;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean isJailbroken() {
        return this.jailbroken;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // The check is against the abstract parent type, not this class, so comparison works
        // across implementations.
        if (!(obj instanceof CrashlyticsReport.Session.OperatingSystem)) {
            return false;
        }

        CrashlyticsReport.Session.OperatingSystem operatingSystem = (CrashlyticsReport.Session.OperatingSystem) obj;

        return this.platform == operatingSystem.getPlatform() &&
                this.version.equals(operatingSystem.getVersion()) &&
                this.buildVersion.equals(operatingSystem.getBuildVersion()) &&
                this.jailbroken == operatingSystem.isJailbroken();

    }

    public int hashCode() {
        int i = this.platform;
        int j = this.version.hashCode();
        int k = this.buildVersion.hashCode();
        boolean z = this.jailbroken;
        // Each step multiplies the running value by 1000003, wrapping on int overflow, then XORs
        // in the next field's hash. For platform 0 the first step gives 0 ^ 1000003 = 1000003. The
        // flag adds 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
        return ((((((i ^ 1000003) * 1000003) ^ j) * 1000003) ^ k) * 1000003) ^ (z ? 1231 : 1237);
    }

    public String toString() {
        return "OperatingSystem{platform=" + this.platform +
                ", version=" + this.version +
                ", buildVersion=" + this.buildVersion +
                ", jailbroken=" + this.jailbroken + "}";
    }
}
