/*
 * Outcome wrapper: Success holds a value, Failure the thrown exception.
 */
package com.mirorix.malus.plugin.misc

sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure<out T>(val exception: Throwable) : Result<T>()
}
