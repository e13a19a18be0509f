/*
 * Holds every color and gradient brush used by the chat screens as read-only values in nested
 * singleton objects, one object per screen area, so callers read a value such as
 * ChatTheme.InputBar.fieldBg directly. The brush properties are computed getters, so each read
 * builds a new linear gradient from the plain color fields of its object. Avatar.myGradient reads
 * SentBubble's endpoints instead of its own. Nothing is mutated, so no call order or
 * initialization step is required.
 */
package com.example.paopao.core.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * 聊天页面各元素颜色统一管理类
 *
 * 命名规范：ChatTheme.{组件名}.{属性}
 */
object ChatTheme {

    object TopBar {
        /**
         * Alpha 0.92 leaves the bar slightly translucent over whatever scrolls beneath it.
         */
        val background = Color.White.copy(alpha = 0.92f)
        val shadowColor = Color.Black.copy(alpha = 0.04f)
        val iconTint = Color(0xFF666666)
        val userName = Color(0xFF1A1A1A)
        val statusText = Color(0xFF999999)
        val onlineDot = Color(0xFF4ADE80)
        val offlineDot = Color(0xFFBBBBBB)
        val muteIcon = Color(0xFFBBBBBB)
        /**
         * Group and single-chat placeholders come as background/text pairs; use the matching pair
         * together so the initials stay legible.
         */
        val avatarPlaceholderGroupBg = Color(0xFFE0E7FF)
        val avatarPlaceholderSingleBg = Color(0xFFF1F5F9)
        val avatarPlaceholderGroupText = Color(0xFF6366F1)
        val avatarPlaceholderSingleText = Color(0xFF64748B)
        val singleChatTitleColor = Color(0xFF1A1A1A)
    }

    object SentBubble {
        val gradientStart = Color(0xFF6366F1)
        val gradientEnd = Color(0xFFA855F7)
        val textColor = Color.White
        val readStatusText = Color(0xFFBBBBBB)
        /**
         * Holds the same value as gradientEnd but is a separate field, so editing the gradient
         * does not recolor this tag.
         */
        val discountTag = Color(0xFFA855F7)

        /**
         * A getter rather than a stored value, so every access allocates a new Brush. Compose's
         * linearGradient defaults to running from the top-left to the bottom-right of the drawn
         * area.
         */
        val gradientBrush
            get() = Brush.linearGradient(
                listOf(gradientStart, gradientEnd)
            )
    }

    object ReceivedBubble {
        val background = Color.White
        val textColor = Color(0xFF333333)
        val timestampText = Color(0xFFCCCCCC)
    }

    object Avatar {
        val textColor = Color.White
        val otherBg = Color(0xFFFCD34D)

        /**
         * Built from SentBubble's colors, so the user's own avatar follows any change to the
         * sent-bubble gradient.
         */
        val myGradient
            get() = Brush.linearGradient(
                listOf(SentBubble.gradientStart, SentBubble.gradientEnd)
            )
    }

    object TimeDivider {
        val background = Color.White.copy(alpha = 0.6f)
        val textColor = Color(0xFFBBBBBB)
    }

    object Background {
        val baseColor = Color(0xFFFCFAFF)
    }

    object SafetyTip {
        val background = Color(0xFFF5F5F5)
        val border = Color(0xFFE5E5EA)
        val iconTint = Color(0xFFBBBBBB)
        val textColor = Color(0xFF999999)
    }

    object NotificationBubble {
        /**
         * The ARGB literal has alpha 0x33, about 20% black, which dims rather than hides the
         * content underneath.
         */
        val background = Color(0x33000000)
    }

    object InputBar {
        val background = Color.White.copy(alpha = 0.96f)
        val shadowColor = Color.Black.copy(alpha = 0.04f)
        val voiceBtnBg = Color(0xFFF5F5F5)
        val voiceBtnIcon = Color(0xFF777777)
        val fieldBg = Color(0xFFF3F4F6)
        val fieldBorder = Color(0xFFE5E5EA)
        val fieldText = Color(0xFF333333)
        val fieldPlaceholder = Color(0xFFCCCCCC)
        val emojiIcon = Color(0xFFF59E0B)
        /**
         * These endpoints duplicate SentBubble's values but are independent fields, so the send
         * button and the bubbles can drift apart if only one pair is edited.
         */
        val sendGradientStart = Color(0xFF6366F1)
        val sendGradientEnd = Color(0xFFA855F7)
        val sendIcon = Color.White
        val mediaIconTint = Color(0xFFBBBBBB)
        val iconDisabled = Color(0xFFD1D5DB)
        /**
         * Equal to fieldBg, so the disabled field differs from the enabled one only through its
         * border and the disabled icon color.
         */
        val fieldBgDisabled = Color(0xFFF3F4F6)
        val fieldBorderDisabled = Color(0xFFE5E7EB)

