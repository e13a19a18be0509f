/*
 * Shows a paged, filterable list of reward records for one group as a Voyager screen. Content
 * holds all list and filter state, and each increment of refreshTrigger restarts two effects: one
 * replaces the list with page 1, the other waits for the user to scroll near the end and appends
 * later pages. Both fetch through loadPage, which wraps WalletApi.getRewardRecords and reports
 * back through onSuccess and onFinally callbacks. The time filter becomes start and end strings
 * via computeTimeRange, which works out calendar dates by hand from currentTimeMillis. The
 * remaining composables draw the header, the collapsible filter panel, the record cards and the
 * empty state.
 */
package com.example.paopao.features.tips

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.cancellation.CancellationException
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.RewardRecord
import com.example.paopao.core.theme.SettingsTheme
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.contacts.widgets.ContactColors
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import io.github.melrilio.iconsax.outline.calendar
import io.github.melrilio.iconsax.outline.closeCircle
import io.github.melrilio.iconsax.outline.heart
import io.github.melrilio.iconsax.outline.searchNormal1
import io.github.melrilio.iconsax.outline.setting4
import kotlin.math.abs

/**
 * 打赏记录页面
 * 支持时间筛选、记录ID搜索、分页加载
 */
class RewardRecordScreen(private val groupId: String = "") : Screen {
    /**
     * Editing a filter never reloads by itself. Only an increment of refreshTrigger does, and that
     * happens on search, on clear, on picking a non-custom preset, or on the custom apply button.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow

        var records by remember { mutableStateOf<List<RewardRecord>>(emptyList()) }
        var isLoading by remember { mutableStateOf(true) }
        var isLoadingMore by remember { mutableStateOf(false) }
        // currentPage is the last page appended. hasMore gates both the load-more effect and the
        // end-of-list footer. totalCount is the server total shown in the header, not the number
        // of rows loaded.
        var currentPage by remember { mutableStateOf(1) }
        var totalCount by remember { mutableStateOf(0L) }
        var hasMore by remember { mutableStateOf(true) }

        // 搜索/筛选状态
        var searchIdText by remember { mutableStateOf("") }
        // timePreset and the two custom strings feed computeTimeRange; the custom strings only
        // count while the preset is CUSTOM.
        var timePreset by remember { mutableStateOf(TimePreset.ALL) }
        var customStartTime by remember { mutableStateOf("") }
        var customEndTime by remember { mutableStateOf("") }

        // 刷新触发
        var refreshTrigger by remember { mutableStateOf(0) }
        // 筛选面板展开状态
        var showFilter by remember { mutableStateOf(false) }

        val listState = rememberLazyListState()
        // Must equal the page size of 20 that loadPage sends. hasMore treats any page shorter than
        // this as the last one.
        val pageSize = 20

        // 根据预设计算实际时间范围
        val (startTime, endTime) = remember(timePreset, customStartTime, customEndTime) {
            // Keyed on the preset and custom strings only. For the relative presets, the dates are
            // therefore fixed when the preset last changed, and later reloads reuse them until the
            // preset changes again.
            computeTimeRange(timePreset, customStartTime, customEndTime)
        }

        // Strips the prefix only if present, so "sg_123" becomes "123" while the default empty id
        // stays empty.
        val bizGroupId = groupId.removePrefix("sg_")

        // 首次加载 & 搜索条件变化时重新加载
        LaunchedEffect(refreshTrigger) {
            // Clearing records and showing the spinner before the request replaces the old list at
            // once, and resetting currentPage lets the load-more effect count on from page 1. The
            // filter values used are those from the composition in which refreshTrigger changed.
            isLoading = true
            currentPage = 1
            records = emptyList()
            // hasMore needs a full page and fewer rows than the total. With 20 rows of 45 more are
            // expected, while 20 of 20 or 12 of 45 ends paging. A failed request arrives as an
            // empty list with total 0, so hasMore turns false.
            loadPage(
                bizGroupId, 1, searchIdText, startTime, endTime,
                onSuccess = { list, total ->
                    records = list
                    totalCount = total
                    hasMore = list.size >= pageSize && list.size < total
                },
                onFinally = { isLoading = false }
            )
        }

        // 滚动到底部加载更多
        val shouldLoadMore = remember {
            // Recomputed whenever the scroll layout or any of the three loading flags changes. The
            // isLoading check keeps it from firing while page 1 is still in flight.
            derivedStateOf {
                // With nothing visible the index falls back to 0. With 20 rows and no footer, the
                // condition becomes true once index 17 is on screen.
                val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 3 &&
                    hasMore && !isLoading && !isLoadingMore
            }
        }

        // Keyed on the refresh, so a new refresh cancels the running load. The filter is taken
        // once here, so every page uses the filter the list was loaded with.
        LaunchedEffect(refreshTrigger) {
            val appliedId = searchIdText
            while (true) {
                // Suspends until the flag turns true. A fresh snapshotFlow is collected each pass,
                // so the next page is requested only after onFinally clears isLoadingMore and the
                // list is still, or again, near its end.
                snapshotFlow { shouldLoadMore.value }.first { it }
                // Setting this first makes shouldLoadMore false at once, so the loop cannot
                // request the same page twice.
                isLoadingMore = true
                // currentPage moves on inside onSuccess. If page 2 brings 20 of 45 rows, records
                // holds 40 and hasMore stays true. If page 3 then brings 5, 5 < 20 ends paging and
                // the footer appears. A failed page also ends paging until the next refresh.
                val nextPage = currentPage + 1
                loadPage(
                    bizGroupId, nextPage, appliedId, startTime, endTime,
                    onSuccess = { list, total ->
                        records = records + list
                        totalCount = total
                        currentPage = nextPage
                        hasMore = list.size >= pageSize && records.size < total
                    },
                    onFinally = { isLoadingMore = false }
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // 顶部栏
                RecordHeader(recordCount = totalCount.toInt())

                // 筛选栏（可折叠）
                FilterBar(
                    isExpanded = showFilter,
                    timeLabel = timePreset.label,
                    hasIdFilter = searchIdText.isNotEmpty(),
                    onToggle = { showFilter = !showFilter }
                )

                // 筛选面板内容
                AnimatedVisibility(
                    visible = showFilter,
                    enter = expandVertically(animationSpec = tween(250)) + fadeIn(tween(200)),
                    exit = shrinkVertically(animationSpec = tween(250)) + fadeOut(tween(150))
                ) {
                    Column {
                        Spacer(Modifier.height(4.dp))

                        // ID搜索行
                        FilterSectionLabel("记录ID")
                        Spacer(Modifier.height(6.dp))
                        // Typing only updates searchIdText. The list reloads when 查询 is pressed,
                        // or when the clear button empties the text and bumps refreshTrigger.
                        IdSearchRow(
                            idText = searchIdText,
                            onIdChange = { searchIdText = it },
                            onClear = { searchIdText = ""; refreshTrigger++ },
                            onSearch = { refreshTrigger++ }
                        )

                        Spacer(Modifier.height(12.dp))

                        // 时间筛选
                        FilterSectionLabel("时间范围")
                        Spacer(Modifier.height(6.dp))
                        // A fixed preset wipes the custom strings and reloads immediately. Picking
                        // CUSTOM only reveals the date row and waits for 确定.
                        TimePresetRow(
                            selected = timePreset,
                            onSelect = { preset ->
                                timePreset = preset
                                if (preset != TimePreset.CUSTOM) {
                                    customStartTime = ""; customEndTime = ""
                                    refreshTrigger++
                                }
                            }
                        )

                        if (timePreset == TimePreset.CUSTOM) {
                            Spacer(Modifier.height(8.dp))
                            // The typed dates become the start and end exactly as entered. The
                            // fixed presets instead append 00:00:00 and 23:59:59.
                            CustomDateRangeRow(
                                startDate = customStartTime,
                                endDate = customEndTime,
                                onStartChange = { customStartTime = it },
                                onEndChange = { customEndTime = it },
                                onApply = { refreshTrigger++ }
                            )
                        }

                        Spacer(Modifier.height(8.dp))
                    }
                }

                Spacer(Modifier.height(12.dp))

                // 内容区域
                if (isLoading) {
                    Box(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(modifier = Modifier.size(32.dp), color = RewardRose)
                    }
                } else if (records.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentAlignment = Alignment.Center
                    ) { EmptyState() }
                } else {
                    // Shares listState with shouldLoadMore, whose threshold reads this list's
                    // visible items and item count.
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Keys must stay unique across every loaded page, because LazyColumn
                        // rejects duplicate keys.
                        items(
                            items = records,
                            key = { it.id }
                        ) { record ->
                            RewardRecordCard(record = record)
                        }
                        // This footer item and the end text both add to totalItemsCount, which the
                        // load-more threshold subtracts 3 from.
                        if (isLoadingMore) {
                            // 加载更多指示
                            item {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = RewardRose)
                                }
                            }
                        }
                        // Shown once hasMore is false while rows exist, including after a later
                        // page has failed.
                        if (!hasMore && records.isNotEmpty()) {
                            // 列表末尾提示
                            item {
                                Text(
                                    text = "没有更多了",
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // 请求一页记录；失败或无数据时回调空列表，最后总会调用 onFinally
    private suspend fun loadPage(
        groupId: String,
        page: Int,
        recordId: String,
        startTime: String?,
        endTime: String?,
        onSuccess: (List<RewardRecord>, Long) -> Unit,
        onFinally: () -> Unit
    ) {
        try {
            // A blank ID becomes null so the request carries no ID filter. The literal 20 here
            // must match pageSize in Content.
            val result = WalletApi.getRewardRecords(
                groupId, recordId.ifBlank { null },
                startTime, endTime, page, 20, false
            )
            // A null result and an exception other than cancellation count as an empty page with total 0.
            if (result != null) {
                onSuccess(result.list, result.total)
            } else {
                onSuccess(emptyList(), 0L)
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps a cancelled effect, such as one replaced by a new refresh, out of
            // the generic catch, so it does not write an empty page. The finally block still runs
            // onFinally on cancellation.
            throw e
        } catch (_: Exception) {
            // Any other failure is reported like an empty result, so callers set hasMore to false
            // and totalCount to 0.
            onSuccess(emptyList(), 0L)
        } finally {
            onFinally()
        }
    }
}


// ===== 配色 =====
internal val RewardRose = Color(0xFFD4786B)
private val RewardRoseDeep = Color(0xFFB05A4E)
private val RewardRoseLight = Color(0xFFFDF0ED)
private val RewardHeaderGradient = Brush.verticalGradient(
    colors = listOf(Color(0xFFC4756B), Color(0xFFD49085), Color(0xFFE2A99E))
)
/**
 * Same value as RewardRose. Used for the selected chip, the expanded filter bar's icon and label,
 * and the 查询 and 确定 buttons.
 */
private val FilterSelectedBg = Color(0xFFD4786B)
private val FilterUnselectedBg = Color(0xFFF3F4F6)
private val RewardAmountRed = Color(0xFFEF4444)

// ===== 时间范围 =====
private fun daysAgoDate(n: Int): String {
    // 按 UTC+8 计算距 1970-01-01 的天数
    var days = ((currentTimeMillis() - n * 86400000L + 28800000L) / 86400000L).toInt()
    // The line above turns n days back into a whole day count. This loop peels whole years off it
    // starting at 1970, and the month loop then peels whole months, leaving a zero-based day. For
    // example, a remainder of 59 in a 365-day year passes 31 and then 28, stopping at month index
    // 2 with 0 left, so the text ends in -03-01.
    var year = 1970
    while (true) {
        val daysInYear = if (isLeapYear(year)) 366 else 365
        if (days < daysInYear) break
        days -= daysInYear
        year++
    }
    // The table is picked after the year loop, so February gets 29 days only in the year the date
    // falls in.
    val monthDays = if (isLeapYear(year)) {
        intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    } else {
        intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    }
    var month = 0
    while (month < 12) {
        val daysInMonth = monthDays[month]
        if (days < daysInMonth) break
        days -= daysInMonth
        month++
    }
    // Adds one because the remainder is zero-based. padStart gives two-digit month and day,
    // producing yyyy-MM-dd.
    val day = days + 1
    return "$year-" + (month + 1).toString().padStart(2, '0') + "-" + day.toString().padStart(2, '0')
}

/**
 * && binds tighter than ||, so this reads as divisible by 4 but not by 100, or divisible by 400.
 * That makes 1900 not a leap year and 2000 one.
 */
private fun isLeapYear(y: Int): Boolean = y % 4 == 0 && y % 100 != 0 || y % 400 == 0

/**
 * The current calendar day in UTC+8, formatted as yyyy-MM-dd.
 */
private fun todayDate(): String = daysAgoDate(0)

/**
 * Returns the start and end strings handed to loadPage; null means that side is left unset.
 */
internal fun computeTimeRange(preset: TimePreset, customStart: String, customEnd: String): Pair<String?, String?> {
    return when (preset) {
        // Both sides are null, so the request is sent without time bounds.
        TimePreset.ALL -> null to null
        // Each custom string passes through unchanged, and a blank one becomes null, so a range
        // with only a start or only an end is possible.
        TimePreset.CUSTOM -> customStart.ifBlank { null } to customEnd.ifBlank { null }
        else -> {
            val days = when (preset) {
                TimePreset.LAST_7D -> 7
                TimePreset.LAST_30D -> 30
                TimePreset.LAST_90D -> 90
                TimePreset.ALL, TimePreset.CUSTOM -> 30
            }
            // days - 1 makes the range include today. LAST_7D starts six days back at 00:00:00 and
            // ends today at 23:59:59, seven calendar days in all.
            val start = daysAgoDate(days - 1)
            val end = todayDate()
            "$start 00:00:00" to "$end 23:59:59"
        }
    }
}

// ===== Header =====
@Composable
internal fun RecordHeader(recordCount: Int) {
    // The gradient fills the area behind the status bar, while statusBarsPadding on the inner
    // column keeps the text below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(RewardHeaderGradient)
    ) {
        // A large, faint heart shifted partly past the bottom-right edge. It is declared first, so
        // the text column draws over it.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(x = 12.dp, y = (-16).dp)
                .size(100.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Iconsax.Outline.heart,
                null,
                Modifier.fillMaxSize(),
                Color.White.copy(alpha = 0.12f)
            )
        }
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = 20.dp, end = 20.dp, top = 6.dp, bottom = 30.dp)
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Going back uses AppNavigator.pop rather than the Voyager navigator.
                IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(32.dp)) {
                    Icon(Iconsax.Outline.arrowLeft, null, tint = Color.White)
                }
                Text(
                    text = "打赏记录",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                // Matches the 32dp back button, so the weighted title is centred across the whole
                // row.
                Spacer(Modifier.width(32.dp))
            }
            Spacer(Modifier.height(20.dp))
            // 统计数据
            if (recordCount > 0) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The number is the server total passed in, not the count of rows loaded so
                    // far.
                    StatItem(value = recordCount.toString(), label = "共", modifier = Modifier.weight(1f))
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text("加载中...", color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * Puts a large value over a dimmer caption, centred within the width the caller's modifier gives
 * it.
 */
@Composable
private fun StatItem(value: String, label: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(4.dp))
        Text(label, color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp)
    }
}

