/*
 * Tests both codec kinds by round-tripping values and by hand-built messages, a custom tag from
 * 128 up before a list, that pin Int widening, unknown enum codes and non-list payloads.
 */
package wire

import a6.a_2
import java.nio.ByteBuffer
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class TypedValueCodecTest {
    private val record = TypedValueCodec.RECORD_CODEC
    private val values = TypedValueCodec.VALUE_CODEC

    /**
     * A fresh stream per call leaves the buffer holding only this value, starting at its tag byte.
     */
    private fun roundTrip(codec: TypedValueCodec, value: Any?): Any? =
        codec.e(ByteBuffer.wrap(a_2().also { codec.k(it, value) }.toByteArray()))

    /** Reads a tag written by hand before a payload that the base codec writes, as another peer may send it. */
    private fun read(codec: TypedValueCodec, tag: Int, payload: Any?): Any? =
        codec.e(ByteBuffer.wrap(a_2().also { it.write(tag); codec.k(it, payload) }.toByteArray()))

    @Test fun recordCodecRoundTripsRecordRangeAndSpan() {
        // 5_000_000_000 is beyond Int range, so data must come back as a full Long.
        val value = RecordValue(Status.CLOSED, byteArrayOf(1, 2), 5_000_000_000L, -3L, listOf(4, 5), Range(1, 2, 3, 4), Priority.NORMAL)
        val back = roundTrip(record, value) as RecordValue
        // kind is a ByteArray, which RecordValue's equals compares by reference, so it is checked
        // by content and then copied in before comparing the rest.
        assertContentEquals(value.kind, back.kind)
        assertEquals(value, back.copy(kind = value.kind))
        assertEquals(Range(-1, 0, 1, Long.MAX_VALUE), roundTrip(record, Range(-1, 0, 1, Long.MAX_VALUE)))
        val span = Span(byteArrayOf(9), 3L, 1L, null, 2L)
        val spanBack = roundTrip(record, span) as Span
        assertContentEquals(span.bytes, spanBack.bytes)
        assertEquals(span, spanBack.copy(bytes = span.bytes))
    }

    /**
     * Covers each value class, with null optional fields and a FlaggedValue holding a nested
     * TypedLong and Lazy.
     */
    @Test fun valueCodecRoundTripsEachValueClass() {
        listOf(
            LongValue(8L), TypedLong(6L, KindTag.MARKED), Lazy(null), Lazy(3L), BoolValue(false),
            TaggedPair(Level.WARNING, Category.SPECIAL, null),
            DetailedValue(Category.GENERAL, "label", 2.5, true, "text"),
            DoublePair(0.5, -1.0),
            FlaggedValue(true, KindTag.PLAIN, TypedLong(1L, null), Lazy(2L)),
            FlaggedValue(false, null, null, null),
        ).forEach { assertEquals(it, roundTrip(values, it)) }
    }

    @Test fun plainValuesPassThroughBothKinds() {
        for (codec in listOf(record, values)) {
            // 7 and 7L are not equal in Kotlin, so these check that the base types come back
            // unchanged, Int as Int and Long as Long.
            listOf(null, true, 7, 7L, 1.5, "text", listOf(1, "a", listOf(null))).forEach { assertEquals(it, roundTrip(codec, it)) }
            assertContentEquals(byteArrayOf(1, 2, 3), roundTrip(codec, byteArrayOf(1, 2, 3)) as ByteArray)
        }
    }

    /**
     * Payload numbers are Ints, which the base codec reads back as Int, so each reader must widen
     * them, as 1 becoming data 1L.
     */
    @Test fun smallWholeNumbersArrivingAsIntAreWidenedToLong() {
        assertEquals(RecordValue(Status.ACTIVE, null, 1L, 2L, null, Range(3, 4, 5, 6), null),
            read(record, 128, listOf(0, null, 1, 2, null, listOf(3, 4, 5, 6), null)))
        assertEquals(Range(1, 2, 3, 4), read(record, 129, listOf(1, 2, 3, 4)))
        val span = read(record, 130, listOf(byteArrayOf(), 1, 2, null, 3)) as Span
        assertEquals(listOf(1L, 2L, null, 3L), listOf(span.count, span.first, span.second, span.third))
        assertEquals(LongValue(1L), read(values, 128, listOf(1)))
        assertEquals(TypedLong(2L, null), read(values, 129, listOf(2, null)))
        assertEquals(Lazy(3L), read(values, 130, listOf(3)))
    }

    /**
     * Status 9 and Category 9 are required and unknown, so reading throws; note 9 and
     * FlaggedValue's tag 9 are optional and read as null.
     */
    @Test fun unknownRequiredEnumCodeThrowsWhileUnknownOptionalCodeBecomesNull() {
        assertFailsWith<NullPointerException> { read(record, 128, listOf<Any?>(9, null, 1L, 2L, null, null, null)) }
        assertFailsWith<NullPointerException> { read(values, 132, listOf(0, 9, null)) }
        assertNull((read(record, 128, listOf<Any?>(0, null, 1L, 2L, null, null, 9)) as RecordValue).note)
        assertEquals(FlaggedValue(true, null, TypedLong(1L, null), null), read(values, 136, listOf(true, 9, listOf<Any?>(1L, 9), null)))
    }

    /**
     * A custom tag followed by anything but a list reads as null rather than throwing.
     */
    @Test fun payloadThatIsNotAListReadsAsNull() {
        assertNull(read(record, 128, "not a list"))
        assertNull(read(values, 136, 5L))
    }
}
