/*
 * Builds drawable references for three payment-channel icons by calling the DrawableResource and
 * ResourceItem constructors directly, which needs the InternalResourceApi opt-in. Each reference
 * is created once, when the object is first used, and is then shared by every caller.
 */
package com.example.paopao.features.profile.mine

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * 用 `DrawableResource` 构造器直接构建支付渠道 icon 的资源引用。
 *
 * 这里集中缓存支付渠道的 icon 引用，避免每处构造一遍。
 */
@OptIn(InternalResourceApi::class)
internal object PayIcons {
    /**
     * Each reference pairs a resource id with a single unqualified item whose path points into the
     * generated resources folder. If that png is renamed or moved, this path must change with it.
     */
    val alipay: DrawableResource = DrawableResource(
        "drawable:ic_pay_alipay",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/paopao.composeapp.generated.resources/drawable/ic_pay_alipay.png",
                -1L,
                -1L,
            )
        )
    )
    val wechat: DrawableResource = DrawableResource(
        "drawable:ic_pay_wechat",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/paopao.composeapp.generated.resources/drawable/ic_pay_wechat.png",
                -1L,
                -1L,
            )
        )
    )
    val douyin: DrawableResource = DrawableResource(
        "drawable:ic_pay_douyin",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/paopao.composeapp.generated.resources/drawable/ic_pay_douyin.png",
                -1L,
                -1L,
            )
        )
    )
}
