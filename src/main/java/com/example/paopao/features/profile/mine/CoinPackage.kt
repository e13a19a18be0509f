/*
 * Immutable value for one coin bundle: coin count, yuan price, product id.
 */
package com.example.paopao.features.profile.mine

data class CoinPackage(
    val id: String,
    val coins: Int,
    val priceYuan: Double,
    val appleProductId: String = ""
)
