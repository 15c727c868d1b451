package com.fenvolia.common

import android.preference.Preference

/** A preference with the nodes of the preferences it holds. */
data class PreferenceTree(val preference: Preference, val children: List<PreferenceTree> = emptyList()) {
    /** Every preference below this one, at any depth. */
    fun getAllPreferences(): List<Preference> = children.flatMap { listOf(it.preference) + it.getAllPreferences() }
}
