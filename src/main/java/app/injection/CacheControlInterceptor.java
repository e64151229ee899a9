/*
 * Adds a cache-control header to each response passing through the interceptor, with max-age and
 * max-stale both set to the configured seconds.
 */
package app.injection;

import qc.i0_2;
import qc.z_2;

public final class CacheControlInterceptor implements z_2 {
    public final long maxAgeSeconds;

    public CacheControlInterceptor(long maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    @Override
    public final i0_2 a(z_2.a_2 chain) {
        long maxAge = this.maxAgeSeconds;
        vc.g_2 realChain = (vc.g_2) chain;
        i0_2 response = realChain.b(realChain.f);
        i0_2.a_2 builder = new i0_2.a_2(response);
        // With maxAgeSeconds 600, the value is "max-age=600, max-stale=600".
        builder.d("cache-control", "max-age=" + maxAge + ", max-stale=" + maxAge);
        return builder.a();
    }
}
