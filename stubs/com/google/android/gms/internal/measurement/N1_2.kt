// Stand-in for an outside list helper (a shrunk build's N1_2): j wraps one value in a list.
package com.google.android.gms.internal.measurement

object N1_2 {
    @JvmStatic fun j(value: Any?): List<Any?> = listOf(value)
}
