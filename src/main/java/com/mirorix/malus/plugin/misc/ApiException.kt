/*
 * Keeps a numeric API code beside the message, and toString falls back to the default text when
 * message is null.
 */
package com.mirorix.malus.plugin.misc

/**
 * A non-zero API code with the server's message; toasts show its text, the message itself.
 */
class ApiException(val code: Int, message: String?) : Exception(message) {
    override fun toString(): String = message ?: super.toString()
}
