package com.example.paopao.features.group

/** 成员项展示对象。 */
data class GroupMemberItemUI(
    val userId: String,
    val nickname: String,
    val portrait: String,
    val memberType: String,
    /** 角色文案。 */
    val roleLabel: String,
    /** 是否允许点击操作。 */
    val isActionable: Boolean,
)
