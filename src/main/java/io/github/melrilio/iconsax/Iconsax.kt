package io.github.melrilio.iconsax

/**
 * Root of the icon set. It holds no icons itself: each icon is an extension property on
 * [Outline] or [Filled], one per file in the `outline` and `filled` packages.
 */
public object Iconsax {
    public object Outline

    public object Filled
}
