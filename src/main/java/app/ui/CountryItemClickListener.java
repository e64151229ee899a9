package app.ui;

import android.view.View;

import app.listeners.VpnCountryAdapter;
import app.listeners.VpnCountryInfo;

/**
 * A tap on a country row hands that row's country to the adapter's listener.
 */
public final class CountryItemClickListener implements View.OnClickListener {
    public final VpnCountryAdapter adapter;
    public final VpnCountryInfo info;

    public CountryItemClickListener(VpnCountryAdapter adapter, VpnCountryInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // adapter.listener is read at tap time and must be set by then. Only the country name is
        // passed on.
        adapter.listener.onCountrySelected(info.countryName);
    }
}
