/*
 * Shows one group's red packet records as a paged list, fetched 20 at a time through
 * RedPacketApi.groupRecords, under a header with the server's total count and the sum of the
 * amounts loaded so far. Content keeps all list and filter state in remembered Compose state. Each
 * filter action changes that state and increments refreshKey, which restarts two effects: one
 * clears the list and fetches page 1, the other watches the scroll position and appends later
 * pages. A separate effect reads the member list once per group to decide whether the member-ID
 * filter appears. Top-level helpers turn a time preset into a start/end pair and draw the header,
 * filter bar, panel rows and record rows.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.navigation.AppNavigator
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.GroupApi
import com.example.paopao.api.RedPacketApi
import com.example.paopao.api.model.GroupRedPacketRecord
import com.example.paopao.api.model.GroupRedPacketRecordListData
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.flow.filter
import kotlin.coroutines.cancellation.CancellationException

/**
 * 群红包记录页面
 * - 支持按时间范围过滤
 * - owner/master/admin/manager：额外支持按成员 UID 过滤
 *
 * 布局：
 * 1. 统计卡片（数量 + 金额）
 * 2. 快速筛选栏：[筛选模式标签] [筛选按钮]
 * 3. 可折叠筛选面板（时间预设 / 成员搜索）
 * 4. 记录列表
 */
