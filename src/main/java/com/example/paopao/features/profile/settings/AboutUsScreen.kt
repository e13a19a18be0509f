package com.example.paopao.features.profile.settings

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.InternalResourceApi
import androidx.compose.material3.Icon
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.util.PlatformUrlLauncher
import org.jetbrains.compose.resources.painterResource

/**
 * Folder inside the packaged resources where the logo is looked up; the resource item below joins
 * it with the file name.
 */
private const val RES_PREFIX_ABOUT = "composeResources/paopao.composeapp.generated.resources/drawable"

/**
 * Built directly rather than through a generated accessor, which needs the internal resource API
 * opt-in; its one item has an empty qualifier set, so it is not tied to any configuration.
 */
@OptIn(InternalResourceApi::class)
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


/**
 * Holds no state; its only actions are popping the navigator and opening the website.
 */
class AboutUsScreen : Screen {
    @Composable
    override fun Content() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The background is applied before statusBarsPadding, so the bar color fills the
            // status bar area while the button and title sit below it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp)
                ) {
                    BackIcon()
                }
                // The title takes all width the button and spacer leave, and its text is centered
                // inside that space.
                Text(
                    text = "关于我们",
                    modifier = Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // Balances the 40 dp back button: without it the title's center would sit 20 dp
                // right of the bar's middle, since the weighted width would then start after the
                // button but run to the edge.
                Spacer(Modifier.width(40.dp))
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.border)
            )

            // weight(1f) gives this column the height left under the bar and divider, a bounded
            // viewport for the scroll; padding follows verticalScroll, so it scrolls with the
            // content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(40.dp))

                Image(
                    painter = painterResource(AppLogoAbout),
                    contentDescription = "泡泡Max",
                    modifier = Modifier
                        .size(80.dp)
                        .clip(RoundedCornerShape(20.dp)),
                    contentScale = ContentScale.Fit
                )

                Spacer(Modifier.height(16.dp))

                Text(
                    text = "泡泡Max",
                    color = SettingsTheme.Text.title,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = "版本 1.0.0",
                    color = SettingsTheme.Text.tertiary,
                    fontSize = 14.sp
                )

                Spacer(Modifier.height(40.dp))

                // Remembered so the same instance survives recomposition; with indication set to
                // null the card shows no press feedback.
                val interactionSource = remember { MutableInteractionSource() }
                // Order matters: shadow comes before clip so it is not cut off, clip before
                // background so the fill is rounded, and clickable before padding so the whole
                // padded card opens the site through the platform URL launcher.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { PlatformUrlLauncher.openUrl("https://site.example/") }
                        )
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text = "官网", color = SettingsTheme.Text.tertiary, fontSize = 15.sp)
                        Spacer(Modifier.width(12.dp))
                        Text(
                            text = "https://site.example/",
                            color = SettingsTheme.Button.activeBackground,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                Spacer(Modifier.height(24.dp))

                Text(
                    text = "Copyright © 2025 PaoPaoMax. All rights reserved.",
                    color = SettingsTheme.AboutUs.copyright,
                    fontSize = 11.sp
                )
            }
        }
    }
}

/**
 * A 24 dp arrow inside the 40 dp button, tinted from the settings theme.
 */
@Composable
private fun BackIcon() {
    Icon(
        imageVector = Iconsax.Outline.arrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
    )
}
