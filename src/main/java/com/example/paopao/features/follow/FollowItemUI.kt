/*
 * Display data for one follow-list entry.
 */
package com.example.paopao.features.follow

data class FollowItemUI(
    val userId: Long,
    val nickname: String,
    val portrait: String,
    val userNo: String,
    val gender: String,    // "1"=男, "2"=女, ""=未知
    val isMutual: Boolean,
    val formattedTime: String,
) {
    /**
     * The getter recomputes on each read; any code other than "1" or "2", including a blank one,
     * yields an empty label.
     */
    val genderLabel get() = when (gender) {
        "1"  -> "♂"
        "2"  -> "♀"
        else -> ""
    }
}
