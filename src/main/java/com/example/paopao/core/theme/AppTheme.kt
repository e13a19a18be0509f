/*
 * Holds the UI's fixed colors, brushes and one spacing value as read-only constants, grouped into
 * nested objects so that each screen reads its palette from its own namespace. Nothing here
 * changes after initialization. A nested Kotlin object is initialized on first access, so no call
 * order is needed. Most brushes are built once with no size, so linear and vertical gradients span
 * whatever area they are drawn into. Splash and Ambient instead store functions of width and
 * height, so the caller builds radial glows sized to the canvas when drawing.
 */
package com.example.paopao.core.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Has no members of its own. The screen groups repeat field names such as Text.primary with
 * different values, so every reference must be qualified by its group.
 */
object AppTheme {

    object Splash {
        val brandStart = Color(0xFFFF6B6B)
        val brandEnd = Color(0xFFC86DD7)
        val textPrimary = Color(0xFF2D2D3A)
        val textSecondary = Color(0xFFA0A0B0)
        /**
         * Each lambda returns a new radial brush that fades from a low-alpha color to fully
         * transparent white, centered on the top-left, top-right, bottom-right and bottom-left
         * corners in that order. Radii scale with width only. For 1080 by 1920 they are 756, 594,
         * 648 and 540, so none of the glows reaches the vertical middle at 960.
         */
        val backgroundBrushes = listOf<(width: Float, height: Float) -> Brush>(
            { w, _ -> Brush.radialGradient(listOf(Color(0x33FF9A9E), Color(0x00FFFFFF)), center = Offset(0f, 0f), radius = w * 0.7f) },
            { w, _ -> Brush.radialGradient(listOf(Color(0x28A18CD1), Color(0x00FFFFFF)), center = Offset(w, 0f), radius = w * 0.55f) },
            { w, h -> Brush.radialGradient(listOf(Color(0x25C86DD7), Color(0x00FFFFFF)), center = Offset(w, h), radius = w * 0.6f) },
            { w, h -> Brush.radialGradient(listOf(Color(0x1E8EC5FC), Color(0x00FFFFFF)), center = Offset(0f, h), radius = w * 0.5f) },
        )
    }

    /**
     * Centers are placed by fractions of both width and height, but radii still come from width
     * alone. The third center sits at 1.05 of the width, so on a 1000 by 2000 area it lands at
     * (1050, 900) with radius 450 and only its left part is drawn. Every stop list ends in
     * transparent white, so the glows blend into whatever lies beneath.
     */
    object Ambient {
        val decorBrushes = listOf<(width: Float, height: Float) -> Brush>(
            { w, h -> Brush.radialGradient(listOf(Color(0x20FF9AA2), Color(0x00FFFFFF)), center = Offset(w * 0.08f, h * 0.05f), radius = w * 0.55f) },
            { w, h -> Brush.radialGradient(listOf(Color(0x1CA18CD1), Color(0x00FFFFFF)), center = Offset(w * 0.95f, h * 0.10f), radius = w * 0.5f) },
            { w, h -> Brush.radialGradient(listOf(Color(0x18C4B5FD), Color(0x00FFFFFF)), center = Offset(w * 1.05f, h * 0.45f), radius = w * 0.45f) },
            { w, h -> Brush.radialGradient(listOf(Color(0x14FFD580), Color(0x00FFFFFF)), center = Offset(w * 0.0f, h * 0.70f), radius = w * 0.55f) },
            { w, h -> Brush.radialGradient(listOf(Color(0x16FBCFE8), Color(0x00FFFFFF)), center = Offset(w * 1.0f, h * 0.95f), radius = w * 0.55f) },
        )
    }

    object Colors {
        val backgroundWhite = Color(0xFFFFFFFF)
        val backgroundGray = Color(0xFFF3F4F6)
        /**
         * Holds the same value as several checked and focus colors in the screen groups below.
         * Those are separate fields, so changing this one alters none of them.
         */
        val primary = Color(0xFFA855F7)
    }

