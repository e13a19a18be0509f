/*
 * Reports whether a payment password is set; a missing JSON key decodes as false.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckPayPassResponse(
    @SerialName("has_pay_password") val hasPayPassword: Boolean = false
)
