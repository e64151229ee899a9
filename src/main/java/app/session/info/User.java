/*
 * Immutable value holding a session user's identifier. Equality and hash depend only on that
 * string.
 */
package app.session.info;

import app.util.Strings;

public final class User extends CrashlyticsReport.Session.User {
    public final String identifier;

    /**
     * The identifier is not null-checked. equals and hashCode call methods on it, so it must be
     * non-null.
     */
    public User(String str, UserBuilder builder) {
        this.identifier = str;
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CrashlyticsReport.Session.User) {
            return this.identifier.equals(((CrashlyticsReport.Session.User) obj).getIdentifier());
        }
        return false;
    }

    public int hashCode() {
        // The identifier's hash is XORed with 1000003, so "a" (hash 97) gives 97 ^ 1000003.
        return this.identifier.hashCode() ^ 1000003;
    }

    public String toString() {
        return Strings.finish(new StringBuilder("User{identifier="), this.identifier, "}");
    }
}
