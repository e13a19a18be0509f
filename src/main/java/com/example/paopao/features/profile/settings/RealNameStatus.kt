/*
 * Maps a raw integer status to a named state, falling back to NOT_SUBMITTED for unknown values.
 */
package com.example.paopao.features.profile.settings

enum class RealNameStatus(val raw: Int) {
    NOT_SUBMITTED(-1),
    PENDING(0),
    APPROVED(1),
    REJECTED(2);

    companion object {
        fun from(raw: Int): RealNameStatus = entries.find { it.raw == raw } ?: NOT_SUBMITTED
    }
}
