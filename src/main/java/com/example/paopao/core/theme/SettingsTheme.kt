/*
 * Collects the fixed colors and spacing used by the settings screens into nested singleton
 * objects, one per screen or shared role. Most entries are stored values set once when their
 * object is first touched. Entries written with get() are computed aliases that read another entry
 * on every access, so they always follow their target. The Base, Input and Accent objects draw on
 * Text and Danger, so changing a shared value there also changes the screens that use these
 * aliases.
 */
package com.example.paopao.core.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 设置相关页面的颜色常量，按页面模块分组。
 */
object SettingsTheme {
    // ## 1. Base 基础层
    object Base {
        /**
         * Base is the shared layer, and the objects below it are per-screen groups. Its stored
         * colors are read directly, while card and the text* properties only point at
         * cardBackground and the Text object, so they hold no color of their own.
         */
        val pageBackground = Color(0xFFF9FAFB)
        val cardBackground = Color(0xFFFFFFFF)
        val cardBorder = Color(0xFFF9FAFB)
        /**
         * The leading 0x0D byte is the alpha channel in Compose's ARGB packing, about 13 out of
         * 255, so the shadow stays faint whatever RGB it carries.
         */
        val cardShadow = Color(0x0D000000)
        val divider = Color(0xFFF9FAFB)
        val card get() = cardBackground
        val textPrimary get() = Text.primary
        val textSecondary get() = Text.secondary
        val textTertiary get() = Text.tertiary
        /**
         * A Kotlin property named PageBackground would get the same JVM getter name as
         * pageBackground. The JvmName annotation gives the capitalized alias a distinct getter so
         * both can live in one object. The other capitalized aliases in this file follow the same
         * rule.
         */
        @get:JvmName("getPageBackgroundAlias") val PageBackground get() = pageBackground
        @get:JvmName("getCardBackgroundAlias") val CardBackground get() = cardBackground
        @get:JvmName("getCardBorderAlias") val CardBorder get() = cardBorder
        @get:JvmName("getCardShadowAlias") val CardShadow get() = cardShadow
        @get:JvmName("getDividerAlias") val Divider get() = divider
    }

    object Text {
        val primary = Color(0xFF1F2937)
        val secondary = Color(0xFF6B7280)
        val tertiary = Color(0xFF9CA3AF)
        /**
         * placeholder has no capitalized alias here, and Input.placeholder reads it through a
         * getter, so edits made here reach input fields too.
         */
        val placeholder = Color(0xFFD1D5DB)
        val title = Color(0xFF111827)
        @get:JvmName("getPrimaryAlias") val Primary get() = primary
        @get:JvmName("getSecondaryAlias") val Secondary get() = secondary
        @get:JvmName("getTertiaryAlias") val Tertiary get() = tertiary
    }

    object Icon {
        val default = Color(0xFF9CA3AF)
        val back = Color(0xFF1F2937)
        @get:JvmName("getDefaultAlias") val Default get() = default
        /**
         * homeNav is computed from back on each read, so it can never differ from the back-arrow
         * color.
         */
        val homeNav get() = back
    }

    // ## 2. TopBar 顶部导航栏
    object TopBar {
        val background = Color(0xFFFFFFFF)
        val border = Color(0xFFF3F4F6)
        val backIcon = Color(0xFF1F2937)
        val titleText = Color(0xFF111827)
        /**
         * icon and iconColor are two names for backIcon; neither can be set on its own without
         * turning it into a stored value.
         */
        val icon get() = backIcon
        val iconColor get() = backIcon
        @get:JvmName("getBackgroundAlias") val Background get() = background
        @get:JvmName("getTitleTextAlias") val TitleText get() = titleText
        @get:JvmName("getBorderAlias") val Border get() = border
    }

    // ## 3. Button 按钮
    object Button {
        val activeBackground = Color(0xFF2563EB)
        /**
         * These values are repeated, not linked, in Feedback's submit colors; editing one group
         * leaves the other unchanged.
         */
        val disabledBackground = Color(0xFF93C5FD)
        val text = Color(0xFFFFFFFF)
    }

    // ## 4. Danger 危险操作
    object Danger {
        val primary = Color(0xFFEF4444)
        val disabled = Color(0xFFFCA5A5)
        val iconBackground = Color(0xFFFEF2F2)
    }

