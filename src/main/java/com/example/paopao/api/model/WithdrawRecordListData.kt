package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/** 提现记录分页数据：当前页 [list] 与总条数 [total] */
@Serializable
data class WithdrawRecordListData(
    val list: List<WithdrawRecord> = emptyList(),
    val total: Long = 0,
)
