package com.example.paopao.features.profile.settings

/**
 * 举报目标
 */
sealed interface ReportTarget {
    /** 举报用户 */
    data class User(val targetId: Long) : ReportTarget
    /** 举报群组 */
    data class Group(val groupId: String) : ReportTarget
}