    object Login {
        val brandGradientColors = listOf(
            Color(0xFF6366F1),
            Color(0xFFA855F7),
            Color(0xFFEC4899)
        )
        /**
         * With no start or end offset, linearGradient runs from the top-left to the bottom-right
         * of the drawn bounds and spreads the three stops evenly along that diagonal.
         */
        val brandLinearGradient = Brush.linearGradient(brandGradientColors)
        object Text {
            val primary = Color(0xFF1F2937)
            val secondary = Color(0xFF374151)
            val tertiary = Color(0xFF6B7280)
            val link = Color(0xFF4F46E5)
            val disabled = Color(0xFF9CA3AF)
        }
        val checkboxBorder = Color(0xFFD1D5DB)
        val buttonBorder = Color(0xFFF3F4F6)
        /**
         * copy(alpha = 0.5f) replaces the alpha rather than multiplying it, so the result is half
         * opaque whatever the source alpha was. The same holds for pinnedCardBg and
         * PasswordLogin.bottomBackground.
         */
        val buttonBackground = Color(0xFFF9FAFB).copy(alpha = 0.5f)
    }

    // ── Conversation List ──────────────────────────────────────────────────
    object ConversationList {
        val background = Color(0xFFF8FAFC)
        /**
         * Without startY or endY, the gradient spans the full height of the area it fills. Alpha
         * drops stop by stop to zero, so the tint fades out over that whole height, and a shorter
         * fade needs a shorter drawn area.
         */
        val topDecorativeGradient = Brush.verticalGradient(
            colors = listOf(
                Color(0x66FFD9B8), Color(0x4DFFC1B2), Color(0x33FFB3C7),
                Color(0x14FFE4E1), Color(0x00FFFFFF)
            )
        )
        val notificationGradient = Brush.linearGradient(
            colors = listOf(Color(0xFFE0E7FF), Color(0xFFFAE8FF), Color(0xFFE0F2FE))
        )
        /**
         * The float constructor takes red, green, blue and alpha in the range 0 to 1, so this is
         * white at 60 percent opacity. Main.navBarBackground uses the same form at 80 percent.
         */
        val notificationIconBg = Color(1f, 1f, 1f, 0.6f)
        val notificationActionText = Color(0xFF9333EA)
        val onlineDot = Color(0xFF4ADE80)
        val groupTagBg = Color(0xFFEFF6FF)
        val groupTagText = Color(0xFF3B82F6)
        val badgeGradient = Brush.linearGradient(colors = listOf(Color(0xFF818CF8), Color(0xFFF472B6)))
        val badgeText = Color.White
        val pinIcon = Color(0xFFCBD5E1)
        val readReceipt = Color(0xFF60A5FA)
        val unreadDot = Color(0xFFF87171)
        val headerButtonBg = Color(0xFFF8FAFC)
        val cardHoverBg = Color.White
        val pinnedCardBg = Color(0xFFF8FAFC).copy(alpha = 0.5f)
        val avatarHeart = Color(0xFFF472B6)
        /**
         * The list opens with two spacers of this height, so the first row sits 20dp below the
         * header.
         */
        val spacerHeight = 10.dp

        object Text {
            val primary = Color(0xFF1E293B)
            val secondary = Color(0xFF475569)
            val body = Color(0xFF94A3B8)
            val time = Color(0xFF94A3B8)
            val title = Color(0xFF1E293B)
        }
    }

    // ── Friend Profile ──────────────────────────────────────────────────────
    object FriendProfile {
        /**
         * The first two stops carry low alpha while the last is opaque white, so the filled area
         * always ends in solid white at its bottom edge.
         */
        val diffusionGradient = Brush.verticalGradient(
            listOf(Color(0x1AFB7185), Color(0x1A8B5CF6), Color(0xFFFFFFFF))
        )
        val heroOverlayGradient = Brush.verticalGradient(
            listOf(Color(0x00000000), Color(0x22000000), Color(0x55000000))
        )
        val backButtonBg = Color(0x33000000)
        val backButtonIcon = Color.White
        val heroName = Color.White
        val heroMeta = Color(0xCCFFFFFF)
        val genderBadgeBg = Color(0xFFEC4899)
        val genderBadgeIcon = Color.White
        val cardBg = Color.White
        /**
         * A plain Int with no unit, unlike spacerHeight, which is a Dp. Whoever reads it must
         * convert it to a size before building a shape.
         */
        val cardTopRadius = 30

        object Text {
            val primary = Color(0xFF1F2937)
            val statNumber = Color(0xFF111827)
            val statLabel = Color(0xFF9CA3AF)
            val body = Color(0xFF6B7280)
            val tag = Color(0xFF6B7280)
        }

        object Tag {
            val background = Color(0xFFF3F4F6)
            val text = Color(0xFF6B7280)
        }

        object ActionBar {
            val chatBg = Color(0xFFF3F4F6)
            val chatText = Color(0xFF111827)
            val callBg = Color(0xFFFDF2F8)
            val callIcon = Color(0xFFEC4899)
        }

