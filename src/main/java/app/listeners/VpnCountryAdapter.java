/*
 * Displays VPN country choices in a RecyclerView, turning each VpnCountryInfo in values into one
 * row with a flag, a name and a server count. onCreateViewHolder inflates the row layout and
 * caches its three views in CountryViewHolder, and onBindViewHolder fills them and attaches a
 * CountryItemClickListener built from this adapter and the row's item. The entry named autoConnect
 * gets a fixed automatic-choice row instead of country data. The list is held by reference, so
 * later changes to it show up through getItemCount and binding.
 */
package app.listeners;

import java.util.Objects;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.AppFormatter;
import app.network.CountryFlags;
import app.ui.CountryItemClickListener;

import com.xz.styx.R;

import java.util.ArrayList;

public final class VpnCountryAdapter extends RecyclerView.Adapter {

    /**
     * Kept for the row click listeners; this class itself never calls it.
     */
    public final CountrySelectListener listener;
    public final ArrayList<VpnCountryInfo> values;

    public static final class CountryViewHolder extends RecyclerView.ViewHolder {

        public ImageView countryFlag;

        public TextView countryName;

        public TextView countryNameDesc;

        public CountryViewHolder(final View view) {
            super(view);
            // An id missing from the inflated layout leaves its field null; binding then throws on
            // it, and the catch drops the rest of that row's content.
            this.countryFlag = view.findViewById(R.id.country_flag);

            this.countryName = view.findViewById(R.id.country_name);

            this.countryNameDesc = view.findViewById(R.id.country_name_desc);

        }
    }

    public VpnCountryAdapter(final ArrayList<VpnCountryInfo> values, final CountrySelectListener countrySelectListener) {
        this.values = values;
        this.listener = countrySelectListener;
    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CountryViewHolder countryViewHolder = (CountryViewHolder) viewHolder;
        // An out-of-range position binds nothing and attaches no click listener, leaving the row
        // as it was last bound.
        if (position >= 0 && position < this.values.size()) {
            final VpnCountryInfo vpnCountryInfo = this.values.get(position);
            try {
                // The "autoConnect" entry stands for automatic server choice
                boolean isAutoConnect = Objects.equals(vpnCountryInfo.countryName, "autoConnect");
                // The marker row shows fixed text and the eye icon instead of a country name and
                // server count.
                if (isAutoConnect) {
                    TextView autoName = countryViewHolder.countryName;
                    if (autoName == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("country_name");
                        throw null;
                    }
                    autoName.setText("Auto Choose");
                    TextView autoDesc = countryViewHolder.countryNameDesc;
                    if (autoDesc == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("country_name_desc");
                        throw null;
                    }
                    autoDesc.setText("Find Best Server");
                    ImageView autoFlag = countryViewHolder.countryFlag;
                    if (autoFlag != null) {
                        autoFlag.setImageResource(R.drawable.ic_eye);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("country_flag");
                        throw null;
                    }

                } else {
                    TextView countryName = countryViewHolder.countryName;
                    if (countryName == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("country_name");
                        throw null;
                    }
                    // Example: an entry ("de", 3) shows the formatted country name, "3 Servers"
                    // and the flag resource looked up for "de".
                    countryName.setText(AppFormatter.INSTANCE.getCountryName(vpnCountryInfo.countryName));
                    TextView countryDesc = countryViewHolder.countryNameDesc;
                    if (countryDesc == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("country_name_desc");
                        throw null;
                    }
                    countryDesc.setText(vpnCountryInfo.serverCount + " Servers");
                    ImageView countryFlag = countryViewHolder.countryFlag;
                    if (countryFlag == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("country_flag");
                        throw null;
                    }

                    countryFlag.setImageResource(CountryFlags.INSTANCE.getFlagResource(vpnCountryInfo.countryName));

                }
            } catch (Throwable ignored) {

            }
            // Set outside the try, so the row stays clickable even when filling its views failed.
            countryViewHolder.itemView.setOnClickListener(new CountryItemClickListener(this, vpnCountryInfo));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and parent is passed so
        // layout params resolve; viewType is ignored because every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_vpn_server_country_item, parent, false);
        return new CountryViewHolder(view);
    }
}