        val sendGradient
            get() = Brush.linearGradient(
                listOf(sendGradientStart, sendGradientEnd)
            )
    }

    /**
     * labelColor is shared by all actions, while each nested action pairs a saturated icon tint
     * with a pale background of the same hue.
     */
    object QuickActions {
        val labelColor = Color(0xFF999999)

        object Gift {
            val iconTint = Color(0xFFF472B6)
            val bgColor = Color(0xFFFCE7F3)
        }

        object Flower {
            val iconTint = Color(0xFFFB923C)
            val bgColor = Color(0xFFFFEDD5)
        }

        object Tip {
            val iconTint = Color(0xFF60A5FA)
            val bgColor = Color(0xFFDBEAFE)
        }
    }

    object CoinTip {
        val background = Color(0xFFFAFAFA)
        val border = Color(0xFFF0F0F0)
        val iconTint = Color(0xFFF59E0B)
        val textColor = Color(0xFFAAAAAA)
    }

    object VoiceRecord {
        val sendGradientStart = Color(0xFF60A5FA)
        val sendGradientEnd = Color(0xFF3B82F6)
        val cancelGradientStart = Color(0xFFEF5350)
        val cancelGradientEnd = Color(0xFFB71C1C)
        /**
         * Reuses the sendGradientEnd value at 40% alpha, so the shadow matches the button's darker
         * edge.
         */
        val sendShadowColor = Color(0xFF3B82F6).copy(alpha = 0.4f)
    }

    object GiftCard {
        val titleText = Color(0xFF555555)
        val subtitleText = Color(0xFFBBBBBB)
        /**
         * Alpha 0x33, roughly 20%, keeps the glow faint behind the card.
         */
        val glowColor = Color(0x33F472B6)
    }

    object MessageError {
        val retryIcon = Color(0xFFE53935)
    }

    object GiftSheet {
        val secondaryText = Color(0xFF9CA3AF)
        val bodyText = Color(0xFF4B5563)
        val accentOrange = Color(0xFFFDBA74)
        val primaryText = Color(0xFF111827)
        val divider = Color(0xFFF3F4F6)
        val giftName = Color(0xFF374151)
        val freeGreen = Color(0xFF4ADE80)
        val bottomBarBg = Color(0xFFF9FAFB)
        val coinYellow = Color(0xFFFACC15)
        val balanceText = Color(0xFF6B7280)
        val accentBlue = Color(0xFF3B82F6)
        val avatarPlaceholder = Color(0xFFE5E7EB)
        val ownerRed = Color(0xFFEF4444)
    }

    object ImagePicker {
        val sheetBackground = Color(0xFFF2F2F7)
        val dragHandle = Color(0xFFD1D1D6)
        val titleText = Color(0xFF1A1A1A)
        val accentBlue = Color(0xFF007AFF)
        val photoPlaceholder = Color(0xFFE5E5EA)
        val emptyIcon = Color(0xFFBBBBBB)
        val emptyText = Color(0xFF999999)
    }

    object ImageBubble {
        /**
         * All three are low-alpha overlays: 0x11 is about 7% black, 0x55 about 33% black, and the
         * track is about 20% white so it shows on the darkened overlay.
         */
        val placeholderBg = Color(0x11000000)
        val uploadOverlay = Color(0x55000000)
        val progressTrack = Color(0x33FFFFFF)
    }

    object ChatDetail {
        val pageBackground = Color(0xFFF5F5F5)
        val avatarBackground = Color(0xFFFCE4EC)
        val avatarText = Color(0xFFE91E63)
        val titleText = Color(0xFF1A1A1A)
        val infoIcon = Color(0xFF999999)
        val labelText = Color(0xFFAAAAAA)
        val copyIcon = Color(0xFFBBBBBB)
        val backIcon = Color(0xFF333333)
        val settingsIcon = Color(0xFF666666)
        val arrowIcon = Color(0xFFCCCCCC)
        val dangerText = Color(0xFFE53935)
        val switchChecked = Color(0xFF6366F1)
        val switchUnchecked = Color(0xFFE0E0E0)
        val divider = Color(0xFFF0F0F0)
    }
}
