/*
 * Wraps the decoded recharge packages; an absent list field decodes to an empty list.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class BalanceRechargePackageListResponse(
    val list: List<BalanceRechargePackage> = emptyList()
)
