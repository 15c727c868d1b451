package com.fenvolia.common

import kotlin.reflect.KProperty

/** A lazily built value; after setInitialized(false) the next read builds it again. */
class InvalidableValue<T>(private val initializer: () -> T) {
    private var initialized = false
    private var cached: T? = null

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    @Suppress("UNCHECKED_CAST")
    val value: T
        get() {
            if (!initialized) {
                cached = initializer()
                initialized = true
            }
            return cached as T
        }
}

/** Property delegate handing out one InvalidableValue, so the owner can reset it. */
class LazyDelegate<T>(initializer: () -> T) {
    private val holder = InvalidableValue(initializer)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): InvalidableValue<T> = holder
}
