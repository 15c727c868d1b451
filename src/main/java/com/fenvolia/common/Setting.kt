/*
 * Pairs a setting name with a value that may be null.
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class Setting(val name: String, var value: String?) {}
