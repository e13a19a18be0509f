/*
 * Pairs an optional integer key with a display label for a chip.
 */
package com.example.paopao.features.profile.settings

internal data class WithdrawStatusChip(
    val key: Int?,
    val label: String
)