    // ## 5. Dialog 弹窗
    object Dialog {
        val background = Color(0xFFFFFFFF)
        val titleDanger = Color(0xFFEF4444)
        val bodyText = Color(0xFF4B5563)
        val cancelText = Color(0xFF6B7280)
        val confirmDanger = Color(0xFFEF4444)
    }

    // ## 6. Switch 开关
    object Switch {
        val checkedThumb = Color(0xFFFFFFFF)
        val checkedTrack = Color(0xFF3B82F6)
        val uncheckedThumb = Color(0xFFFFFFFF)
        val uncheckedTrack = Color(0xFFE5E7EB)
        /**
         * The unchecked border is fully transparent, so an unchecked switch shows only its track
         * color around the thumb.
         */
        val uncheckedBorder = Color.Transparent
    }

    // ## 7. Input 输入框
    object Input {
        val focusedBorder = Color(0xFF3B82F6)
        val unfocusedBorder = Color(0xFFF3F4F6)
        val containerBackground = Color(0xFFF9FAFB)
        val labelText = Color(0xFF6B7280)
        /**
         * A getter rather than a copy, so the field placeholder tracks Text.placeholder even if
         * that value changes.
         */
        val placeholder get() = Text.placeholder
    }

    // ## 8. AccountDeletion 注销账号
    object AccountDeletion {
        val warningTitle = Color(0xFFEF4444)
        val warningBody = Color(0xFF4B5563)
        val consequenceText = Color(0xFF6B7280)
    }

    // ## 9. Feedback 意见反馈
    object Feedback {
        val submitButtonBg = Color(0xFF2563EB)
        val submitButtonDisabledBg = Color(0xFF93C5FD)
        val typeChipSelectedBg = Color(0xFFEFF6FF)
        val typeChipUnselectedBg = Color(0xFFF8FAFC)
        val typeChipSelectedText = Color(0xFF2563EB)
        val typeChipUnselectedText = Color(0xFF64748B)
        val typeChipSelectedBorder = Color(0xFF2563EB)
        val typeChipUnselectedBorder = Color(0xFFE2E8F0)
    }

    // ## 10. ClearChat 聊天记录
    object ClearChat {
        val iconBackground = Color(0xFFFEF3C7)
    }

    // ## 11. Password 修改密码
    object Password {
        val errorText = Color(0xFFEF4444)
        /**
         * The gradient is a two-entry list, not a single Color, and PhoneChange keeps its own
         * equal list. These two are separate objects, so a change to one screen's gradient does
         * not reach the other.
         */
        val currentPhoneGradient = listOf(Color(0xFF3B82F6), Color(0xFF6366F1))
        val step1Label = Color(0xFF3B82F6)
        val step1LabelBg = Color(0xFFEBF5FF)
        val step2Label = Color(0xFF7C3AED)
        val step2LabelBg = Color(0xFFEDE9FE)
        val countdownBg = Color(0xFFF3F4F6)
        val countdownText = Color(0xFF9CA3AF)
        val step2FocusedBorder = Color(0xFF8B5CF6)
        val inputUnfocusedBorder = Color(0xFFE5E7EB)
        val tipBackground = Color(0xFFF0F7FF)
        val tipIcon = Color(0xFF3B82F6)
        val tipText = Color(0xFF4B5563)
    }

    // ## 12. PhoneChange 更换手机号
    object PhoneChange {
        val currentPhoneGradient = listOf(Color(0xFF3B82F6), Color(0xFF6366F1))
        val step1Label = Color(0xFF3B82F6)
        val step1LabelBg = Color(0xFFEBF5FF)
        val step2Label = Color(0xFF7C3AED)
        val step2LabelBg = Color(0xFFEDE9FE)
        val prefixBackground = Color(0xFFF3F4F6)
        val prefixText = Color(0xFF374151)
        val countdownBg = Color(0xFFF3F4F6)
        val countdownText = Color(0xFF9CA3AF)
        val tipBackground = Color(0xFFF0F7FF)
        val tipIcon = Color(0xFF3B82F6)
        val tipText = Color(0xFF4B5563)
        val step2FocusedBorder = Color(0xFF8B5CF6)
        val inputUnfocusedBorder = Color(0xFFE5E7EB)
    }

