/*
 * Round-trips four sample values, two per codec kind, each through its own fresh stream, and
 * prints the value, its hex bytes and what reads back.
 */
package example

import a6.a_2
import wire.*
import java.nio.ByteBuffer

// Does a platform channel's part: writes each value with its codec, then reads the bytes back.
fun main() {
    val values = listOf(
        TypedValueCodec.RECORD_CODEC to RecordValue(Status.ACTIVE, null, 42L, 1_700_000_000_000L, listOf(1, 2), Range(1, 2, 3, 4), Priority.HIGH),
        TypedValueCodec.RECORD_CODEC to Range(10, 20, 30, 40),
        TypedValueCodec.VALUE_CODEC to TypedLong(7L, KindTag.MARKED),
        TypedValueCodec.VALUE_CODEC to FlaggedValue(true, KindTag.PLAIN, TypedLong(5L, null), Lazy(9L)),
    )
    for ((codec, value) in values) {
        val stream = a_2()
        codec.k(stream, value)
        val bytes = stream.toByteArray()
        val back = codec.e(ByteBuffer.wrap(bytes))
        println("kind ${codec.kind}: $value")
        // %02x on a Byte prints negatives unsigned, so -1 shows as ff.
        println("  bytes: ${bytes.joinToString(" ") { "%02x".format(it) }}")
        // Equal only because kind is null; a ByteArray there would compare by reference.
        println("  read:  $back (equal: ${back == value})")
    }
}
