/*
 * Builds GET requests for a URL, with an Accept-Charset header from the given encoding and a
 * Cache-Control header from the injected cache-control object's string form.
 */
package app.injection;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import h5.g_2;

import mb.n_2;

import network.RequestFactory;

import qc.e0_2;
import qc.x_2;
import qc.y_2;

public final class CacheControlRequestFactory implements RequestFactory {
    public final qc.e_2 cacheControl;

    public CacheControlRequestFactory(qc.e_2 cacheControl) {
        this.cacheControl = cacheControl;
    }

    @Override
    public e0_2 createRequest(y_2 httpUrl, String encoding) {
        g_2.f(httpUrl, "httpUrl");
        g_2.f(encoding, "encoding");
        Map linkedHashMap = new LinkedHashMap();
        x_2.a_2 builder = new x_2.a_2();
        builder.a("Accept-Charset", encoding);
        qc.e_2 cacheControl = this.cacheControl;
        g_2.f(cacheControl, "cacheControl");
        String headerValue = cacheControl.toString();
        // When the cache-control string is empty, no Cache-Control value is added. Otherwise the
        // string passes through the companion's a and b calls before c attaches it under
        // Cache-Control.
        if (headerValue.length() == 0) {
            builder.f("Cache-Control");
        } else {
            x_2.b_2 companion = x_2.n;
            companion.a("Cache-Control");
            companion.b(headerValue, "Cache-Control");
            builder.f("Cache-Control");
            builder.c("Cache-Control", headerValue);
        }
        x_2 headers = builder.d();
        byte[] emptyBytes = rc.c_2.a;
        Map emptyMap;
        if (linkedHashMap.isEmpty()) {
            emptyMap = n_2.m;
        } else {
            emptyMap = Collections.unmodifiableMap(new LinkedHashMap(linkedHashMap));
            g_2.e(emptyMap, "Collections.unmodifiableMap(LinkedHashMap(this))");
        }
        // The method is fixed to GET whatever the URL. The headers built above are the only
        // per-call variation besides the URL.
        return new e0_2(httpUrl, "GET", headers, null, emptyMap);
    }
}
