/*
 * Builds DrawableResource handles by hand for the Alipay, WeChat and Douyin payment icons. Each
 * handle pairs a drawable id with exactly one PNG path under the composeResources directory. Each
 * ResourceItem has an empty qualifier set, so that one file is used for every configuration.
 */
package com.example.paopao.features.profile.settings

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The opt-in is needed because these DrawableResource and ResourceItem constructors are marked as
 * internal resource API.
 */
@OptIn(InternalResourceApi::class)
private object PayIcons {
    val Alipay: DrawableResource = DrawableResource(
        "drawable:ic_pay_alipay",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/paopao.composeapp.generated.resources/drawable/ic_pay_alipay.png",
                -1L,
                -1L,
            )
        ),
    )
    val Wechat: DrawableResource = DrawableResource(
        "drawable:ic_pay_wechat",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/paopao.composeapp.generated.resources/drawable/ic_pay_wechat.png",
                -1L,
                -1L,
            )
        ),
    )
    val Douyin: DrawableResource = DrawableResource(
        "drawable:ic_pay_douyin",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/paopao.composeapp.generated.resources/drawable/ic_pay_douyin.png",
                -1L,
                -1L,
            )
        ),
    )
}
