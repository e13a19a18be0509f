/*
 * Renders a group's member join, quit and kick history as a paged, filterable list, and holds the
 * small date helpers the list needs. GroupMemberLogsScreen.Content owns all state: the loaded
 * rows, the total count, the page number and the filter choices. One LaunchedEffect turns that
 * state into GroupApi.getMemberLogs calls, using computeTimeRange to turn the time filter into
 * start and end date strings. The private composables only draw what they are given and report
 * taps back through callbacks. Each row is built from three lookups keyed on the same change type
 * codes (1 join, 2 quit, 3 kick): changeTypeStyle, changeTypeIcon and buildOperatorDesc.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.GroupApi
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.api.model.GroupMemberLogItem
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.util.currentTimeMillis

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowDown2
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.ArrowUp3
import io.github.melrilio.iconsax.outline.Calendar
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.Profile2User
import io.github.melrilio.iconsax.outline.Setting4

private val LogBlueGradient = Brush.verticalGradient(
    colors = listOf(Color(0xFF4A8FEF), Color(0xFF8DBEFA))
)
private val JoinGreen = Color(0xFF10B981)
private val QuitOrange = Color(0xFFF59E0B)
private val KickRed = Color(0xFFEF4444)
private val JoinBg = Color(0xFFECFDF5)
private val QuitBg = Color(0xFFFFFBEB)
private val KickBg = Color(0xFFFEF2F2)
private val FilterChipSelectedBg = Color(0xFF4A8FEF)
private val FilterChipUnselectedBg = Color(0xFFF3F4F6)


/**
 * One type filter option. A null value means no change type is sent to the API; 1, 2 and 3 are the
 * same codes that changeTypeStyle and buildOperatorDesc switch on.
 */
data class ChangeTypeChip(val label: String, val value: Int?)

/**
 * The list order is the index that Content keeps in typeIndex, so index 0 (the null option) is the
 * default. Its size is also shown as the second number in the header.
 */
private val changeTypeChips = listOf(
    ChangeTypeChip("全部", null),
    ChangeTypeChip("加入", 1),
    ChangeTypeChip("主动退出", 2),
    ChangeTypeChip("被踢", 3),
)


@Composable
private fun LogHeader(totalCount: Int) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(LogBlueGradient)
    ) {
        // Large, faint decorative icon pushed partly past the bottom-right corner; it is drawn
        // first so the text column sits on top of it.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(x = 12.dp, y = (-16).dp)
                .size(100.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Iconsax.Outline.Profile2User,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                tint = Color.White.copy(alpha = 0.12f)
            )
        }

        Column(
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 30.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(32.dp)) {
                    Icon(
                        imageVector = Iconsax.Outline.ArrowLeft,
                        contentDescription = "返回",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
                Text(
                    text = "进出群记录",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f)
                )
                // Same width as the back button, so the weighted title is centred on the whole row
                // rather than on the space left of it.
                Spacer(modifier = Modifier.width(32.dp))
            }

            Spacer(modifier = Modifier.height(20.dp))

            // A negative count shows the loading text instead of the stats row. The count stays
            // negative until a load has returned a total.
            if (totalCount >= 0) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    StatItem(totalCount.toString(), "条记录", Modifier.weight(1f))
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .height(36.dp)
                            .background(Color.White.copy(alpha = 0.25f))
                            .align(Alignment.CenterVertically)
                    )
                    // Always shows the number of type chips, so this figure does not change with
                    // the data.
                    StatItem(changeTypeChips.size.toString(), "筛选维度", Modifier.weight(1f))
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "加载中...",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

@Composable
private fun StatItem(value: String, label: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = label, color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp)
    }
}


