/*
 * A Voyager screen for picking the app language from a fixed list of five options. It reads the
 * stored language code from SettingsManager once, keeps the current pick in Compose state, and on
 * each row tap updates that state, writes the code back under the same key and shows a toast
 * saying a restart is needed. The header's back button pops the screen through AppNavigator.
 * Nothing here applies the language to the running UI; the only effect is the stored value.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.TickCircle

class LanguageSettingsScreen : Screen {

    /**
     * code is the value stored and compared against the saved setting, name is the bold line shown
     * and used in the toast, and desc is the smaller line under it.
     */
    private data class LanguageOption(val code: String, val name: String, val desc: String)

    /**
     * List order is display order. A stored code that matches none of these entries leaves every
     * row unselected, since selection is plain string equality.
     */
    private val languages = listOf(
        LanguageOption("zh", "中文（简体）", "跟随系统或默认"),
        LanguageOption("zh-TW", "中文（繁體）", "繁體中文顯示"),
        LanguageOption("en", "English", "Display in English"),
        LanguageOption("ja", "日本語", "日本語で表示"),
        LanguageOption("ko", "한국어", "한국어로 표시")
    )

    @Composable
    override fun Content() {
        /**
         * remember keeps the first read for as long as this Content stays in composition, so
         * recompositions do not re-read storage. "zh" is the fallback when the key has no stored
         * value.
         */
        val savedLang = remember { SettingsManager.get(KEY_LANGUAGE, "zh") }
        /**
         * Seeded from the stored value, this state then changes only through row taps, and every
         * row derives isSelected from it.
         */
        var selectedLang by remember { mutableStateOf(savedLang) }

        Column(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            // ── Header ──
            Row(
                Modifier.fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Leaving needs no save step because each tap has already persisted its choice.
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(
                        imageVector = Iconsax.Outline.ArrowLeft2,
                        contentDescription = "返回",
                        tint = SettingsTheme.TopBar.backIcon,
                        modifier = Modifier.size(22.dp)
                    )
                }
                Text(
                    "语言", Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // Its 40dp width matches the IconButton's 40dp width, so the weighted,
                // centre-aligned title sits in the middle of the full bar rather than right of the
                // button.
                Spacer(Modifier.width(40.dp))
            }
            // A 1dp line separating the top bar from the page content.
            Box(
                Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.TopBar.border)
            )

            // ── Content ──
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f).padding(16.dp)
            ) {
                // Shadow comes before clip so the shadow is drawn outside the rounded shape, and
                // clip comes before background so the fill gets the 12dp corners.
                Box(
                    Modifier.fillMaxWidth()
                        .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .border(1.dp, SettingsTheme.Base.cardBorder, RoundedCornerShape(12.dp))
                ) {
                    Column {
                        // The index is needed only to decide whether a divider follows the row.
                        languages.forEachIndexed { index, lang ->
                            val isSelected = selectedLang == lang.code

                            Row(
                                modifier = Modifier.fillMaxWidth()
                                    .clickable {
                                        // Setting the state first recomposes the list so the radio
                                        // and tick move to this row.
                                        selectedLang = lang.code
                                        // Every tap writes, including a tap on the row that is
                                        // already selected.
                                        SettingsManager.put(KEY_LANGUAGE, lang.code)
                                        // The name is cut at the first full-width opening
                                        // parenthesis, so "中文（繁體）" becomes "中文" in the message.
                                        // Names without it, such as "English", are used whole.
                                        AppToast.show("语言已切换为${lang.name.split("（").first()}，重启应用后生效")
                                    }
                                    .padding(horizontal = 16.dp, vertical = 14.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Radio circle
                                Box(
                                    modifier = Modifier.size(22.dp)
                                        .clip(CircleShape)
                                        .border(
                                            2.dp,
                                            if (isSelected) SettingsTheme.Language.radioBorderSelected
                                            else SettingsTheme.Language.radioBorderUnselected,
                                            CircleShape
                                        )
                                        .then(
                                            if (isSelected) Modifier.background(SettingsTheme.Language.radioBorderSelected)
                                            else Modifier
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // When selected, the outer circle is already filled with the
                                    // selected border colour, and this 10dp dot is drawn centred
                                    // on top of that fill.
                                    if (isSelected) {
                                        Box(
                                            Modifier.size(10.dp)
                                                .clip(CircleShape)
                                                .background(SettingsTheme.Language.radioDot)
                                        )
                                    }
                                }

                                Spacer(Modifier.width(14.dp))

                                // Language info
                                Column(Modifier.weight(1f)) {
                                    Text(
                                        lang.name,
                                        color = SettingsTheme.Text.primary,
                                        fontSize = 15.sp,
                                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                                    )
                                    Text(
                                        lang.desc,
                                        color = SettingsTheme.Text.tertiary,
                                        fontSize = 12.sp
                                    )
                                }

                                // Only the selected row gets the trailing tick. Its content
                                // description reuses the language name.
                                if (isSelected) {
                                    Icon(
                                        imageVector = Iconsax.Outline.TickCircle,
                                        contentDescription = lang.name,
                                        modifier = Modifier.size(20.dp),
                                        tint = SettingsTheme.Language.checkIcon
                                    )
                                }
                            }

                            // Dividers go only between rows, so the five options get four lines
                            // and the card's bottom edge has none.
                            if (index < languages.lastIndex) {
                                Box(Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.Base.divider))
                            }
                        }
                    }
                }

                Spacer(Modifier.height(16.dp))

                // A fixed reminder that matches the toast. It is shown whatever the current
                // selection is.
                Text(
                    text = "切换语言后需要重启应用才能完全生效。",
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = SettingsTheme.Text.tertiary,
                    fontSize = 12.sp
                )
            }
        }
    }

    companion object {
        /**
         * The same key is used for both the read in Content and the write on tap. Changing it
         * would leave previously stored choices unread, and the screen would fall back to "zh".
         */
        private const val KEY_LANGUAGE = "app_language"
    }
}
