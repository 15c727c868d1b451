/*
 * Records one setting's state before and after a change; its id joins both ids with a colon.
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class SettingWithChange(val old: SettingWithType, val new: SettingWithType) {
    val id
        get() = "${old.id}:${new.id}"
    override fun toString(): String {
        return "${old.type} - ${old.setting.name}: ${old.setting.value} -> ${new.setting.value}"
    }
}