@Composable
private fun FilterBar(
    isExpanded: Boolean,
    typeLabel: String,
    timeLabel: String,
    onToggle: () -> Unit,
) {
    // Builds the summary from the labels that differ from their defaults. For example, a join type
    // with the default time label gives just the join label, and a join type with a 7-day preset
    // gives both labels joined by " · ". When both labels are defaults, the fallback text is
    // shown.
    val filterSummary = buildList {
        if (typeLabel != "全部") add(typeLabel)
        if (timeLabel != "全部时间") add(timeLabel)
    }.ifEmpty { listOf("全部记录") }.joinToString(" · ")

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .shadow(1.dp, RoundedCornerShape(10.dp), spotColor = SettingsTheme.Base.cardShadow)
            .clip(RoundedCornerShape(10.dp))
            .background(SettingsTheme.Base.cardBackground)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onToggle() }
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Iconsax.Outline.Setting4,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (isExpanded) FilterChipSelectedBg else SettingsTheme.Text.tertiary
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = filterSummary,
            color = if (isExpanded) FilterChipSelectedBg else SettingsTheme.Text.secondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = if (isExpanded) "收起" else "筛选",
            color = SettingsTheme.Text.tertiary,
            fontSize = 12.sp
        )
    }
}


@Composable
private fun FilterSectionLabel(text: String) {
    Text(
        text = text,
        color = SettingsTheme.Text.primary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

@Composable
private fun ChangeTypeChipRow(
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        items(changeTypeChips.size) { index ->
            val chip = changeTypeChips[index]
            val isSelected = selectedIndex == index
            // Each chip fades between its selected and unselected colours over 250 ms instead of
            // switching at once.
            val bgColor by animateColorAsState(
                targetValue = if (isSelected) FilterChipSelectedBg else FilterChipUnselectedBg,
                animationSpec = tween(250)
            )
            val textColor by animateColorAsState(
                targetValue = if (isSelected) Color.White else Color(0xFF6B7280),
                animationSpec = tween(250)
            )
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(bgColor)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onSelect(index) }
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                Text(
                    text = chip.label,
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
    }
}

@Composable
private fun TimePresetRow(
    selected: LogTimePreset,
    onSelect: (LogTimePreset) -> Unit,
) {
    val allPresets = LogTimePreset.values()
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        items(allPresets.size) { index ->
            val p = allPresets[index]
            val isSelected = selected == p
            val bgColor by animateColorAsState(
                targetValue = if (isSelected) FilterChipSelectedBg else FilterChipUnselectedBg,
                animationSpec = tween(250)
            )
            val textColor by animateColorAsState(
                targetValue = if (isSelected) Color.White else Color(0xFF6B7280),
                animationSpec = tween(250)
            )
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(bgColor)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onSelect(p) }
                    .padding(horizontal = 14.dp, vertical = 7.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the custom chip gets a calendar icon, which marks it as the one that
                    // opens the date inputs.
                    if (p == LogTimePreset.CUSTOM) {
                        Icon(
                            imageVector = Iconsax.Outline.Calendar,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = textColor
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    Text(
                        text = p.label,
                        color = textColor,
                        fontSize = 12.sp,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                    )
                }
            }
        }
    }
}


@Composable
private fun CustomDateRangeRow(
    startDate: String,
    endDate: String,
    onStartChange: (String) -> Unit,
    onEndChange: (String) -> Unit,
    onApply: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        DateInputField(
            value = startDate,
            onValueChange = onStartChange,
            placeholder = "开始日期",
            modifier = Modifier.weight(1f)
        )
        Text("~", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
        DateInputField(
            value = endDate,
            onValueChange = onEndChange,
            placeholder = "结束日期",
            modifier = Modifier.weight(1f)
        )
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(FilterChipSelectedBg)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onApply() }
                )
                .padding(horizontal = 12.dp, vertical = 10.dp)
        ) {
            Text("确定", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
    }
}

