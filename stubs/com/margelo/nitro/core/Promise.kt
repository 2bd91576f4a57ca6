// Stand-in for the JS-bridge runtime's Promise: settles once, with a value or an error, and hands
// the outcome to the listeners added before or after that.
package com.margelo.nitro.core

class Promise<T> {
    private var settled = false
    private var value: T? = null
    private var error: Throwable? = null
    private val onResolved = mutableListOf<(T) -> Unit>()
    private val onRejected = mutableListOf<(Throwable) -> Unit>()

    fun resolve(result: T) = settle(result, null)

    fun reject(cause: Throwable) = settle(null, cause)

    @Synchronized
    private fun settle(result: T?, cause: Throwable?) {
        if (settled) return
        settled = true
        value = result
        error = cause
        @Suppress("UNCHECKED_CAST")
        if (cause == null) onResolved.forEach { it(result as T) } else onRejected.forEach { it(cause) }
    }

    @Synchronized
    fun then(listener: (T) -> Unit): Promise<T> {
        @Suppress("UNCHECKED_CAST")
        if (!settled) onResolved.add(listener) else if (error == null) listener(value as T)
        return this
    }

    @Synchronized
    fun catch(listener: (Throwable) -> Unit): Promise<T> {
        if (!settled) onRejected.add(listener) else error?.let(listener)
        return this
    }

    companion object {
        fun <T> resolved(result: T): Promise<T> = Promise<T>().apply { resolve(result) }

        fun <T> rejected(cause: Throwable): Promise<T> = Promise<T>().apply { reject(cause) }
    }
}