// ===== 筛选栏 =====
@Composable
internal fun FilterBar(isExpanded: Boolean, timeLabel: String, hasIdFilter: Boolean, onToggle: () -> Unit) {
    // Builds the summary label from active filters. An ID filter plus the seven-day preset reads
    // "指定ID · " followed by that preset's label, and no filters reads 全部记录.
    val parts = mutableListOf<String>()
    if (hasIdFilter) parts.add("指定ID")
    // Matched against the literal text 全部时间, so only a preset with a different label adds to the
    // summary.
    if (timeLabel != "全部时间") parts.add(timeLabel)
    val label = if (parts.isEmpty()) "全部记录" else parts.joinToString(" · ")
    // Remembered so the same source survives recomposition. With indication = null, a tap toggles
    // the panel without a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .shadow(1.dp, RoundedCornerShape(10.dp), spotColor = SettingsTheme.Base.cardShadow)
            .clip(RoundedCornerShape(10.dp))
            .background(SettingsTheme.Base.cardBackground)
            .clickable(indication = null, interactionSource = interactionSource) { onToggle() }
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and label take the accent color while the panel is open, and the trailing text
        // switches between 收起 and 筛选.
        Icon(
            Iconsax.Outline.setting4,
            null,
            Modifier.size(18.dp),
            if (isExpanded) FilterSelectedBg else SettingsTheme.Text.tertiary
        )
        Spacer(Modifier.width(8.dp))
        Text(
            label,
            Modifier.weight(1f),
            if (isExpanded) FilterSelectedBg else SettingsTheme.Text.secondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
        Text(if (isExpanded) "收起" else "筛选", color = SettingsTheme.Text.tertiary, fontSize = 12.sp)
    }
}

