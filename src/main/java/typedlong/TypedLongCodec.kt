/*
 * Rebuilds a TypedLong from a two-element list; a null code gives a null type, and code 1 gives
 * MARKED.
 */
package typedlong

import wire.KindTag
import wire.TypedLong

object TypedLongCodec {
    /** Reads [value, type code] as TypedValueCodec.k writes it; an unknown type code becomes null. */
    fun fromList(list: List<Any?>): TypedLong = TypedLong(
        value = list[0].let { if (it is Int) it.toLong() else it as Long },
        type = (list[1] as Int?)?.let { value -> KindTag.values().firstOrNull { it.code == value } },
    )
}
