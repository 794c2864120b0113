/*
 * Holds a command's bytes together with a count of how many times it has been sent.
 */
package com.briledor.android.ubplus.ble.request

class Request(var attempts: Int, val cmd: ByteArray) {
    constructor(cmd: ByteArray) : this(0,  cmd)

    fun increaseAttempts() {
        attempts++
    }
}
