/*
 * Pairs a numeric report type key with its display label.
 */
package com.example.paopao.features.profile.settings

data class InformTypeOption(val key: Int, val label: String)
