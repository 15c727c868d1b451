package com.fenvolia.common

import java.lang.reflect.Field
import kotlin.reflect.KProperty

/** Delegate reading and writing a (private) field of target by name; a field the class lacks reads null and ignores writes. */
class ReflectedField<T>(private val target: Any, private val name: String) {
    private val field: Field? by lazy {
        generateSequence<Class<*>>(target.javaClass) { it.superclass }
            .firstNotNullOfOrNull { c -> c.declaredFields.find { it.name == name } }?.apply { isAccessible = true }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = field?.get(target) as T?

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        field?.set(target, value)
    }
}
