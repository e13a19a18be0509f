/*
 * Holds a label together with a list of integer action types.
 */
package com.example.paopao.features.profile.settings

internal data class FilterChip(val label: String, val actionTypes: List<Int>)