    // ## 13. Gender 性别选择
    object Gender {
        val selectedBackground = Color(0xFFF0F7FF)
        /**
         * Each gender has a main gradient and an icon-background gradient, each a two-entry list,
         * plus a solid icon color. The icon color repeats the second stop of that gender's main
         * gradient, as with 0xFF2563EB for male.
         */
        val maleGradient = listOf(Color(0xFF3B82F6), Color(0xFF2563EB))
        val femaleGradient = listOf(Color(0xFFEC4899), Color(0xFFDB2777))
        val secretGradient = listOf(Color(0xFF8B5CF6), Color(0xFF7C3AED))
        val maleIconBg = listOf(Color(0xFFDBEAFE), Color(0xFFBFDBFE))
        val femaleIconBg = listOf(Color(0xFFFCE7F3), Color(0xFFFBCFE8))
        val secretIconBg = listOf(Color(0xFFEDE9FE), Color(0xFFDDD6FE))
        val maleIcon = Color(0xFF2563EB)
        val femaleIcon = Color(0xFFDB2777)
        val secretIcon = Color(0xFF7C3AED)
        val selectedCheck = Color(0xFFFFFFFF)
    }

    // ## 14. Birthday 生日选择
    object Birthday {
        val selectedBackground = Color(0xFFEBF5FF)
        val selectedText = Color(0xFF2563EB)
        val unselectedText = Color(0xFF6B7280)
        val quickBgUnselected = Color(0xFFF3F4F6)
        val quickTextUnselected = Color(0xFF4B5563)
        val quickBgSelected = Color(0xFF2563EB)
        val quickTextSelected = Color(0xFFFFFFFF)
    }

    // ## 15. Region 地区选择
    object Region {
        val selectedBackground = Color(0xFFF0F7FF)
        val selectedText = Color(0xFF2563EB)
    }

    // ## 16. Language 语言设置
    object Language {
        val radioBorderSelected = Color(0xFF2563EB)
        val radioBorderUnselected = Color(0xFFD1D5DB)
        val checkIcon = Color(0xFF2563EB)
        val radioDot = Color(0xFFFFFFFF)
    }

    // ## 17. HelpCenter 帮助中心
    object HelpCenter {
        val faqCardBackground = Color(0xFFEBF5FF)
        val answerBackground = Color(0xFFF9FAFB)
        /**
         * The help-center gradients are stored as separate numbered start/end colors instead of
         * lists, so any brush must pair orangeGradient1 with orangeGradient2 and so on.
         */
        val orangeGradient1 = Color(0xFFFB923C)
        val orangeGradient2 = Color(0xFFF97316)
        val blueGradient1 = Color(0xFF60A5FA)
        val blueGradient2 = Color(0xFF3B82F6)
        val greenGradient1 = Color(0xFF34D399)
        val greenGradient2 = Color(0xFF10B981)
    }

    // ## 18. AboutUs 关于我们
    object AboutUs {
        val logoGradientStart = Color(0xFF6366F1)
        val logoGradientEnd = Color(0xFF8B5CF6)
        val logoText = Color(0xFFFFFFFF)
        val copyright = Color(0xFFD1D5DB)
    }

    // ## 19. PrivacyBanner 隐私设置
    object PrivacyBanner {
        val background = Color(0xFFEBF5FF)
        val icon = Color(0xFF2563EB)
        val text = Color(0xFF4B5563)
    }

    // ## 20. Layout 间距
    object Layout {
        /**
         * These are dp sizes rather than colors, so they carry density-independent spacing for
         * menu rows and sections.
         */
        val menuItemHorizontalPadding = 16.dp
        val menuItemVerticalPadding = 12.dp
        val sectionSpacing = 24.dp
    }

    // ## 21. Accent 强调色
    object Accent {
        val blue = Color(0xFF3B82F6)
        /**
         * Unlike the get() aliases, these are stored vals. Reading Accent first initializes Danger
         * and copies its current value once, so later they hold what Danger had at that moment.
         */
        val danger = Danger.primary
        val dangerBg = Danger.iconBackground
        /**
         * logout reuses the danger red, so logout and destructive actions share one color through
         * Danger.primary.
         */
        val logout = Danger.primary
    }
}
