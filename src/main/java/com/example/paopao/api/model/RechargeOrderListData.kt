package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/** 充值订单分页数据：当前页 [list] 与总条数 [total] */
@Serializable
data class RechargeOrderListData(
    val list: List<RechargeOrderItem> = emptyList(),
    val total: Long = 0,
)