// ===== 筛选标签 =====
@Composable
internal fun FilterSectionLabel(text: String) {
    // Section heading, indented 16dp to line up with the rows beneath it.
    Text(text, Modifier.padding(horizontal = 16.dp), SettingsTheme.Text.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

// ===== ID搜索 =====
@Composable
internal fun IdSearchRow(idText: String, onIdChange: (String) -> Unit, onClear: () -> Unit, onSearch: () -> Unit) {
    // Remembered for the 查询 button, which reacts to taps without a ripple.
    val searchInteractionSource = remember { MutableInteractionSource() }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .weight(1f)
                .clip(RoundedCornerShape(10.dp))
                .background(SettingsTheme.Base.cardBackground)
                .padding(horizontal = 10.dp, vertical = 6.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Iconsax.Outline.searchNormal1, null, Modifier.size(14.dp), SettingsTheme.Text.placeholder)
                Spacer(Modifier.width(6.dp))
                Box(Modifier.weight(1f)) {
                    // The placeholder sits under the text field in the same Box and disappears
                    // once any character is typed.
                    if (idText.isEmpty()) Text("输入记录ID精确查询", fontSize = 12.sp, color = SettingsTheme.Text.placeholder)
                    BasicTextField(
                        value = idText, onValueChange = onIdChange,
                        modifier = Modifier.fillMaxWidth().height(20.dp),
                        textStyle = TextStyle(color = SettingsTheme.Text.primary, fontSize = 12.sp),
                        singleLine = true,
                        decorationBox = { inner -> Box { inner() } }
                    )
                }
                // The clear button exists only while there is text. Its onClear in Content both
                // empties the text and reloads.
                if (idText.isNotEmpty()) {
                    IconButton(onClick = onClear, modifier = Modifier.size(20.dp)) {
                        Icon(Iconsax.Outline.closeCircle, null, Modifier.size(14.dp), SettingsTheme.Text.placeholder)
                    }
                }
            }
        }
        Spacer(Modifier.width(8.dp))
        Box(
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(FilterSelectedBg)
                .clickable(indication = null, interactionSource = searchInteractionSource) { onSearch() }
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Text("查询", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
    }
}

// ===== 时间预设 =====
@Composable
internal fun TimePresetRow(selected: TimePreset, onSelect: (TimePreset) -> Unit) {
    LazyRow(
        Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Chips appear in enum declaration order, and a tap simply hands the preset to onSelect.
        items(TimePreset.values()) { preset ->
            val isSelected = selected == preset
            // Both colors fade over 250 ms when the selection moves, instead of jumping.
            val bg by animateColorAsState(if (isSelected) FilterSelectedBg else FilterUnselectedBg, tween(250))
            val tc by animateColorAsState(if (isSelected) Color.White else Color(0xFF6B7280), tween(250))
            // Each chip remembers its own source inside the item scope.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(bg)
                    .clickable(indication = null, interactionSource = interactionSource) { onSelect(preset) }
                    .padding(horizontal = 14.dp, vertical = 7.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the CUSTOM chip gets a calendar icon in front of its label.
                    if (preset == TimePreset.CUSTOM) {
                        Icon(Iconsax.Outline.calendar, null, Modifier.size(14.dp), tc)
                        Spacer(Modifier.width(4.dp))
                    }
                    Text(preset.label, color = tc, fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
                }
            }
        }
    }
}

// ===== 自定义日期 =====
@Composable
internal fun CustomDateRangeRow(startDate: String, endDate: String, onStartChange: (String) -> Unit, onEndChange: (String) -> Unit, onApply: () -> Unit) {
    // Remembered for the 确定 button, which is the only thing here that reloads.
    val customDateApplyInteractionSource = remember { MutableInteractionSource() }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The two fields split the free width equally, around the "~" and before the button.
        DateInputField(startDate, onStartChange, "开始日期", Modifier.weight(1f))
        Text("~", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
        DateInputField(endDate, onEndChange, "结束日期", Modifier.weight(1f))
        Box(
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(FilterSelectedBg)
                .clickable(indication = null, interactionSource = customDateApplyInteractionSource) { onApply() }
                .padding(horizontal = 12.dp, vertical = 10.dp)
        ) {
            Text("确定", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
    }
}

/**
 * A single-line text box with a placeholder underneath. The text is not parsed here and reaches
 * computeTimeRange unchanged.
 */
@Composable
private fun DateInputField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) {
    Box(
        modifier.clip(RoundedCornerShape(10.dp))
            .background(SettingsTheme.Base.cardBackground).padding(horizontal = 10.dp, vertical = 8.dp)
    ) {
        if (value.isEmpty()) Text(placeholder, fontSize = 12.sp, color = SettingsTheme.Text.placeholder)
        BasicTextField(value, onValueChange, Modifier.fillMaxWidth().height(20.dp),
            textStyle = TextStyle(color = SettingsTheme.Text.primary, fontSize = 12.sp), singleLine = true,
            decorationBox = { inner -> Box { inner() } })
    }
}

// ===== 打赏记录卡片 =====
@Composable
internal fun RewardRecordCard(record: RewardRecord) {
    // formatAmountYuan reads the amount as hundredths, so 1234 shows as 12.34.
    val amountYuan = record.amount
    val amountStr = formatAmountYuan(amountYuan)
    // A blank remark drops the second line and its spacer, leaving only the names and the time.
    val hasRemark = record.remark.isNotBlank()

    Box(
        Modifier
            .fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 头像
            SenderAvatar(record)
            Spacer(Modifier.width(12.dp))

            // 中间：昵称 + 打赏 + 对方昵称 + 留言
            Column(modifier = Modifier.weight(1f)) {
                // 第一行：昵称 打赏 对方昵称
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Falls back to the user number when the nickname is blank. The receiver name
                    // below follows the same rule.
                    val senderName = if (record.senderNickname.isBlank()) record.senderUserNo else record.senderNickname
                    Text(
                        senderName,
                        color = SettingsTheme.Text.title,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "打赏",
                        color = SettingsTheme.Text.tertiary,
                        fontSize = 12.sp
                    )
                    Spacer(Modifier.width(6.dp))
                    val receiverName = if (record.receiverNickname.isBlank()) record.receiverUserNo else record.receiverNickname
                    Text(
                        receiverName,
                        color = SettingsTheme.Text.title,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                }
                // 第二行：留言（如果有）
                if (hasRemark) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        record.remark,
                        color = SettingsTheme.Text.secondary,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // 时间
                Spacer(Modifier.height(2.dp))
                // Usually shows the month, day, hours and minutes cut from the raw time; see
                // formatRecordTime.
                Text(
                    formatRecordTime(record.createTime),
                    color = SettingsTheme.Text.tertiary,
                    fontSize = 11.sp
                )
            }

            // 右侧：金额
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("¥", color = RewardAmountRed, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.width(2.dp))
                Text(amountStr, color = RewardAmountRed, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

@Composable
private fun SenderAvatar(record: RewardRecord) {
    // The gradient is chosen from the same name the card shows, so it is also the backdrop while
    // the image loads or if it fails.
    val (g1, g2) = ContactColors.avatarGradientFor(
        if (record.senderNickname.isBlank()) record.senderUserNo else record.senderNickname
    )
    Box(
        modifier = Modifier
            .size(42.dp)
            .clip(CircleShape)
            .background(Brush.linearGradient(listOf(g1, g2))),
        contentAlignment = Alignment.Center
    ) {
        // A non-blank avatar URL is drawn over the gradient, cropped to the circle.
        if (record.senderAvatar.isNotBlank()) {
            AsyncImage(
                model = record.senderAvatar,
                contentDescription = record.senderNickname,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            // The initial comes from the nickname only. A blank nickname shows "?" even when a
            // user number exists.
            val name = record.senderNickname.take(1)
            Text(
                if (name.isBlank()) "?" else name,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

// ===== 空状态 =====
@Composable
internal fun EmptyState() {
    // Centred by the Box that Content wraps it in, which fills the remaining height.
    Column(Modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Iconsax.Outline.heart, null, Modifier.size(56.dp), SettingsTheme.Text.tertiary.copy(alpha = 0.4f))
        Spacer(Modifier.height(12.dp))
        Text("暂无打赏记录", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
        Spacer(Modifier.height(4.dp))
        Text(
            "群成员的打赏记录会出现在这里",
            color = SettingsTheme.Text.tertiary.copy(alpha = 0.7f),
            fontSize = 12.sp
        )
    }
}

// ===== 工具函数 =====
private fun formatAmountYuan(amountFen: Number): String {
    // toLong drops any fractional part of the Number before splitting it into yuan and cents.
    val fen = amountFen.toLong()
    val yuan = fen / 100
    // Integer division keeps the sign on the yuan part, and abs keeps it off the cents. 12345
    // gives "123.45", 5 gives "0.05" and -250 gives "-2.50".
    val cents = abs(fen) % 100
    // Cents below 10 get a leading zero, so there are always two digits after the point.
    return "$yuan." + if (cents < 10) "0$cents" else "$cents"
}

private fun formatRecordTime(raw: String): String {
    if (raw.isBlank()) return ""
    // 从 yyyy-MM-dd HH:mm:ss 中截取 MM-dd HH:mm
    try {
        // Text of 16 or more characters is cut to indices 5 until 16 without checking its format.
        // Shorter text falls through and is shown whole.
        if (raw.length >= 16) {
            return raw.substring(5, 16)
        }
    } catch (_: Exception) {}
    return raw
}
