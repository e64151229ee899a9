/*
 * Immutable pairing of a country name with an order number; a null country fails the Kotlin
 * parameter check.
 */
package app.vpn.model;

import kotlin.jvm.internal.Intrinsics;

public final class CountryServerCount {
    public final String country;
    public final int order;

    public CountryServerCount(String country, int order) {
        Intrinsics.checkNotNullParameter(country, "country");
        this.country = country;
        this.order = order;
    }
}
