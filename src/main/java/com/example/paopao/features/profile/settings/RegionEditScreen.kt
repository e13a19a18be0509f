/*
 * Renders a region editing screen where the user picks a province, then a city, from lists held by
 * RegionEditScreenModel, and saves the pair. The screen model holds the selection. The UI collects
 * user, saving, selectedProvince and selectedCity as Compose state, and sends picks back only
 * through selectProvince, selectCity and saveRegion. Two local flags decide whether the province
 * and city lists are expanded, and each pick collapses its list. The city section appears only
 * once a province is non-blank. The save button is enabled only while the selection differs from
 * the stored user and saving is false.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.TickCircle

/**
 * Voyager screen with no constructor arguments; all its data comes from the screen model created
 * in Content.
 */
class RegionEditScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one RegionEditScreenModel for this screen across
        // recompositions, so selections are not reset when Content redraws.
        val screenModel = rememberScreenModel { RegionEditScreenModel() }
        val user by screenModel.user.collectAsState()
        val saving by screenModel.saving.collectAsState()
        val provinces = screenModel.provinces
        // The city list is looked up from the province flow's current value at each recomposition.
        // It stays in step because collecting selectedProvince below recomposes Content whenever
        // the province changes.
        val cities = screenModel.citiesFor(screenModel.selectedProvince.value)

        // 省份/城市选择列表展开状态
        var showProvinces by remember { mutableStateOf(false) }
        // Both flags live only in this composition, so the lists start collapsed each time the
        // screen is composed anew.
        var showCities by remember { mutableStateOf(false) }
        // These collected strings drive the labels, highlights and the isChanged check. Example:
        // the stored user has province P and city C, and picking city D makes currentCity differ
        // from user?.city, so isChanged becomes true. With a null user both comparisons are
        // against null, so any selection counts as changed.
        val currentProvince by screenModel.selectedProvince.collectAsState()
        val currentCity by screenModel.selectedCity.collectAsState()

        // 与用户数据对比，判断是否改变
        val isChanged = currentProvince != user?.province || currentCity != user?.city

        val cardShape = RoundedCornerShape(12.dp)

        // Full-height page: a fixed top bar and divider, then a scroll area that takes the
        // remaining height.
        Column(
            Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)
        ) {
            // 顶部导航栏
            Row(
                Modifier.fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Back leaves through AppNavigator.pop without calling saveRegion, so picks not
                // yet saved are not saved here.
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(
                        imageVector = Iconsax.Outline.ArrowLeft,
                        contentDescription = "返回",
                        modifier = Modifier.size(20.dp),
                        tint = SettingsTheme.TopBar.iconColor
                    )
                }
                // weight(1f) gives the title all the space between the 40dp back button and the
                // 40dp spacer after it. Because both sides are the same width, centered text lands
                // in the middle of the whole bar.
                Text(
                    "修改地区",
                    Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // 占位，保持标题居中
                Spacer(Modifier.width(40.dp))
            }
            // 底部分隔线
            Box(
                Modifier.fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.border)
            )

            // weight(1f) bounds this column to the height left under the top bar, which
            // verticalScroll needs. Padding is applied after the scroll, so it scrolls with the
            // content.
            Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                Box(
                    Modifier.fillMaxWidth()
                        .shadow(1.dp, cardShape, spotColor = SettingsTheme.Base.cardShadow)
                        .clip(cardShape)
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("当前地区", color = SettingsTheme.Text.tertiary, fontSize = 12.sp)
                        Spacer(Modifier.height(6.dp))
                        // Joins the two parts with a dot separator. Example: province P and city C
                        // give "P · C"; province P with a blank city gives "P"; both blank give an
                        // empty string, which the Text below replaces with the unset label.
                        val displayRegion = buildString {
                            if (currentProvince.isNotBlank()) append(currentProvince)
                            if (currentCity.isNotBlank()) {
                                append(" · $currentCity")
                            }
                        }
                        Text(
                            displayRegion.ifBlank { "未设置" },
                            color = SettingsTheme.Text.title,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))

                Text("省份", color = SettingsTheme.Text.secondary, fontSize = 13.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(vertical = 8.dp))
                // 省份选择触发器
                Box(
                    Modifier.fillMaxWidth().shadow(1.dp, cardShape, spotColor = SettingsTheme.Base.cardShadow).clip(cardShape)
                        .background(SettingsTheme.Base.cardBackground)
                        .border(1.dp, SettingsTheme.Base.cardBorder, cardShape)
                        .clickable { showProvinces = !showProvinces }
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // A blank province shows the prompt in the placeholder color instead of an
                        // empty row.
                        Text(
                            currentProvince.ifBlank { "请选择省份" },
                            color = if (currentProvince.isNotBlank()) SettingsTheme.Text.primary else SettingsTheme.Text.placeholder,
                            fontSize = 15.sp
                        )
                        Icon(Iconsax.Outline.ArrowLeft, null, Modifier.size(16.dp), tint = SettingsTheme.Icon.default)
                    }
                }
                // 省份列表（可滚动）
                if (showProvinces) {
                    Spacer(Modifier.height(8.dp))
                    // The list needs a fixed height because a verticalScroll nested inside the
                    // outer verticalScroll would otherwise be measured with an unbounded height,
                    // which Compose rejects. At 200dp, longer province lists scroll inside this
                    // box.
                    Box(
                        Modifier.fillMaxWidth().height(200.dp)
                            .shadow(1.dp, cardShape, spotColor = SettingsTheme.Base.cardShadow)
                            .clip(cardShape)
                            .background(SettingsTheme.Base.cardBackground)
                            .border(1.dp, SettingsTheme.Base.cardBorder, cardShape)
                    ) {
                        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                            // Each province becomes one clickable row; the one equal to
                            // currentProvince is highlighted and marked with a tick.
                            provinces.forEachIndexed { _, province ->
                                val isSelected = province == currentProvince
                                // Background is chained after padding, so the selected highlight
                                // fills only the area inside the padding, while the click target
                                // covers the whole row.
                                Row(
                                    Modifier.fillMaxWidth()
                                        .clickable {
                                            // The highlight, the label and the city list follow
                                            // the model's selectedProvince flow, not local state,
                                            // so they change only if selectProvince updates that
                                            // flow.
                                            screenModel.selectProvince(province)
                                            showProvinces = false // 选完自动收起
                                        }
                                        .padding(horizontal = 16.dp, vertical = 13.dp)
                                        .then(if (isSelected) Modifier.background(SettingsTheme.Region.selectedBackground) else Modifier),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        province,
                                        modifier = Modifier.weight(1f),
                                        color = if (isSelected) SettingsTheme.Region.selectedText else SettingsTheme.Text.primary,
                                        fontSize = 14.sp,
                                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                                    )
                                    // The tick icon uses the province name as its content
                                    // description, so the selected row is announced with its name.
                                    if (isSelected) {
                                        Icon(Iconsax.Outline.TickCircle, province, Modifier.size(18.dp), tint = SettingsTheme.Region.selectedText)
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))

                // 城市选择触发器（依赖当前省份对应的城市列表）
                if (currentProvince.isNotBlank()) {
                    // The city section is built only after a province is chosen, since cities are
                    // looked up per province through citiesFor.
                    Text("城市", color = SettingsTheme.Text.secondary, fontSize = 13.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(vertical = 8.dp))
                    // Tapping toggles showCities. The flag keeps its value when the province
                    // changes, so an open city list stays open and shows the new province's
                    // cities.
                    Box(
                        Modifier.fillMaxWidth().shadow(1.dp, cardShape, spotColor = SettingsTheme.Base.cardShadow).clip(cardShape)
                            .background(SettingsTheme.Base.cardBackground)
                            .border(1.dp, SettingsTheme.Base.cardBorder, cardShape)
                            .clickable { showCities = !showCities }
                            .padding(horizontal = 16.dp, vertical = 14.dp)
                    ) {
                        Row(
                            Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                currentCity.ifBlank { "请选择城市" },
                                color = if (currentCity.isNotBlank()) SettingsTheme.Text.primary else SettingsTheme.Text.placeholder,
                                fontSize = 15.sp
                            )
                            Icon(Iconsax.Outline.ArrowLeft, null, Modifier.size(16.dp), tint = SettingsTheme.Icon.default)
                        }
                    }
                    // 城市列表
                    if (showCities) {
                        Spacer(Modifier.height(8.dp))
                        // Same fixed 200dp height as the province list, for the same nested-scroll
                        // reason.
                        Box(
                            Modifier.fillMaxWidth().height(200.dp)
                                .shadow(1.dp, cardShape, spotColor = SettingsTheme.Base.cardShadow)
                                .clip(cardShape).background(Color.White)
                                .border(1.dp, SettingsTheme.Base.cardBorder, cardShape)
                        ) {
                            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                                // Rows come from the cities list computed at the top of Content;
                                // an empty list renders an empty scrolling box.
                                cities.forEachIndexed { _, city ->
                                    val isSelected = city == currentCity
                                    Row(
                                        Modifier.fillMaxWidth()
                                            .clickable {
                                                // Picking a city leaves the province untouched and
                                                // closes this list, the same way a province pick
                                                // closes the province list.
                                                screenModel.selectCity(city)
                                                showCities = false
                                            }
                                            .padding(horizontal = 16.dp, vertical = 13.dp)
                                            .then(if (isSelected) Modifier.background(SettingsTheme.Region.selectedBackground) else Modifier),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(city, modifier = Modifier.weight(1f), color = if (isSelected) SettingsTheme.Region.selectedText else SettingsTheme.Text.primary, fontSize = 14.sp, fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
                                        if (isSelected) Icon(Iconsax.Outline.TickCircle, city, Modifier.size(18.dp), tint = SettingsTheme.Region.selectedText)
                                    }
                                }
                            }
                        }
                    }
                }

                Spacer(Modifier.height(24.dp))
                // saveRegion can run only while the button is enabled. isChanged blocks saving an
                // unchanged region, and the !saving check disables the button while the model's
                // saving flag is true, so repeated taps cannot start another save.
                Button(
                    onClick = { screenModel.saveRegion() },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    enabled = isChanged && !saving,
                    shape = cardShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SettingsTheme.Button.activeBackground,
                        disabledContainerColor = SettingsTheme.Button.disabledBackground
                    )
                ) {
                    // The label is white in both enabled and disabled states; only the container
                    // color follows enabled.
                    Text("保存修改", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = Color.White)
                }
            }
        }
    }
}
