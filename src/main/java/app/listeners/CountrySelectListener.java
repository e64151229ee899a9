/*
 * Callback through which a chosen country code is reported.
 */
package app.listeners;

public interface CountrySelectListener {

    void onCountrySelected(String countryCode);
}
