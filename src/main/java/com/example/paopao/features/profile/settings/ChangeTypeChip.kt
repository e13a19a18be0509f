/*
 * Holds a label together with an optional integer change type.
 */
package com.example.paopao.features.profile.settings

private data class ChangeTypeChip(val label: String, val changeType: Int?)
