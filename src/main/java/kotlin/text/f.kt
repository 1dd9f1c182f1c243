/*
 * Static string helpers on the companion object: a prefix check, a suffix check and a region
 * comparison that g uses.
 */
package kotlin.text

open class f : e() {
    companion object {
        @JvmStatic
        fun V(host: String, prefix: String): Boolean {
            return host.startsWith(prefix)
        }

        @JvmStatic
        fun T(host: String): Boolean {
            // Case-sensitive suffix check against the fixed text "mraid.js".
            return host.endsWith("mraid.js")
        }

        @JvmStatic
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun U(
            host: String,
            thisOffset: Int,
            other: String,
            otherOffset: Int,
            length: Int,
            ignoreCase: Boolean
        ): Boolean {
            // Delegates to java.lang.String.regionMatches, which returns false when either range
            // runs past the end of its string.
            return if (!ignoreCase) (host as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
            else (host as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)
        }
    }
}