@Composable
private fun DateInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(horizontal = 10.dp, vertical = 8.dp)
    ) {
        if (value.isEmpty()) {
            Text(text = placeholder, color = SettingsTheme.Text.placeholder, fontSize = 12.sp)
        }
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            textStyle = TextStyle(color = SettingsTheme.Text.primary, fontSize = 12.sp),
            singleLine = true,
            decorationBox = { innerTextField -> innerTextField() }
        )
    }
}


@Composable
private fun LogCard(log: GroupMemberLogItem) {
    val ct = changeTypeStyle(log.changeType)
    val login = changeTypeIcon(log.changeType)
    // The badge background is the change type colour at 10% opacity, so join, quit and kick rows
    // get differently tinted circles.
    val bgSurface = ct.color.copy(alpha = 0.10f)
    val operatorDesc = buildOperatorDesc(log)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(bgSurface),
                contentAlignment = Alignment.Center
            ) {
                // With a non-blank faceUrl, the badge shows the change type icon. Otherwise it
                // shows a coloured circle holding the first character of the nickname.
                if (log.faceUrl.isNotBlank()) {
                    Icon(login, contentDescription = null, modifier = Modifier.size(22.dp), tint = ct.color)
                } else {
                    val initial = log.nickname
                    // The colour comes from the nickname's hash modulo the eight-entry palette, so
                    // a given nickname always gets the same colour. Keying remember on the
                    // nickname recomputes it only when the name changes.
                    val bgColor = remember(initial) {
                        val palette = listOf(
                            Color(0xFF5B9CF6), Color(0xFFF59E0B), Color(0xFFEF4444), Color(0xFF8B5CF6),
                            Color(0xFF10B981), Color(0xFFEC4899), Color(0xFF6366F1), Color(0xFF14B8A6)
                        )
                        palette[kotlin.math.abs(initial.hashCode()) % palette.size]
                    }
                    Box(
                        modifier = Modifier.fillMaxSize().background(bgColor),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = initial.take(1),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.width(12.dp))

            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Blank nicknames fall back to a label built from the user id.
                    val displayName = if (log.nickname.isNotBlank()) log.nickname else "用户${log.userId}"
                    Text(
                        text = displayName,
                        color = SettingsTheme.Text.title,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(ct.bg)
                            .padding(horizontal = 5.dp, vertical = 1.dp)
                    ) {
                        Text(text = ct.label, color = ct.color, fontSize = 10.sp, fontWeight = FontWeight.Medium)
                    }
                    // The join source text is shown only on join rows with a positive source code,
                    // and only if joinSourceLabel knows that code.
                    if (log.changeType == 1 && log.joinSource > 0) {
                        Spacer(modifier = Modifier.width(4.dp))
                        val joinLabel = joinSourceLabel(log.joinSource)
                        if (joinLabel.isNotBlank()) {
                            Text(
                                text = joinLabel,
                                color = SettingsTheme.Text.tertiary,
                                fontSize = 10.sp,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))

                if (operatorDesc.isNotBlank()) {
                    Text(
                        text = operatorDesc,
                        color = SettingsTheme.Text.secondary,
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                }

                // formatLogTime returns an empty string for non-positive timestamps, so that line
                // renders blank.
                Text(
                    text = formatLogTime(log.createTime),
                    color = SettingsTheme.Text.tertiary,
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/**
 * Maps join source codes 1 to 4 to labels. Any other code gives an empty string, which every
 * caller checks with isNotBlank before showing anything.
 */
private fun joinSourceLabel(source: Int): String = when (source) {
    1 -> "邀请加入"
    2 -> "扫码加入"
    3 -> "搜索加入"
    4 -> "审核通过"
    else -> ""
}

/**
 * Builds the secondary line for a row. Only join (1) and kick (3) can produce text; quit and
 * unknown types return an empty string, so LogCard skips the line and its spacer.
 */
private fun buildOperatorDesc(log: GroupMemberLogItem): String {
    return when (log.changeType) {
        1 -> {
            val sourceLabel = joinSourceLabel(log.joinSource)
            // The inviter name falls back to a label built from the inviter's user id, or to empty
            // when both are blank.
            val inviter = log.inviterName.ifBlank {
                if (log.inviterUserId.isNotBlank()) "用户${log.inviterUserId}" else ""
            }
            // Example: a blank inviter name, inviter id 42 and join source 2 give "由 用户42 扫码加入".
            // With no inviter at all, only the source label is shown. With neither an inviter nor
            // a source, the result is empty.
            if (inviter.isNotBlank() && sourceLabel.isNotBlank()) {
                "由 $inviter $sourceLabel"
            } else if (inviter.isNotBlank()) {
                "由 $inviter 邀请"
            } else if (sourceLabel.isNotBlank()) {
                sourceLabel
            } else ""
        }
        2 -> ""
        3 -> {
            // Kick rows use the operator the same way: the operator's name, else a label built
            // from the operator's id. Without either, no line is shown.
            val operator = log.operatorName.ifBlank {
                if (log.operatorUserId.isNotBlank()) "用户${log.operatorUserId}" else ""
            }
            if (operator.isNotBlank()) {
                "由 $operator 移出"
            } else ""
        }
        else -> ""
    }
}

/**
 * Tag text, foreground colour and tag background for one change type.
 */
private data class ChangeTypeStyle(
    val label: String,
    val color: Color,
    val bg: Color,
)

/**
 * Unknown change types get a neutral grey style instead of failing, so new codes from the server
 * still render.
 */
private fun changeTypeStyle(type: Int): ChangeTypeStyle = when (type) {
    1 -> ChangeTypeStyle("加入", JoinGreen, JoinBg)
    2 -> ChangeTypeStyle("退出", QuitOrange, QuitBg)
    3 -> ChangeTypeStyle("被踢", KickRed, KickBg)
    else -> ChangeTypeStyle("变更", Color.Gray, Color(0xFFF3F4F6))
}

/**
 * Badge icons for the same codes as changeTypeStyle, with a generic people icon as the fallback.
 */
private fun changeTypeIcon(type: Int) = when (type) {
    1 -> Iconsax.Outline.ArrowDown2
    2 -> Iconsax.Outline.ArrowUp3
    3 -> Iconsax.Outline.CloseCircle
    else -> Iconsax.Outline.Profile2User
}


@Composable
private fun EmptyState() {
    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            imageVector = Iconsax.Outline.Profile2User,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = SettingsTheme.Text.tertiary.copy(alpha = 0.4f),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text("暂无进出群记录", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
        Spacer(modifier = Modifier.height(4.dp))
        Text("成员的进出群记录会出现在这里", color = SettingsTheme.Text.tertiary.copy(alpha = 0.7f), fontSize = 12.sp)
    }
}


/**
 * Turns the time filter into a start and end date string for the API; null means that bound is not
 * sent. For custom, a blank field becomes null and any other text is passed through as typed.
 */
private fun computeTimeRange(preset: LogTimePreset, customStart: String, customEnd: String): Pair<String?, String?> {
    return when (preset) {
        LogTimePreset.ALL -> null to null
        LogTimePreset.CUSTOM -> {
            val s = customStart.ifBlank { null }
            val e = customEnd.ifBlank { null }
            s to e
        }
        else -> {
            // Because this when has no else branch, it must cover every LogTimePreset entry. The
            // ALL and CUSTOM arms cannot be reached here, since the outer when already handled
            // them.
            val days = when (preset) {
                LogTimePreset.LAST_7D -> 7
                LogTimePreset.LAST_30D -> 30
                LogTimePreset.LAST_90D -> 90
                LogTimePreset.ALL -> 30
                LogTimePreset.CUSTOM -> 30
            }
            val today = todayDate()
            // The range counts today, so n days start n minus 1 days back. For example, the 7-day
            // preset pairs daysAgoDate(6) with todayDate().
            val start = daysAgoDate(days - 1)
            start to today
        }
    }
}

/**
 * Returns today's date in UTC+8 as a year-month-day string with zero-padded month and day. The
 * date is worked out by hand from the epoch day count.
 */
internal fun todayDate(): String {
    val millis = currentTimeMillis() + 28800000L  // 转为 UTC+8
    // Whole days since the epoch in UTC+8 time. For example, a clock reading of 0 becomes 28800000
    // ms, which is day 0.
    val days = (millis / 86400000L).toInt()
    var y = 1970; var d = days
    // Subtracts whole years, using 366 days for leap years (divisible by 4 but not by 100, or
    // divisible by 400), until the remaining day count fits inside year y.
    while (true) { val yd = if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) 366 else 365; if (d < yd) break; d -= yd; y++ }
    val leap = (y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)
    val md = if (leap) intArrayOf(31,29,31,30,31,30,31,31,30,31,30,31) else intArrayOf(31,28,31,30,31,30,31,31,30,31,30,31)
    // Subtracts whole months in the same way. For example, day 59 of a non-leap year loses 31
    // (January) and 28 (February), leaving 0 in March, which gives month 3, day 1.
    var m = 0; while (m < 12 && d >= md[m]) { d -= md[m]; m++ }
    val mm = m + 1; val dd = d + 1
    return "$y-" + mm.toString().padStart(2, '0') + "-" + dd.toString().padStart(2, '0')
}

/**
 * Same conversion as todayDate, but first shifts the current time back n whole days. For example,
 * n = 0 gives today's date.
 */
internal fun daysAgoDate(n: Int): String {
    val millis = currentTimeMillis() - n * 86400000L + 28800000L  // 转为 UTC+8
    val days = (millis / 86400000L).toInt()
    var y = 1970; var d = days
    while (true) { val yd = if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) 366 else 365; if (d < yd) break; d -= yd; y++ }
    val leap = (y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)
    val md = if (leap) intArrayOf(31,29,31,30,31,30,31,31,30,31,30,31) else intArrayOf(31,28,31,30,31,30,31,31,30,31,30,31)
    var m = 0; while (m < 12 && d >= md[m]) { d -= md[m]; m++ }
    val mm = m + 1; val dd = d + 1
    return "$y-" + mm.toString().padStart(2, '0') + "-" + dd.toString().padStart(2, '0')
}

private fun formatLogTime(timestampMs: Long): String {
    // Zero and negative timestamps produce an empty string, not an epoch date.
    if (timestampMs <= 0) return ""
    val localMs = timestampMs + 28800000L  // 转为 UTC+8
    return try {
        val totalSec = localMs / 1000
        val totalMin = totalSec / 60
        val min = totalMin % 60
        val totalHour = totalMin / 60
        // Hour and minute come from the shifted time before the days are split off. For example,
        // 3600000 ms becomes 32400000 local ms, which is 540 minutes: hour 9, minute 0, on day 0
        // (year 1970, month 1, day 1).
        val hour = (totalHour % 24).toInt()
        var days = (totalHour / 24).toInt()
        var y = 1970
        // The same year and month walk as todayDate, applied to the remaining days.
        while (true) { val yd = if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) 366 else 365; if (days < yd) break; days -= yd; y++ }
        val leap = (y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)
        val monthDays = if (leap) intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31) else intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        var m = 0; while (m < 12 && days >= monthDays[m]) { days -= monthDays[m]; m++ }
        val month = m + 1
        val day = days + 1
        "$y-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')} ${hour.toString().padStart(2, '0')}:${min.toString().padStart(2, '0')}"
    } catch (e: Exception) {
        // If anything throws, the raw millisecond value is shown instead of a formatted time.
        timestampMs.toString()
    }
}


/**
 * 群成员进出记录：按变动类型与时间筛选，分页加载（每页 20 条，滑到底部加载下一页）。
 */
class GroupMemberLogsScreen(private val groupId: String) : Screen {

    @Composable
    override fun Content() {
        val logs = remember { mutableStateListOf<GroupMemberLogItem>() }
        // -1 means no load has returned a total yet. LogHeader shows its loading text until a
        // response arrives.
        var totalCount by remember { mutableIntStateOf(-1) }
        var pageNum by remember { mutableIntStateOf(1) }
        var isLoading by remember { mutableStateOf(false) }
        var showFilter by remember { mutableStateOf(false) }
        var typeIndex by remember { mutableIntStateOf(0) }
        var timePreset by remember { mutableStateOf(LogTimePreset.ALL) }
        var customStart by remember { mutableStateOf("") }
        var customEnd by remember { mutableStateOf("") }
        // Bumped to reload from page 1 with the current filters.
        var refreshTrigger by remember { mutableIntStateOf(0) }

        // Keyed on the page and the trigger: page 1 replaces the list, later pages append to it.
        LaunchedEffect(refreshTrigger, pageNum) {
            // The filters are read when the effect runs, not used as keys. A changed filter is
            // therefore used by the next fetch that the keys start.
            isLoading = true
            val (start, end) = computeTimeRange(timePreset, customStart, customEnd)
            val data = GroupApi.getMemberLogs(groupId, changeTypeChips[typeIndex].value, start, end, pageNum, 20)
            // The old rows are cleared only after the response arrives, so during a reload the
            // previous list stays visible instead of the spinner. If a page 1 request returns
            // null, the list ends up empty and totalCount keeps its old value.
            if (pageNum == 1) logs.clear()
            if (data != null) {
                logs.addAll(data.list)
                totalCount = data.total
            }
            isLoading = false
        }
        // If the page is already 1, setting it to 1 would not change an effect key, so the trigger
        // is bumped instead. Otherwise, resetting the page alone restarts the effect and clears
        // the list.
        val reload = { if (pageNum == 1) refreshTrigger++ else pageNum = 1 }

        Column(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            LogHeader(totalCount = totalCount)
            FilterBar(
                isExpanded = showFilter,
                typeLabel = changeTypeChips[typeIndex].label,
                timeLabel = timePreset.label,
                onToggle = { showFilter = !showFilter },
            )
            if (showFilter) {
                Column {
                    FilterSectionLabel("变动类型")
                    // Choosing a type reloads straight away.
                    ChangeTypeChipRow(selectedIndex = typeIndex, onSelect = { typeIndex = it; reload() })
                    FilterSectionLabel("时间范围")
                    TimePresetRow(selected = timePreset, onSelect = { preset ->
                        timePreset = preset
                        if (preset != LogTimePreset.CUSTOM) { customStart = ""; customEnd = ""; reload() }
                    })
                    if (timePreset == LogTimePreset.CUSTOM) {
                        CustomDateRangeRow(
                            startDate = customStart,
                            endDate = customEnd,
                            onStartChange = { customStart = it },
                            onEndChange = { customEnd = it },
                            onApply = { reload() },
                        )
                    }
                }
            }
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                when {
                    // The spinner is shown only while the list is empty. A reload or next-page
                    // fetch keeps the current rows on screen.
                    logs.isEmpty() && isLoading -> CircularProgressIndicator(color = FilterChipSelectedBg)
                    logs.isEmpty() -> EmptyState()
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        itemsIndexed(logs) { index, log ->
                            LogCard(log)
                            // Reaching the last row asks for the next page while more remain.
                            if (index == logs.lastIndex && logs.size < totalCount && !isLoading) {
                                // Keyed on the list size, so each length asks for the next page
                                // only once. For example, with a total of 45 and 20 per page, the
                                // size goes 20, 40, 45, and the requests stop at page 3.
                                LaunchedEffect(logs.size) { pageNum++ }
                            }
                        }
                    }
                }
            }
        }
    }
}
