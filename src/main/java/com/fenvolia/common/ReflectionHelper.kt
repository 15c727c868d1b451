/*
 * Looks up a class's field by name and makes it accessible. When isPublicApi is true, fields come
 * from getDeclaredFields, which is fetched reflectively once and cached lazily; otherwise the
 * direct declaredFields property is used.
 */
@file:JvmName("ReflectionHelper")
package com.fenvolia.common

import java.lang.reflect.Field
import java.lang.reflect.Method

private val declaredMethodsMethodLazy = lazy {
    Class::class.java.declaredMethods.find {
        it.name == "getDeclaredMethods"
    } as Method
}
private val declaredMethodsMethod by declaredMethodsMethodLazy

private val declaredFieldsMethodLazy = lazy {
    Class::class.java.declaredMethods.find {
        it.name == "getDeclaredFields"
    } as Method
}
private val declaredFieldsMethod by declaredFieldsMethodLazy

fun Class<*>.getDeclaredFieldsOf() = declaredFieldsMethod.invoke(this) as Array<Field>

/**
 * On no match it throws AppException with errorMessage, or with ClassName:fieldName when
 * errorMessage is null.
 */
fun Class<*>.findField(name: String, errorMessage: String?, isPublicApi: Boolean): Field {
    return (if (!isPublicApi) {
        declaredFields
    } else {
        getDeclaredFieldsOf()
    }).find {
        it.name == name
    }?.apply {
        isAccessible = true
    } ?: throw AppException(errorMessage ?: "${this.name}:${name}")
}
