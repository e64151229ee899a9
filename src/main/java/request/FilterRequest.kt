package request

import android.net.Uri

/**
 * A request that a page makes, as the ad-block rules see it: its address, the page's address, its
 * resource type (one bit: 1 other, 2 script, 4 image, 8 style sheet, 64 media, 128 font) and
 * whether it goes to another site than the page's.
 */
class FilterRequest(val uri: Uri, val pageUri: Uri) {

    /**
     * The type comes from the last path segment's extension only, query left out: /a/app.JS?x=1
     * gives js, so 2. No dot gives 1.
     */
    val type: Int = typeOf(uri.lastPathSegment.orEmpty().substringAfterLast('.', "").lowercase())

    val isThirdParty: Boolean = run {
        val host = uri.host.orEmpty()
        val page = pageUri.host.orEmpty()
        // The same host, or one a subdomain of the other, is first party: cdn.a.com under a.com
        // is. Two empty hosts count as first party.
        !(host == page || host.endsWith(".$page") || page.endsWith(".$host"))
    }

    companion object {
        fun typeOf(extension: String): Int = when (extension) {
            "js" -> 2
            "png", "jpg", "jpeg", "gif", "webp", "svg", "ico" -> 4
            "css" -> 8
            "mp4", "webm", "mp3", "ogg", "m3u8" -> 64
            "woff", "woff2", "ttf", "otf" -> 128
            else -> 1
        }
    }
}
