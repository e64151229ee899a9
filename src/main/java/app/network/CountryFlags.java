/*
 * Maps lowercase country codes to flag drawable resources, built once in a static block into an
 * insertion-ordered map. Lookups lowercase the given code, and any null or unlisted code gets the
 * America flag.
 */
package app.network;

import com.xz.styx.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class CountryFlags {
    public static final CountryFlags INSTANCE = new CountryFlags();
    public static final Map<String, Integer> flagsByCode;

    static {
        // The table holds 48 pairs. "gb" and "uk" share one drawable, and "test" is a non-country
        // key. A repeated key would keep only its later value, because put overwrites.
        Pair[] pairs = {
                new Pair<>("us", R.drawable.ic_flag_america),
                new Pair<>("ad", R.drawable.ic_flag_andorra),
                new Pair<>("am", R.drawable.ic_flag_armenia),
                new Pair<>("au", R.drawable.ic_flag_australia),
                new Pair<>("at", R.drawable.ic_flag_austria),
                new Pair<>("be", R.drawable.ic_flag_belgium),
                new Pair<>("br", R.drawable.ic_flag_brazil),
                new Pair<>("ca", R.drawable.ic_flag_canada),
                new Pair<>("dk", R.drawable.ic_flag_denmark),
                new Pair<>("ee", R.drawable.ic_flag_esonia),
                new Pair<>("fi", R.drawable.ic_flag_finland),
                new Pair<>("fr", R.drawable.ic_flag_france),
                new Pair<>("de", R.drawable.ic_flag_germany),
                new Pair<>("hu", R.drawable.ic_flag_hungary),
                new Pair<>("is", R.drawable.ic_flag_iceland),
                new Pair<>("in", R.drawable.ic_flag_india),
                new Pair<>("ie", R.drawable.ic_flag_ireland),
                new Pair<>("it", R.drawable.ic_flag_italy),
                new Pair<>("jp", R.drawable.ic_flag_japan),
                new Pair<>("lu", R.drawable.ic_flag_luxembourg),
                new Pair<>("nl", R.drawable.ic_flag_netherlands),
                new Pair<>("no", R.drawable.ic_flag_norway),
                new Pair<>("pl", R.drawable.ic_flag_poland),
                new Pair<>("pt", R.drawable.ic_flag_portugal),
                new Pair<>("ru", R.drawable.ic_flag_russia),
                new Pair<>("sg", R.drawable.ic_flag_singapore),
                new Pair<>("es", R.drawable.ic_flag_spain),
                new Pair<>("se", R.drawable.ic_flag_sweden),
                new Pair<>("test", R.drawable.ic_flag_test),
                new Pair<>("tr", R.drawable.ic_flag_turkey),
                new Pair<>("gb", R.drawable.ic_flag_uk),
                new Pair<>("uk", R.drawable.ic_flag_uk),
                new Pair<>("ua", R.drawable.ic_flag_ukraine),
                new Pair<>("hk", R.drawable.ic_flag_hongkong),
                new Pair<>("th", R.drawable.ic_flag_thailand),
                new Pair<>("lt", R.drawable.ic_flag_lithuania),
                new Pair<>("kr", R.drawable.ic_flag_southkorea),
                new Pair<>("il", R.drawable.ic_flag_israel),
                new Pair<>("gr", R.drawable.ic_flag_greece),
                new Pair<>("ro", R.drawable.ic_flag_romania),
                new Pair<>("tw", R.drawable.ic_flag_china),
                new Pair<>("kz", R.drawable.ic_flag_kazakhstan),
                new Pair<>("za", R.drawable.ic_flag_za),
                new Pair<>("cz", R.drawable.ic_flag_cz),
                new Pair<>("cy", R.drawable.ic_flag_cy),
                new Pair<>("co", R.drawable.ic_flag_co),
                new Pair<>("lv", R.drawable.ic_flag_lv),
                new Pair<>("ch", R.drawable.ic_flag_switzerland),
        };
        // The loop bound 48 is fixed rather than taken from pairs.length. A pair added to the
        // table without raising it is silently dropped, and removing one makes the loop throw
        // ArrayIndexOutOfBoundsException. mapCapacity sizes the map so the 48 entries fit without
        // rehashing.
        Map map = new LinkedHashMap<>(MapsKt.mapCapacity(48));
        for (int i = 0; i < 48; i++) {
            Pair pair = pairs[i];
            map.put(pair.getFirst(), pair.getSecond());
        }
        // The map is stored as built, so the published field is a mutable LinkedHashMap.
        flagsByCode = map;
    }

    /**
     * Lowercasing uses the default locale, so "US" and "us" find the same entry.
     */
    public final int getFlagResource(String country) {
        if (country == null) {
            return R.drawable.ic_flag_america;
        }
        Map<String, Integer> flagsByCode = CountryFlags.flagsByCode;
        String lowerCase = country.toLowerCase();
        // Codes not in the table take the same fallback as null.
        if (flagsByCode.containsKey(lowerCase)) {
            String lowerCase2 = country.toLowerCase();
            Object value;
            value = flagsByCode.get(lowerCase2);
            if (value == null && !flagsByCode.containsKey(lowerCase2)) {
                throw new NoSuchElementException("Key " + lowerCase2 + " is missing in the map.");
            }
            return ((Number) value).intValue();
        }
        return R.drawable.ic_flag_america;
    }

}
