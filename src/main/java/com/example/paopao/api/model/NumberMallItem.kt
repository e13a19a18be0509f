/*
 * Holds one number-mall listing decoded from JSON by kotlinx.serialization, with snake_case keys
 * such as price_cents mapped to camelCase properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key still decodes. An absent sale_status gives
 * "available" and an absent status gives 1. priceCents and priceYuan are read separately; neither
 * is computed from the other.
 */
@Serializable
data class NumberMallItem(
    val id: String = "",
    @SerialName("number_type") val numberType: String = "user",
    val number: String = "",
    val category: String = "",
    val title: String = "",
    val description: String = "",
    @SerialName("price_cents") val priceCents: Int = 0,
    @SerialName("price_yuan") val priceYuan: Double = 0.0,
    @SerialName("sale_status") val saleStatus: String = "available",
    val sort: Int = 0,
    val status: Int = 1,
    @SerialName("create_time") val createTime: String = "",
    @SerialName("update_time") val updateTime: String = ""
)
