// Stand-in for the platform channel's byte output stream (a shrunk build's a6.a_2): the stream that
// TypedValueCodec.k writes into.
package a6

import java.io.ByteArrayOutputStream

open class a_2 : ByteArrayOutputStream()
