/*
 * Enum codes are set by hand rather than taken from ordinals, and readers such as TypedLongCodec
 * look a constant up by that code, so changing a code changes what existing messages decode to.
 */
package wire

// The values that TypedValueCodec writes and reads; each enum travels as its code.

enum class Status(val code: Int) { ACTIVE(0), PAUSED(1), CLOSED(2) }

enum class Priority(val code: Int) { LOW(0), NORMAL(1), HIGH(2) }

enum class Level(val code: Int) { INFO(0), WARNING(1), ERROR(2) }

enum class Category(val code: Int) { GENERAL(0), SPECIAL(1) }

enum class KindTag(val code: Int) { PLAIN(0), MARKED(1) }

/**
 * The generated equals compares kind, a ByteArray, by reference, so records with equal bytes in
 * different arrays are unequal.
 */
data class RecordValue(
    val status: Status,
    val kind: ByteArray?,
    val data: Long,
    val time: Long,
    val ids: List<Int>?,
    val content: Range?,
    val note: Priority?,
)

data class Range(val first: Long, val second: Long, val third: Long, val fourth: Long)

/**
 * bytes compares by reference in the same way.
 */
data class Span(val bytes: ByteArray, val count: Long, val first: Long?, val second: Long?, val third: Long?)

data class LongValue(val value: Long)

data class BoolValue(val value: Boolean)

data class TypedLong(val value: Long, val type: KindTag?)

data class Lazy(val value: Long?) {
    /**
     * The one-element list that LazyCodec.fromList turns back into a Lazy.
     */
    fun toList(): List<Any?> = listOf(value)
}

data class TaggedPair(val level: Level, val category: Category, val label: String?)

data class DetailedValue(val category: Category, val label: String, val amount: Double, val flag: Boolean, val text: String)

data class DoublePair(val first: Double, val second: Double)

data class FlaggedValue(val enabled: Boolean, val tag: KindTag?, val typed: TypedLong?, val lazy: Lazy?)
