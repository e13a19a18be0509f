package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 交易记录分页数据：当前页 [list]、总条数 [total] 与筛选范围内的收入/支出合计（元） */
@Serializable
data class TransactionRecordListData(
    val list: List<TransactionRecord> = emptyList(),
    val total: Long = 0,
    @SerialName("total_income") val totalIncome: Double = 0.0,
    @SerialName("total_expense") val totalExpense: Double = 0.0,
)