        object FollowButton {
            val background = Color(0xFF6366F1)
            val text = Color.White
            /**
             * Shares background's RGB at a lower alpha. Changing background's hue leaves this
             * shadow on the old hue unless it is edited too.
             */
            val shadowColor = Color(0x336366F1)
        }
    }

    // ── Phone Login ──────────────────────────────────────────────────────────
    object PhoneLogin {
        /**
         * These stops equal Login.brandGradientColors, as do Register's. Each group builds its own
         * list and brush, so editing one screen's gradient leaves the others unchanged.
         */
        val brandGradientColors = listOf(Color(0xFF6366F1), Color(0xFFA855F7), Color(0xFFEC4899))
        val brandLinearGradient = Brush.linearGradient(brandGradientColors)
        val homeIndicator = Color(0xFFE4E4E7)
        val checkboxBorder = Color(0xFFE4E4E7)
        val checkboxChecked = Color(0xFFA855F7)

        object InputField {
            val background = Color(0xFFFAFAFA)
            val border = Color(0xFFE4E4E7)
            val focusBorder = Color(0xFFC084FC)
        }

        object QuickLogin {
            val wechatColor = Color(0xFF07C160)
            /**
             * Matches this group's first brand stop. Register and PasswordLogin use a different QQ
             * value in their own independent QuickLogin objects.
             */
            val qqColor = Color(0xFF6366F1)
            val appleColor = Color.Black
            val defaultBackground = Color(0xFFFAFAFA)
            val defaultBorder = Color(0xFFF4F4F5)
            val defaultIconTint = Color(0xFFA1A1AA)
            val sectionLabel = Color(0xFFD4D4D8)
        }

        object Button {
            val disabledBackground = Color(0xFFF4F4F5)
            val disabledText = Color(0xFFA1A1AA)
            /**
             * Same RGB as the middle brand stop, with reduced alpha.
             */
            val activeShadowColor = Color(0x66A855F7)
            val activeText = Color.White
        }

        object Text {
            val primary = Color(0xFF18181B)
            val tertiary = Color(0xFFA1A1AA)
            val link = Color(0xFF9333EA)
            val disabled = Color(0xFFA1A1AA)
        }
    }

    // ── Register ──────────────────────────────────────────────────────────────
    object Register {
        val brandGradientColors = listOf(Color(0xFF6366F1), Color(0xFFA855F7), Color(0xFFEC4899))
        val brandLinearGradient = Brush.linearGradient(brandGradientColors)
        val passwordToggleTint = Color(0xFF94A3B8)
        val dividerColor = Color(0xFFF1F5F9)
        val dividerText = Color(0xFF94A3B8)
        val checkboxBorder = Color(0xFFE2E8F0)
        val checkboxChecked = Color(0xFFA855F7)

        object Text {
            val primary = Color(0xFF0F172A)
            val secondary = Color(0xFF64748B)
            val inputLabel = Color(0xFF334155)
            val placeholder = Color(0xFF94A3B8)
            val link = Color(0xFFA855F7)
            val disabled = Color(0xFFCBD5E1)
        }

        object InputField {
            val background = Color(0xFFF8FAFC)
            val focusBackground = Color(0xFFF0F0FF)
            val border = Color(0xFFE2E8F0)
            val focusBorder = Color(0xFFA855F7)
            val iconTint = Color(0xFF94A3B8)
            val iconFocusTint = Color(0xFFA855F7)
            val phonePrefixText = Color(0xFF94A3B8)
            val phonePrefixBorder = Color(0xFFE2E8F0)
        }

        object SmsCode {
            val buttonText = Color(0xFFEC4899)
            val buttonBackground = Color(0xFFFCE7F3)
            val buttonBorder = Color(0xFFFBCFE8)
            val disabledText = Color(0xFFCBD5E1)
        }

        object QuickLogin {
            val wechatColor = Color(0xFF07C160)
            val qqColor = Color(0xFF12B7F5)
            val appleColor = Color.Black
            val defaultBackground = Color(0xFFF8FAFC)
            val defaultBorder = Color(0xFFF1F5F9)
            val defaultIconTint = Color(0xFF94A3B8)
        }

        object Button {
            val shadowColor = Color(0x4DA855F7)
            val activeText = Color.White
            val disabledBackground = Color(0xFFF1F5F9)
            val disabledText = Color(0xFF94A3B8)
        }
    }

