/*
 * Encodes and decodes application values for a byte-buffer message format by extending r5.u_2.
 * Each custom value is written as a one-byte tag followed by a list of its fields, and read back
 * by matching the tag and rebuilding the object from that list. The two tag tables reuse the same
 * numbers from 128 upward, so a reader must use the same kind of instance as the writer. Values
 * without a matching tag are passed to the superclass on both paths.
 */
package wire

import com.google.android.gms.internal.measurement.N1_2
import lazyvalue.LazyCodec
import ranges.RangeCodec
import typedlong.TypedLongCodec
import java.nio.ByteBuffer

// kind 0 handles the record types, any other kind handles the value types.
class TypedValueCodec(@JvmField val kind: Int) : r5.u_2() {
    /**
     * Shared instances, one per tag table; kind is only compared with 0, so any nonzero kind
     * behaves like VALUE_CODEC.
     */
    companion object {
        @JvmField val RECORD_CODEC = TypedValueCodec(0)
        @JvmField val VALUE_CODEC = TypedValueCodec(1)
    }

    /**
     * Decodes one value whose tag byte has already been read. Tags arrive as signed bytes, so
     * (-128).toByte() matches the 128 written by k, and -126 matches 130. For each known tag, the
     * list returned by e is unpacked by position. Numeric fields accept either Int or Long and
     * widen Int, so a stored 5 comes back as 5L. Required enum codes are looked up with !!, so an
     * unknown code throws; optional ones such as note or tag become null instead. If e does not
     * yield a List, the result is null.
     */
    override fun f(type: Byte, buffer: ByteBuffer): Any? {
        return when (kind) {
            0 -> when (type) {
                (-128).toByte() -> (e(buffer) as? List<Any?>)?.let { list ->
                    RecordValue(
                        status = Status.values().firstOrNull { it.code == list[0] as Int }!!,
                        kind = list[1] as ByteArray?,
                        data = list[2].let { if (it is Int) it.toLong() else it as Long },
                        time = list[3].let { if (it is Int) it.toLong() else it as Long },
                        ids = list[4] as List<Int>?,
                        content = (list[5] as List<Any?>?)?.let { RangeCodec.fromList(it) },
                        note = (list[6] as Int?)?.let { value -> Priority.values().firstOrNull { it.code == value } },
                    )
                }
                (-127).toByte() -> (e(buffer) as? List<Any?>)?.let { RangeCodec.fromList(it) }
                (-126).toByte() -> (e(buffer) as? List<Any?>)?.let { list ->
                    Span(
                        bytes = list[0] as ByteArray,
                        count = list[1].let { if (it is Int) it.toLong() else it as Long },
                        first = list[2].let { if (it is Int) it.toLong() else it as Long? },
                        second = list[3].let { if (it is Int) it.toLong() else it as Long? },
                        third = list[4].let { if (it is Int) it.toLong() else it as Long? },
                    )
                }
                else -> super.f(type, buffer)
            }
            else -> when (type) {
            (-128).toByte() -> (e(buffer) as? List<Any?>)?.let { list -> LongValue(list[0].let { if (it is Int) it.toLong() else it as Long }) }
            (-127).toByte() -> (e(buffer) as? List<Any?>)?.let { list -> TypedLongCodec.fromList(list) }
            (-126).toByte() -> (e(buffer) as? List<Any?>)?.let { list -> LazyCodec.fromList(list) }
            (-125).toByte() -> (e(buffer) as? List<Any?>)?.let { list -> BoolValue(list[0] as Boolean) }
            (-124).toByte() -> (e(buffer) as? List<Any?>)?.let { list ->
                TaggedPair(
                    level = Level.values().firstOrNull { it.code == list[0] as Int }!!,
                    category = Category.values().firstOrNull { it.code == list[1] as Int }!!,
                    label = list[2] as String?,
                )
            }
            (-123).toByte() -> (e(buffer) as? List<Any?>)?.let { list ->
                DetailedValue(
                    category = Category.values().firstOrNull { it.code == list[0] as Int }!!,
                    label = list[1] as String,
                    amount = list[2] as Double,
                    flag = list[3] as Boolean,
                    text = list[4] as String,
                )
            }
            (-122).toByte() -> (e(buffer) as? List<Any?>)?.let { list -> DoublePair(list[0] as Double, list[1] as Double) }
            (-121).toByte() -> (e(buffer) as? List<Any?>)?.let { list -> DoublePair(list[0] as Double, list[1] as Double) }
            (-120).toByte() -> (e(buffer) as? List<Any?>)?.let { list ->
                FlaggedValue(
                    enabled = list[0] as Boolean,
                    tag = (list[1] as Int?)?.let { value -> KindTag.values().firstOrNull { it.code == value } },
                    typed = (list[2] as List<Any?>?)?.let { TypedLongCodec.fromList(it) },
                    lazy = (list[3] as List<Any?>?)?.let { LazyCodec.fromList(it) },
                )
            }
            else -> super.f(type, buffer)
        }
        }
    }

