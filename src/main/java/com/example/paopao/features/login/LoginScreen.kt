package com.example.paopao.features.login

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem

/**
 * The only resource item has an empty qualifier set, so this PNG serves every configuration.
 */
internal val AppLogo = DrawableResource(
    "drawable:ic_app_logo",
    setOf(
        ResourceItem(
            emptySet(),
            "$RES_PREFIX/ic_app_logo.png",
            -1,
            -1,
        )
    ),
)

/**
 * A compile-time constant, so AppLogo can use it even though it is declared earlier.
 */
private const val RES_PREFIX = "composeResources/paopao.composeapp.generated.resources/drawable"
