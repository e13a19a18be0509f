/*
 * Shows and edits the signed-in user's gender as a screen that can be navigated to. The screen
 * model's user and saving flows are collected as Compose state, and the raw gender is mapped to a
 * key through parseGenderValue. That key drives both the summary card and the selected row.
 * Tapping a different row calls saveGender with that row's key. The highlighted choice comes only
 * from the collected user flow, so it moves only once that flow emits a changed gender, not at the
 * moment of the tap.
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrangeCircle2
import io.github.melrilio.iconsax.outline.man
import io.github.melrilio.iconsax.outline.securitySafe
import io.github.melrilio.iconsax.outline.tickCircle
import io.github.melrilio.iconsax.outline.woman

/**
 * Navigation entry for gender editing; it has no constructor arguments, so each instance builds
 * its own screen model through rememberScreenModel.
 */
class GenderEditScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps the same model across recompositions of this screen, so the
        // collected flows and any save in progress survive redraws.
        val screenModel = rememberScreenModel { GenderEditScreenModel() }
        // A null user is passed on as a null gender; whatever parseGenderValue returns for it then
        // falls into the summary card's fallback branch unless it equals one of the two named
        // keys.
        val user by screenModel.user.collectAsState()
        // While this is true, every option row below is disabled, so a second save cannot start
        // before the first ends.
        val saving by screenModel.saving.collectAsState()
        // Both the summary card and the option rows compare against this key, so any key other
        // than "male" or "female" shows the card in the secret style.
        val currentGender = screenModel.parseGenderValue(user?.gender)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Pops the navigator directly without calling the screen model, so leaving
                // mid-save does not cancel or await saveGender.
                IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(40.dp)) {
                    Icon(Iconsax.Outline.arrangeCircle2, "返回", Modifier.size(22.dp), SettingsTheme.TopBar.icon)
                }
                Text(
                    text = "修改性别",
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                )
                // Same 40dp width as the back button, so the weighted title sits centred across
                // the whole bar rather than in the space to the right of the button.
                Spacer(Modifier.width(40.dp))
            }

            Box(Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.TopBar.border))

            // weight(1f) gives this column all the height left under the top bar and its 1dp
            // divider.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp)
                    .padding(top = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The shadow is applied before clip so it is drawn outside the rounded shape
                // instead of being cut off by it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(1.dp, RoundedCornerShape(16.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(16.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(28.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // Chooses icon, gradient and label together from one key so they cannot
                        // disagree. For example "female" yields the woman icon with
                        // femaleGradient, while "secret", an empty string or any unknown value
                        // yields the safe icon with secretGradient.
                        val (icon, gradient, label) = when (currentGender) {
                            "male" -> Triple(Iconsax.Outline.man, SettingsTheme.Gender.maleGradient, "男")
                            "female" -> Triple(Iconsax.Outline.woman, SettingsTheme.Gender.femaleGradient, "女")
                            else -> Triple(Iconsax.Outline.securitySafe, SettingsTheme.Gender.secretGradient, "保密")
                        }
                        Box(
                            modifier = Modifier.size(72.dp).clip(CircleShape).background(Brush.linearGradient(gradient)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // No content description, because the label text just below already
                            // names the choice.
                            Icon(icon, null, Modifier.size(36.dp), Color.White)
                        }
                        Spacer(Modifier.height(12.dp))
                        Text(label, color = SettingsTheme.Text.title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    }
                }

                Spacer(Modifier.height(20.dp))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .border(1.dp, SettingsTheme.Base.cardBorder, RoundedCornerShape(12.dp)),
                ) {
                    Column {
                        // Each row's value argument and its saveGender argument are the same
                        // literal key, so the row that shows as selected matches what was saved.
                        // Changing one without the other would leave a saved row that never
                        // highlights.
                        GenderOption("男", "male", currentGender, saving, Iconsax.Outline.man, SettingsTheme.Gender.maleIconBg, SettingsTheme.Gender.maleIcon) { screenModel.saveGender("male") }
                        Box(Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.Base.divider))
                        GenderOption("女", "female", currentGender, saving, Iconsax.Outline.woman, SettingsTheme.Gender.femaleIconBg, SettingsTheme.Gender.femaleIcon) { screenModel.saveGender("female") }
                        Box(Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.Base.divider))
                        GenderOption("保密", "secret", currentGender, saving, Iconsax.Outline.securitySafe, SettingsTheme.Gender.secretIconBg, SettingsTheme.Gender.secretIcon) { screenModel.saveGender("secret") }
                    }
                }
            }
        }
    }

    /**
     * Draws one tappable gender row; its selection is derived by comparing the row's value to the
     * current key, not held as its own state.
     */
    @Composable
    private fun GenderOption(
        label: String, value: String, current: String, saving: Boolean,
        icon: ImageVector, iconBg: List<Color>, iconTint: Color, onClick: () -> Unit,
    ) {
        // Exact string equality, so a key differing only in case or spacing selects no row at all.
        val selected = current == value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !saving && !selected, onClick = onClick)
                .then(
                    if (selected) Modifier.background(
                        Brush.horizontalGradient(listOf(SettingsTheme.Gender.selectedBackground, SettingsTheme.Base.pageBackground)),
                    ) else Modifier,
                )
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier.size(44.dp).clip(CircleShape).background(Brush.linearGradient(iconBg)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, label, Modifier.size(22.dp), iconTint)
            }
            Spacer(Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Bold title colour and weight mark the chosen row alongside the caption and tick
                // below.
                Text(label, color = if (selected) SettingsTheme.Text.title else SettingsTheme.Text.primary, fontSize = 16.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
                if (selected) Text("已选择", color = iconTint, fontSize = 11.sp, fontWeight = FontWeight.Medium)
            }
            // The tick badge appears only on the selected row; unselected rows leave the trailing
            // space empty.
            if (selected) {
                Box(Modifier.size(26.dp).clip(CircleShape).background(iconTint), contentAlignment = Alignment.Center) {
                    Icon(Iconsax.Outline.tickCircle, label, Modifier.size(16.dp), Color.White)
                }
            }
        }
    }
}