    /**
     * Encodes a value as its tag byte followed by a recursive k call on a list of its fields, so
     * the field order here must match the positions that f reads.
     */
    override fun k(stream: a6.a_2, value: Any?) {
        when (kind) {
            0 -> when (value) {
                is RecordValue -> {
                    stream.write(128)
                    // Enums are stored by their code and the Range content as a four-element list,
                    // which f rebuilds through RangeCodec.fromList; a null content or note is
                    // written as null.
                    k(stream, listOf(value.status.code,
                        value.kind,
                        value.data,
                        value.time,
                        value.ids,
                        value.content?.let { listOf(it.first, it.second, it.third, it.fourth) },
                        value.note?.code))
                }
                is Range -> {
                    stream.write(129)
                    k(stream, listOf(value.first, value.second, value.third, value.fourth))
                }
                is Span -> {
                    stream.write(130)
                    // Five positions, matching Span's read in f, where the last three may be null
                    // and Int values are widened to Long.
                    k(stream, listOf(value.bytes, value.count, value.first, value.second, value.third))
                }
                else -> super.k(stream, value)
            }
            else -> when {
            // Conditions are tried in order, and the first type that matches decides the tag.
            value is LongValue -> {
                stream.write(128)
                // The wrapped value goes through N1_2.j rather than listOf, while f reads it back
                // as the first element of a list.
                k(stream, N1_2.j(value.value))
            }
            value is TypedLong -> {
                stream.write(129)
                // The type code may be null; f hands this two-element list to
                // TypedLongCodec.fromList.
                k(stream, listOf(value.value, value.type?.code))
            }
            value is Lazy -> {
                stream.write(130)
                k(stream, value.toList())
            }
            value is BoolValue -> {
                stream.write(131)
                k(stream, N1_2.j(value.value))
            }
            value is TaggedPair -> {
                stream.write(132)
                // level and category are required when reading, so an unknown code in either
                // position makes f throw.
                k(stream, listOf(value.level.code, value.category.code, value.label))
            }
            value is DetailedValue -> {
                stream.write(133)
                k(stream, listOf(value.category.code, value.label, value.amount, value.flag, value.text))
            }
            value is DoublePair -> {
                // f accepts both tag 134 and tag 135 for DoublePair and decodes them the same way.
                stream.write(134)
                k(stream, listOf(value.first, value.second))
            }
            value is DoublePair -> {
                stream.write(135)
                k(stream, listOf(value.first, value.second))
            }
            value is FlaggedValue -> {
                stream.write(136)
                // The nested TypedLong and Lazy fields are flattened inline in the same shapes
                // used for tags 129 and 130, so f can rebuild them with TypedLongCodec and
                // LazyCodec.
                k(stream, listOf(
                    value.enabled,
                    value.tag?.code,
                    value.typed?.let { listOf(it.value, it.type?.code) },
                    value.lazy?.toList()))
            }
            else -> super.k(stream, value)
            }
        }
    }
}