    // ── Password Login ────────────────────────────────────────────────────────
    object PasswordLogin {
        /**
         * Differs from the other brand gradients only in its first stop. The last two stops are
         * the same.
         */
        val brandGradientColors = listOf(Color(0xFF3B82F6), Color(0xFFA855F7), Color(0xFFEC4899))
        val brandLinearGradient = Brush.linearGradient(brandGradientColors)
        val passwordToggleTint = Color(0xFF9CA3AF)
        val rememberCheckBorder = Color(0xFFE5E7EB)
        val rememberCheckChecked = Color(0xFFA855F7)
        val dividerColor = Color(0xFFF3F4F6)
        val dividerText = Color(0xFF9CA3AF)
        val bottomBackground = Color(0xFFF9FAFB).copy(alpha = 0.5f)
        val bottomBorder = Color(0xFFF9FAFB)
        val homeIndicator = Color(0xFFE5E7EB)

        object InputField {
            val background = Color(0xFFF9FAFB)
            val border = Color(0xFFF3F4F6)
            val focusBorder = Color(0xFFA855F7)
            val iconTint = Color(0xFF9CA3AF)
            val iconFocusTint = Color(0xFFA855F7)
        }

        object Button {
            val shadowColor = Color(0x4DA855F7)
            val activeText = Color.White
        }

        object QuickLogin {
            val wechatColor = Color(0xFF07C160)
            val qqColor = Color(0xFF12B7F5)
            val appleColor = Color.Black
            val defaultBackground = Color(0xFFF9FAFB)
            val defaultIconTint = Color(0xFF9CA3AF)
        }

        object Text {
            val primary = Color(0xFF111827)
            val secondary = Color(0xFF6B7280)
            val placeholder = Color(0xFF9CA3AF)
            val link = Color(0xFFA855F7)
            val disabled = Color(0xFFD1D5DB)
        }
    }

    // ── Main ──────────────────────────────────────────────────────────────────
    object Main {
        val navBarBackground = Color(1f, 1f, 1f, 0.8f)
        val navBarBorder = Color(0xFFF1F5F9)
        /**
         * tabActive and tabTextActive hold the same value, as do tabInactive and tabTextInactive.
         * Because they are separate fields, icon and label colors can be changed independently.
         */
        val tabActive = Color(0xFFB886F8)
        val tabInactive = Color(0xFF94A3B8)
        val tabTextInactive = Color(0xFF94A3B8)
        val tabTextActive = Color(0xFFB886F8)
        val homeIndicator = Color(0xFFE5E7EB)
    }

    // ── Group Profile ─────────────────────────────────────────────────────────
    object GroupProfile {
        val screenBg = Color(0xFFF1F5F9)
        val cardBg = Color.White
        val topBarBorder = Color(0xFFF3F4F6)
        val topBarBg = Color.White
        val topBarIconTint = Color(0xFF9CA3AF)
        val topBarTitle = Color(0xFF1F2937)
        val avatarBg = Color(0xFFFCE7F3)
        val avatarIcon = Color(0xFFEC4899)
        val addMemberBg = Color(0xFFF9FAFB)
        val addMemberBorder = Color(0xFFE5E7EB)
        val addMemberIcon = Color(0xFFD1D5DB)
        val bottomBarBorder = Color(0xFFF3F4F6)
        val bottomBarBg = Color.White

        object Text {
            val primary = Color(0xFF1F2937)
            val secondary = Color(0xFF6B7280)
            val tertiary = Color(0xFF9CA3AF)
            val memberLabel = Color(0xFF6B7280)
        }

        object JoinButton {
            /**
             * Blends the two stops along the button's diagonal. shadowColor reuses the second
             * stop's RGB at low alpha.
             */
            val gradient = Brush.linearGradient(listOf(Color(0xFFEC4899), Color(0xFF9333EA)))
            val text = Color.White
            val shadowColor = Color(0x339333EA)
        }

        /**
         * TopicBlue and TopicPink expose the same four field names but share no common type, so
         * code that picks one must refer to it by name.
         */
        object TopicBlue {
            val background = Color(0xFFEFF6FF)
            val border = Color(0xFFDBEAFE)
            val title = Color(0xFF2563EB)
            val meta = Color(0xFF60A5FA)
        }

        object TopicPink {
            val background = Color(0xFFFDF2F8)
            val border = Color(0xFFFBCFE8)
            val title = Color(0xFFDB2777)
            val meta = Color(0xFFF472B6)
        }
    }
}
