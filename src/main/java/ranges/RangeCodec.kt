/*
 * Turns a list of at least four whole numbers into a Range; a null part throws.
 */
package ranges

import wire.Range

object RangeCodec {
    /** Reads the four parts that TypedValueCodec.k writes for a Range, widening Int to Long. */
    fun fromList(list: List<Any?>): Range {
        val parts = list.map { if (it is Int) it.toLong() else it as Long }
        return Range(parts[0], parts[1], parts[2], parts[3])
    }
}
