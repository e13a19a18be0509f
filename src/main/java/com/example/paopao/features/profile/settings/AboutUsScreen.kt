package com.example.paopao.features.profile.settings

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem

private const val RES_PREFIX_ABOUT = "composeResources/paopao.composeapp.generated.resources/drawable"

/**
 * Empty qualifier set with -1 offset and size gives one variant, read as the whole file.
 */
internal val AppLogoAbout = DrawableResource(
    id = "drawable:ic_app_logo",
    items = setOf(
        ResourceItem(
            setOf(),
            "$RES_PREFIX_ABOUT/ic_app_logo.png",
            -1,
            -1
        )
    )
)
