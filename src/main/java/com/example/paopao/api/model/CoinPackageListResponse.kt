package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * 金币充值包列表
 */
@Serializable
data class CoinPackageListResponse(
    val list: List<CoinPackageItem> = emptyList(),
)
