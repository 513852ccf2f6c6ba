/*
 * Rebuilds a Lazy from its one-element list; a null element gives Lazy(null).
 */
package lazyvalue

import wire.Lazy

object LazyCodec {
    /** Reads the list of Lazy.toList, widening Int to Long. */
    fun fromList(list: List<Any?>): Lazy = Lazy(list[0].let { if (it is Int) it.toLong() else it as Long? })
}
