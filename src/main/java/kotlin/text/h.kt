package kotlin.text

/**
 * Index and region helpers for g.
 */
object h {
    // Index of string in cs from startIndex, or -1.
    @JvmStatic
    fun X(startIndex: Int, cs: CharSequence, string: String, ignoreCase: Boolean): Int =
        cs.indexOf(string, startIndex, ignoreCase)

    // Whether the first length chars of s match other at otherOffset.
    @JvmStatic
    fun Z(s: String, other: CharSequence, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean =
        s.regionMatches(0, other, otherOffset, length, ignoreCase)
}