class GroupRedPacketRecordScreen(
    private val groupId: String,
) : Screen {

    /**
     * Holds every piece of screen state locally in the composition, so leaving the screen drops
     * the loaded list and the filters.
     */
    @Composable
    override fun Content() {
        // Read once, then used both to find the caller's own role in the member list and to mark
        // the caller's own rows.
        val currentUserId = remember { AccountManager.currentServerUserId }

        // Only gates the member filter UI. It stays false when the member list fails to load or
        // the caller is not in it.
        var isAdminOrOwner by remember { mutableStateOf(false) }
        // Set after the role lookup ends, whether it succeeded or not. The empty-state message
        // waits for it.
        var roleLoaded by remember { mutableStateOf(false) }
        var records by remember { mutableStateOf<List<GroupRedPacketRecord>>(emptyList()) }
        var isLoading by remember { mutableStateOf(true) }
        var isLoadingMore by remember { mutableStateOf(false) }
        // Last page that was appended successfully. The load-more effect asks for currentPage + 1
        // and only advances this value on success, so a failed page is requested again on a later
        // trigger.
        var currentPage by remember { mutableStateOf(1) }
        // Server-reported total across all pages. It feeds the header count and the hasMore
        // checks.
        var totalCount by remember { mutableStateOf(0L) }
        // Sum of totalAmount over the loaded records only, not over the server total, so the
        // header figure grows as pages are appended.
        var totalAmount by remember { mutableStateOf(0.0) }
        // Cleared at the start of every refresh, so the load-more trigger cannot fire against the
        // old list while page 1 is in flight.
        var hasMore by remember { mutableStateOf(true) }

        // 筛选状态
        var timePreset by remember { mutableStateOf(RedPacketTimePreset.ALL) }
        // Typed custom dates. They only matter while timePreset is CUSTOM and are emptied when
        // another preset is chosen.
        var startTime by remember { mutableStateOf("") }
        var endTime by remember { mutableStateOf("") }
        // Live text of the member ID field. Both fetch effects read its current value each time
        // they call loadPage, and blank text means no member filter.
        var searchUid by remember { mutableStateOf("") }
        // Every filter action increments this. Both fetch effects are keyed on it, so a change
        // cancels their running loads and restarts from page 1.
        var refreshKey by remember { mutableStateOf(0) }

        // 筛选面板展开/折叠
        var filterExpanded by remember { mutableStateOf(false) }

        // Shared with the LazyColumn, whose layout info drives shouldLoadMore.
        val listState = rememberLazyListState()

        // ── 读取当前用户在群中的角色 ──
        LaunchedEffect(groupId) {
            // Matches the caller by userId against the full member list. memberType is lowercased,
            // so "Admin" and "admin" both count as one of the four accepted roles.
            try {
                val members = GroupApi.getMemberList(groupId)
                val selfInList = members.find { it.userId == currentUserId }
                val role = selfInList?.memberType?.lowercase() ?: ""
                isAdminOrOwner = role in listOf("owner", "master", "admin", "manager")
            } catch (e: Exception) {
                AppLogger.w("GroupRedPacketRecord", "加载角色失败: ${e.message}")
            }
            // Placed outside the try, so a failed lookup still lets the empty state show.
            roleLoaded = true
        }

        // ── 时间预设 -> 起止时间 ──
        val (computedStart, computedEnd) = remember(timePreset, startTime, endTime) {
            // Recomputed whenever the preset or the typed dates change. The fetch effects keep the
            // pair from the composition that launched them, so typing dates alone leaves the
            // running query unchanged until refreshKey moves.
            computeTimeRange(timePreset, startTime, endTime)
        }

        // ── 初始加载 / 刷新触发 ──
        LaunchedEffect(refreshKey) {
            // Resets the list and the totals before fetching, so the spinner replaces the old rows
            // and stale rows never mix with the page 1 result.
            isLoading = true
            currentPage = 1
            records = emptyList()
            totalAmount = 0.0
            totalCount = 0L
            hasMore = false
            // hasMore needs a full page of 20 and fewer rows than the total. Worked cases: 20 rows
            // of 45 gives true, 20 of 20 gives false, 12 of 45 gives false.
            loadPage(
                page = 1,
                searchUid = searchUid.ifBlank { null },
                startTime = computedStart,
                endTime = computedEnd,
                onSuccess = { result ->
                    records = result.list
                    totalCount = result.total
                    totalAmount = result.list.sumOf { it.totalAmount }
                    hasMore = result.list.size >= 20 && result.list.size < result.total
                },
                onFinally = { isLoading = false },
            )
        }

        // ── 上滑加载更多 ──
        val shouldLoadMore by remember {
            // Reads layout info and loading flags inside derivedStateOf, so only a change in the
            // combined result wakes the collector below.
            derivedStateOf {
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                val totalItems = listState.layoutInfo.totalItemsCount
                // The elvis binds tighter than >=. Example: with 20 items and last visible index
                // 17, 17 >= 17 is true, and hasMore plus both idle flags must also hold. An empty
                // list gives 0 >= -3, but hasMore is false then.
                lastVisibleItem?.index ?: 0 >= totalItems - 3 && hasMore && !isLoading && !isLoadingMore
            }
        }

        // Collected again for each refresh, so a new filter cancels a page still in flight. The
        // request runs inside collect, so the flag turning off while isLoadingMore is true does not
        // cancel it. The next page loads once the flag turns on again as the list grows or scrolls.
        LaunchedEffect(refreshKey) {
            snapshotFlow { shouldLoadMore }.filter { it }.collect {
                isLoadingMore = true
                // The next page number is taken from currentPage at the moment the trigger fires.
                val nextPage = currentPage + 1
                // The new page is appended, and hasMore then compares the loaded row count with
                // the total. Example: after two pages of 20 with total 45, 40 < 45 keeps paging,
                // and a 5-row third page ends it.
                loadPage(
                    page = nextPage,
                    searchUid = searchUid.ifBlank { null },
                    startTime = computedStart,
                    endTime = computedEnd,
                    onSuccess = { result ->
                        records = records + result.list
                        totalCount = result.total
                        totalAmount = records.sumOf { it.totalAmount }
                        currentPage = nextPage
                        hasMore = result.list.size >= 20 && records.size < result.total
                    },
                    onFinally = { isLoadingMore = false },
                )
            }
        }

        // Root container painted with the settings page background.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            // Stacks header, filter bar, panel and list. Each list branch takes weight(1f) to fill
            // the remaining height. totalCount is narrowed to Int for the header.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // ── 统计卡片 ──
                RecordHeader(
                    count = totalCount.toInt(),
                    totalAmount = totalAmount,
                    isLoading = isLoading,
                )

                // ── 快速筛选栏 ──
                FilterBar(
                    expanded = filterExpanded,
                    timeLabel = timePreset.label,
                    isMemberMode = searchUid.isNotBlank(),
                    onToggle = { filterExpanded = !filterExpanded },
                )

                // ── 可折叠筛选面板 ──
                AnimatedVisibility(
                    visible = filterExpanded,
                    enter = expandVertically(animationSpec = tween(250)) +
                            fadeIn(animationSpec = tween(200)),
                    exit = shrinkVertically(animationSpec = tween(250)) +
                            fadeOut(animationSpec = tween(150)),
                ) {
                    Column {
                        Spacer(Modifier.height(4.dp))

                        // ── 时间范围筛选 ──
                        FilterSectionLabel("时间范围")
                        Spacer(Modifier.height(6.dp))
                        // Choosing any preset other than CUSTOM clears the typed dates and reloads
                        // at once. CUSTOM only reveals the date row and waits for its confirm, so
                        // the list keeps the previous range's rows until then.
                        TimePresetRow(
                            selected = timePreset,
                            onSelect = { preset ->
                                timePreset = preset
                                if (preset != RedPacketTimePreset.CUSTOM) {
                                    startTime = ""
                                    endTime = ""
                                    refreshKey++
                                }
                            },
                        )

                        if (timePreset == RedPacketTimePreset.CUSTOM) {
                            Spacer(Modifier.height(8.dp))
                            CustomDateRangeRow(
                                startTime = startTime,
                                endTime = endTime,
                                onStartChanged = { startTime = it },
                                onEndChanged = { endTime = it },
                                onConfirm = { refreshKey++ },
                            )
                        }

                        // ── 按成员筛选（仅管理员） ──
                        if (isAdminOrOwner) {
                            // Appears only when the role lookup found one of the four roles.
                            // Search reloads with the typed ID, and reset clears the ID and
                            // reloads.
                            Spacer(Modifier.height(12.dp))
                            FilterSectionLabel("按成员")
                            Spacer(Modifier.height(6.dp))
                            MemberSearchRow(
                                searchUid = searchUid,
                                onUidChanged = { searchUid = it },
                                onSearch = { refreshKey++ },
                                onReset = {
                                    searchUid = ""
                                    refreshKey++
                                },
                            )
                        }

                        Spacer(Modifier.height(8.dp))
                    }
                }

                Spacer(Modifier.height(12.dp))

                // ── 记录列表 ──
                when {
                    // isLoading covers only the page 1 fetch. Later pages show a footer inside the
                    // list instead.
                    isLoading -> {
                        Box(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(32.dp),
                                color = Color(0xFFE8453C),
                            )
                        }
                    }

                    // Waits for roleLoaded. Before that, an empty list that is not loading falls
                    // through to the else branch and renders an empty LazyColumn.
                    records.isEmpty() && roleLoaded -> {
                        Box(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Counts as filtered when the preset is not ALL or the member field
                            // holds non-blank text.
                            EmptyState(
                                isFiltered = timePreset != RedPacketTimePreset.ALL
                                        || searchUid.isNotBlank(),
                            )
                        }
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // Builds the key from the batch plus the receiver's ID for a receipt,
                            // the sender's ID for a sent batch, or createTime when neither user is
                            // present. Example: batch "b1" received by "u7" gives "b1_u7".
                            items(
                                items = records,
                                key = { r ->
                                    val uid = r.receiver?.userId
                                        ?: r.sender.let { sender -> if (sender != null) sender.userId else r.createTime }
                                    "${r.batchId}_$uid"
                                },
                            ) { record ->
                                RecordItem(
                                    record = record,
                                    currentUserId = currentUserId,
                                )
                            }

                            // 加载更多指示器
                            if (isLoadingMore) {
                                item {
                                    LoadingMoreFooter()
                                }
                            }

                            // 已加载全部提示
                            if (!hasMore && records.isNotEmpty()) {
                                // Shown only after at least one row exists and no further page is
                                // expected.
                                item {
                                    EndOfListFooter()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** 加载单页数据 */
    private suspend fun loadPage(
        page: Int,
        searchUid: String?,
        startTime: String?,
        endTime: String?,
        onSuccess: (GroupRedPacketRecordListData) -> Unit,
        onFinally: () -> Unit,
    ) {
        try {
            // The pageSize of 20 matches the 20 used in the hasMore checks in Content. Changing
            // one without the other breaks end-of-list detection.
            val result = RedPacketApi.groupRecords(
                groupId = groupId,
                searchUid = searchUid,
                startTime = startTime,
                endTime = endTime,
                pageNum = page,
                pageSize = 20,
            )
            // A null result becomes an empty page through onSuccess, which turns hasMore false and
            // stops further paging. A failed request changes nothing, and cancellation is passed on.
            if (result != null) {
                onSuccess(result)
            } else {
                onSuccess(GroupRedPacketRecordListData())
            }
        } catch (e: CancellationException) {
            // Rethrown so that a refreshKey change really stops the coroutine instead of being
            // logged as a failed load.
            throw e
        } catch (e: Exception) {
            AppLogger.w("GroupRedPacketRecord", "加载记录失败: ${e.message}")
        } finally {
            // Also runs on cancellation, which clears the caller's flag. A restarted effect then
            // sets its own flag again.
            onFinally()
        }
    }
}

/**
 * Accent colour shared by the filter bar, chips, buttons, amounts and footer spinner.
 */
private val PacketRed = Color(0xFFE8453C)

/**
 * Produces the start/end strings handed to the API, with null meaning that side is unbounded.
 * Blank custom fields become null, so a custom range with only a start stays open at the end. The
 * preset offsets are one less than the span: 6, 29 and 89.
 */
private fun computeTimeRange(preset: RedPacketTimePreset, customStart: String, customEnd: String): Pair<String?, String?> =
    when (preset) {
        RedPacketTimePreset.ALL -> null to null
        RedPacketTimePreset.CUSTOM -> customStart.ifBlank { null } to customEnd.ifBlank { null }
        RedPacketTimePreset.LAST_7D -> daysAgoDate(6) to todayDate()
        RedPacketTimePreset.LAST_30D -> daysAgoDate(29) to todayDate()
        RedPacketTimePreset.LAST_90D -> daysAgoDate(89) to todayDate()
    }

/**
 * Top bar with a back button that calls AppNavigator.pop, plus a summary line. The summary shows a
 * placeholder while page 1 loads instead of totals that were just reset to zero.
 */
@Composable
private fun RecordHeader(count: Int, totalAmount: Double, isLoading: Boolean) {
    Column(modifier = Modifier.fillMaxWidth().background(SettingsTheme.Base.cardBackground).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { AppNavigator.pop() }) {
                Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
            }
            Text("群红包记录", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        Text(
            if (isLoading) "加载中…" else "共 $count 条，合计 ¥${formatYuan(totalAmount)}",
            fontSize = 13.sp, color = SettingsTheme.Text.secondary,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}

/**
 * The summary drops timeLabel when it equals "全部时间" and adds "按成员" when member text is present.
 * Example: a preset label with member text gives "label · 按成员", and with neither it falls back to
 * "全部记录". The whole row toggles the panel.
 */
@Composable
private fun FilterBar(expanded: Boolean, timeLabel: String, isMemberMode: Boolean, onToggle: () -> Unit) {
    val summary = buildList {
        if (timeLabel != "全部时间") add(timeLabel)
        if (isMemberMode) add("按成员")
    }.ifEmpty { listOf("全部记录") }.joinToString(" · ")
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clip(RoundedCornerShape(10.dp))
            .background(SettingsTheme.Base.cardBackground).clickable { onToggle() }.padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(summary, fontSize = 13.sp, color = if (expanded) PacketRed else SettingsTheme.Text.secondary, modifier = Modifier.weight(1f))
        Text(if (expanded) "收起" else "筛选", fontSize = 12.sp, color = PacketRed)
    }
}

/**
 * Small heading used above each section of the filter panel.
 */
@Composable
private fun FilterSectionLabel(text: String) {
    Text(text, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.Text.secondary, modifier = Modifier.padding(horizontal = 16.dp))
}

/**
 * Lays out one chip per RedPacketTimePreset entry, in enum order. The selected chip is filled with
 * the accent colour and white text.
 */
@Composable
private fun TimePresetRow(selected: RedPacketTimePreset, onSelect: (RedPacketTimePreset) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(horizontal = 16.dp)) {
        items(RedPacketTimePreset.entries.size) { i ->
            val p = RedPacketTimePreset.entries[i]
            val isSelected = p == selected
            Text(
                p.label,
                fontSize = 12.sp,
                color = if (isSelected) Color.White else SettingsTheme.Text.secondary,
                modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(if (isSelected) PacketRed else SettingsTheme.Base.cardBackground)
                    .clickable { onSelect(p) }.padding(horizontal = 14.dp, vertical = 7.dp),
            )
        }
    }
}

/** Dates are typed as "yyyy-MM-dd"; only confirm reloads. */
@Composable
private fun CustomDateRangeRow(startTime: String, endTime: String, onStartChanged: (String) -> Unit, onEndChanged: (String) -> Unit, onConfirm: () -> Unit) {
    // Two free-text fields with no parsing here. The text passes as typed through computeTimeRange
    // to the API once confirm bumps refreshKey.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(startTime, onStartChanged, label = { Text("开始日期") }, singleLine = true, modifier = Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        OutlinedTextField(endTime, onEndChanged, label = { Text("结束日期") }, singleLine = true, modifier = Modifier.weight(1f))
        Text("确定", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = PacketRed,
            modifier = Modifier.clickable { onConfirm() }.padding(horizontal = 10.dp, vertical = 7.dp))
    }
}

/**
 * Only reports edits and clicks to the parent. Whitespace-only input ends up as no filter, because
 * Content applies ifBlank before loading.
 */
@Composable
private fun MemberSearchRow(searchUid: String, onUidChanged: (String) -> Unit, onSearch: () -> Unit, onReset: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(searchUid, onUidChanged, label = { Text("成员ID") }, singleLine = true, modifier = Modifier.weight(1f))
        Text("搜索", fontSize = 12.sp, color = PacketRed, modifier = Modifier.clickable { onSearch() }.padding(8.dp))
        Text("重置", fontSize = 12.sp, color = SettingsTheme.Text.secondary, modifier = Modifier.clickable { onReset() }.padding(8.dp))
    }
}

/**
 * Separates a filtered empty result from a group that has no records at all.
 */
@Composable
private fun EmptyState(isFiltered: Boolean) {
    Text(if (isFiltered) "没有符合条件的记录" else "暂无红包记录", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
}

/** A sent batch (no receiver) or one receipt; create_time is epoch seconds or ms. */
@Composable
private fun RecordItem(record: GroupRedPacketRecord, currentUserId: String) {
    // A receiver marks the row as one receipt and shows the receiver. Otherwise the row is a sent
    // batch and shows the sender.
    val user = record.receiver ?: record.sender
    val isMine = user?.userId == currentUserId
    // Worked cases: 1_700_000_000 is below the threshold, so it is treated as seconds and becomes
    // 1_700_000_000_000 ms, while 1_700_000_000_000 is kept as is. Zero and negative values stay
    // at or below zero, so no date is shown.
    val ms = if (record.createTime in 1 until 100_000_000_000L) record.createTime * 1000 else record.createTime
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(SettingsTheme.Base.cardBackground).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no user, the model is an empty string.
        AsyncImage(model = user?.avatar.orEmpty(), contentDescription = null, modifier = Modifier.size(40.dp).clip(CircleShape))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                (user?.nickname ?: "") + (if (isMine) "（我）" else "") + (if (record.receiver != null) " 领取" else " 发出"),
                fontSize = 14.sp, color = SettingsTheme.Text.primary,
            )
            // Locale.US fixes the digit and field formatting, and the default time zone of
            // SimpleDateFormat applies.
            Text(
                (if (ms > 0) SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(ms)) else "") + " " + record.blessing,
                fontSize = 12.sp, color = SettingsTheme.Text.tertiary, maxLines = 1,
            )
        }
        // Shows the per-receipt amount when present, otherwise the batch total.
        Text("¥${formatYuan(record.amount ?: record.totalAmount)}", fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = PacketRed)
    }
}

/**
 * Small spinner appended to the list while a later page loads.
 */
@Composable
private fun LoadingMoreFooter() {
    Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = PacketRed)
    }
}

/**
 * Centered end marker shown under the last loaded row.
 */
@Composable
private fun EndOfListFooter() {
    Text("已加载全部", fontSize = 12.sp, color = SettingsTheme.Text.tertiary,
        modifier = Modifier.fillMaxWidth().padding(12.dp), textAlign = TextAlign.Center)
}
