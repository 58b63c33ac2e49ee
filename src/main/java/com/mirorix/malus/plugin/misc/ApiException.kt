package com.mirorix.malus.plugin.misc

/**
 * A non-zero API code with the server's message; toasts show its text.
 */
class ApiException(val code: Int, message: String?) : Exception(message)
