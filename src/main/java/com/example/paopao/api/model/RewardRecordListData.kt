package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/** 赞赏流水分页数据：当前页 [list] 与总条数 [total] */
@Serializable
data class RewardRecordListData(
    val list: List<RewardRecord> = emptyList(),
    val total: Long = 0,
)
