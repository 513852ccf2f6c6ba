// Stand-in for the platform channel's standard message codec (a shrunk build's r5.u_2). Each value
// is a tag byte and its payload; its own tags stay below 128, which are left to subclasses.
package r5

import a6.a_2
import java.nio.ByteBuffer

open class u_2 {
    /** Writes the tag byte and payload of a value; list elements go back through k. */
    open fun k(stream: a_2, value: Any?) {
        // Flutter's StandardMessageCodec also writes maps and typed arrays and numbers double,
        // string, bytes and list 6, 7, 8 and 12; this stub uses 5 to 8 and has no map.
        when (value) {
            null -> stream.write(0)
            true -> stream.write(1)
            false -> stream.write(2)
            is Int -> write(stream, 3, ByteBuffer.allocate(4).putInt(value).array())
            is Long -> write(stream, 4, ByteBuffer.allocate(8).putLong(value).array())
            is Double -> write(stream, 5, ByteBuffer.allocate(8).putDouble(value).array())
            is String -> write(stream, 6, sized(value.toByteArray()))
            is ByteArray -> write(stream, 7, sized(value))
            is List<*> -> {
                write(stream, 8, ByteBuffer.allocate(4).putInt(value.size).array())
                value.forEach { k(stream, it) }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    /** Reads one tag byte and the value after it. */
    fun e(buffer: ByteBuffer): Any? = f(buffer.get(), buffer)

    /** Reads the payload of a tag whose byte is already read; list elements go back through e. */
    open fun f(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> buffer.int
        4 -> buffer.long
        5 -> buffer.double
        6 -> String(bytes(buffer))
        7 -> bytes(buffer)
        8 -> List(buffer.int) { e(buffer) }
        else -> throw IllegalArgumentException("Message corrupted, unknown type $type")
    }

    private fun write(stream: a_2, tag: Int, bytes: ByteArray) {
        stream.write(tag)
        stream.write(bytes)
    }

    private fun sized(bytes: ByteArray) = ByteBuffer.allocate(4 + bytes.size).putInt(bytes.size).put(bytes).array()

    private fun bytes(buffer: ByteBuffer) = ByteArray(buffer.int).also { buffer.get(it) }
}
