/*
 * Ties a setting to its SettingType, whose getter and setter read and write the system value. A
 * null read and a null stored value both become an empty string.
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class SettingWithType (
    val type: SettingType,
    val setting: Setting
) {
    val id get() = "${type}:${setting.name}"

    val valueFromSystem: String
        get() {
            return tryOrNull {
                type.getter(setting.name)
            } ?: ""
        }

    fun setInSystem() {
        type.setter(setting.name, setting.value ?: "")
    }

    override fun toString(): String {
        return "${type} - ${setting.name}: ${setting.value}"
    }
}
