/*
 * Finds the first index at or after p2 where any string of s occurs in p1. It returns that index
 * and the matched length, or null if nothing matches. t selects case-insensitive matching.
 */
package kotlin.text

class g(private val s: List<String>, private val t: Boolean) :
    Function2<CharSequence, Int, Pair<Int, Int>?> {
    override fun invoke(p1: CharSequence, p2: Int): Pair<Int, Int>? {
        var found: Pair<Int, String>? = null

        // Fast path for a single element in a list.
        if (!t && s.size == 1) {
            val string = s.single()
            val index = p1.indexOf(string, p2, false)
            found = if (index < 0) null else Pair(index, string)
            return found?.let { Pair(it.first, it.second.length) }
        }

        // A negative start is clamped to 0. The range includes p1.length, so an empty needle can
        // match at the very end.
        val indices: IntProgression = (if (p2 < 0) 0 else p2)..p1.length
        if (p1 is String) {
            for (index in indices) {
                // At each index the first element of s that matches wins, so list order breaks
                // ties. For example, s = [ab, abc] searched in abcd yields (0, 2).
                val firstOrNull = s.firstOrNull { f.U(it, 0, p1, index, it.length, t) }
                if (firstOrNull != null) {
                    found = Pair(index, firstOrNull)
                    break
                }
            }
        } else {
            for (index in indices) {
                val firstOrNull = s.firstOrNull { it.regionMatches(0, p1, index, it.length, t) }
                if (firstOrNull != null) {
                    found = Pair(index, firstOrNull)
                    break
                }
            }
        }
        return found?.let { Pair(it.first, it.second.length) }
    }
}
