/*
 * Supplies display helpers: country names from two-letter codes, byte counts in 1000-based units,
 * labels trimmed for width, and launching an installed app by package. It also keeps two parallel
 * lists of time-unit lengths and names.
 */
package app.network;

import java.util.Objects;
import android.content.Context;
import android.content.Intent;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class AppFormatter {

    public static final AppFormatter INSTANCE = new AppFormatter();
    /**
     * Ordered from largest to smallest, with a month taken as 30 days and a year as 365. Index i
     * here matches index i in unitNames.
     */
    public static final List<Long> unitMillis = Arrays.asList(
            TimeUnit.DAYS.toMillis(365L),
            TimeUnit.DAYS.toMillis(30L),
            TimeUnit.DAYS.toMillis(1L),
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1));
    public static final List<String> unitNames = Arrays.asList("year", "month", "day", "hour", "minute", "second");

    /**
     * Names come from Locale in the device's default language. The "tw" code is special-cased into
     * the "cn" country name followed by its own name in parentheses.
     */
    public final String getCountryName(String code) {
        if (Objects.equals(code, "tw")) {
            Locale china = new Locale("", "cn");
            Locale taiwan = new Locale("", "tw");
            return china.getDisplayCountry() + "(" + taiwan.getDisplayCountry() + ")";
        }
        return new Locale("", code).getDisplayCountry();
    }

    /**
     * Inputs between -999 and 999 are printed as whole bytes. Above that, the value is divided by
     * 1000 and the unit letter advanced until it drops below 999950, then printed over 1000.0 with
     * one decimal. For 1234567, one division gives 1234 with 'M', printed as "1.2 MB". The 999950
     * cutoff sends 999950 to "1.0 MB" rather than "1000.0 kB". Meanwhile 999949 stays "999.9 kB".
     */
    public final String formatBytes(long bytes) {
        if (-1000L < bytes && bytes < 1000L) {
            return bytes + " B";
        }
        CharacterIterator iterator = new StringCharacterIterator("kMGTPE");
        while (bytes <= -999950L || bytes >= 999950L) {
            bytes /= 1000;
            iterator.next();
        }
        return String.format(Locale.ENGLISH, "%.1f %cB", bytes / 1000.0, iterator.current());
    }

    /** A label cut to 24 characters, with an ellipsis when it was longer. */
    public static String formatLabelLength(String label) {
        // Keeping 23 characters plus the one-character ellipsis keeps every result at most 24
        // long, counted in UTF-16 units.
        return label.length() <= 24 ? label : label.substring(0, 23) + "…";
    }

    public final void launchApp(Context context, String packageName) {
        // The package manager returns null when the package has no launchable activity, and then
        // nothing is started.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            context.startActivity(launchIntentForPackage);
        }
    }

}
