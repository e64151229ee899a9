/*
 * Builds lists of installed apps as AppEntry values. getInstalledInternetApps keeps launchable
 * packages that request the INTERNET permission, leaving out this app and a forbidden set, and
 * sorts them by lowercased label. getAppsWithDefaults puts the given default packages first, then
 * those in KNOWN_APP_PACKAGES, then those internet apps, keeping only the first entry per package
 * name. Each entry's fourth argument is true exactly when its package is absent from rules.
 */
package app.network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

import java.util.Locale

object InstalledAppsHelper {
    /**
     * Mutable and public, so other code may add packages; getAppsWithDefaults reads it in hash-set
     * order, not insertion order.
     */
    @JvmField
    val KNOWN_APP_PACKAGES: HashSet<String> = HashSet()

    fun getInstalledInternetApps(
        context: Context, defaultForbidPackageNames: Set<String>,
        rules: Set<String>
    ): ArrayList<AppEntry> {
        val packageManager = context.packageManager
        val apps = ArrayList<AppEntry>()
        // Any failure while listing packages ends the scan early; the apps found up to that point
        // are still sorted and returned.
        try {
            val installedApps = packageManager.getInstalledPackages(
                PackageManager.GET_ACTIVITIES
            )
            for (app in installedApps) {
                var resolved = (!defaultForbidPackageNames.contains(
                    app.packageName
                ))
                if (resolved) {
                    var hasNet = false
                    try {
                        val packageInfo = context.packageManager.getPackageInfo(
                            app.packageName, PackageManager.GET_PERMISSIONS
                        )
                        // A package that requests no permissions yields null here, which fails the
                        // non-null assignment and lands in the catch below, so it counts as having
                        // no network access.
                        val requestedPermissions: Array<String> = packageInfo.requestedPermissions
                        for (permission in requestedPermissions) {
                            if (TextUtils.equals(permission, Manifest.permission.INTERNET)) {
                                hasNet = true
                                break
                            }
                        }
                    } catch (e: Throwable) {
                        // Treated as not requesting network access
                    }
                    // Excludes this app itself, and the launch-intent check below drops packages
                    // that have no launch intent.
                    if (hasNet && app.packageName.compareTo(context.packageName) != 0) {
                        val intent = context.packageManager.getLaunchIntentForPackage(
                            app.packageName
                        )
                        if (intent != null) {
                            val entry = AppEntry(
                                app.applicationInfo.loadLabel(packageManager).toString(),
                                app.packageName, null,
                                !rules.contains(app.packageName), false
                            )
                            apps.add(entry)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Ignore
        }
        // Sorts case-insensitively under the default locale, so "apple" comes before "Banana".
        apps.sortWith { o1, o2 ->
            o1.appName.lowercase(Locale.getDefault())
                .compareTo(o2.appName.lowercase(Locale.getDefault()))
        }
        return apps
    }

    fun getAppsWithDefaults(
        context: Context,
        defaultAllow: List<String>,
        defaultForbidPackageNames: Set<String>,
        rules: Set<String>
    ): ArrayList<AppEntry> {
        var entry: AppEntry
        val packageManager = context.packageManager
        val apps = ArrayList<AppEntry>()
        // Default packages keep the caller's order, and ones that aren't installed throw on lookup
        // and are skipped. They bypass the forbidden set, which filters only the internet-app
        // group.
        for (app in defaultAllow) {
            try {
                val packageInfo = packageManager.getPackageInfo(
                    app, 0
                )
                entry = AppEntry(
                    packageInfo.applicationInfo.loadLabel(packageManager).toString(),
                    packageInfo.packageName, null, !rules.contains(app), false
                )
                apps.add(entry)
            } catch (e: Throwable) {
                // Ignore
            }
        }
        val knownApps = ArrayList<AppEntry>()
        for (app in KNOWN_APP_PACKAGES) {
            try {
                val packageInfo = packageManager.getPackageInfo(
                    app, 0
                )
                entry = AppEntry(
                    packageInfo.applicationInfo.loadLabel(packageManager)
                        .toString(), packageInfo.packageName, null,
                    !rules.contains(app), false
                )
                knownApps.add(entry)
            } catch (e: Throwable) {
                // Ignore
            }
        }
        val internetApps = getInstalledInternetApps(
            context, defaultForbidPackageNames,
            rules
        )
        // Earlier groups win for a shared package name. With defaultAllow [A], known packages A
        // and B, and internet apps B and C, the result is A, then B from the known group, then C.
        // Repeats inside defaultAllow are all kept, because they are added before the set is
        // consulted.
        val alreadyAdded: MutableSet<String> = HashSet()
        val finalApps = ArrayList<AppEntry>()
        finalApps.addAll(apps)
        for (app in apps) {
            alreadyAdded.add(app.packageName)
        }
        for (app in knownApps) {
            if (!alreadyAdded.contains(app.packageName)) {
                alreadyAdded.add(app.packageName)
                finalApps.add(app)
            }
        }
        // Only the internet group is sorted here; the default and known groups keep their own
        // order ahead of it.
        val sorted =
            internetApps.sortedWith { a1, a2 ->
                a1.appName.lowercase(
                    Locale.getDefault()
                ).compareTo(a2.appName.lowercase(Locale.getDefault()))
            }
        for (app in sorted) {
            if (!alreadyAdded.contains(app.packageName)) {
                alreadyAdded.add(app.packageName)
                finalApps.add(app)
            }
        }
        return finalApps
    }

    /**
     * Seeds the known set with twelve fixed package names when the object is first used.
     */
    init {
        KNOWN_APP_PACKAGES.add("com.facebook.katana")
        KNOWN_APP_PACKAGES.add("com.whatsapp")
        KNOWN_APP_PACKAGES.add("com.twitter.android")
        KNOWN_APP_PACKAGES.add("com.google.android.youtube")
        KNOWN_APP_PACKAGES.add("com.instagram.android")
        KNOWN_APP_PACKAGES.add("com.skype.android")
        KNOWN_APP_PACKAGES.add("com.facebook.messenger")
        KNOWN_APP_PACKAGES.add("com.denbanzo.app1")
        KNOWN_APP_PACKAGES.add("com.google.android.apps.maps")
        KNOWN_APP_PACKAGES.add("com.UCMobile.intl")
        KNOWN_APP_PACKAGES.add("com.uc.browser.en")
        KNOWN_APP_PACKAGES.add("com.android.chrome")
    }
}
