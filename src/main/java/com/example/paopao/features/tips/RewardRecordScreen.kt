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

/**
 * 打赏记录页面
 * 支持时间筛选、记录ID搜索、分页加载
 */
class RewardRecordScreen(private val groupId: String = "") : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow

        var records by remember { mutableStateOf<List<RewardRecord>>(emptyList()) }
        var isLoading by remember { mutableStateOf(true) }
        var isLoadingMore by remember { mutableStateOf(false) }
        var currentPage by remember { mutableStateOf(1) }
        var totalCount by remember { mutableStateOf(0L) }
        var hasMore by remember { mutableStateOf(true) }

        // 搜索/筛选状态
        var searchIdText by remember { mutableStateOf("") }
        var timePreset by remember { mutableStateOf(TimePreset.ALL) }
        var customStartTime by remember { mutableStateOf("") }
        var customEndTime by remember { mutableStateOf("") }

        // 刷新触发
        var refreshTrigger by remember { mutableStateOf(0) }
        // 筛选面板展开状态
        var showFilter by remember { mutableStateOf(false) }

        val listState = rememberLazyListState()
        // This must stay equal to the page size passed in loadPage, or hasMore will be computed
        // against the wrong size.
        val pageSize = 20

        // 根据预设计算实际时间范围
        val (startTime, endTime) = remember(timePreset, customStartTime, customEndTime) {
            computeTimeRange(timePreset, customStartTime, customEndTime)
        }

        // The prefix is stripped only when present. Example: "sg_123" becomes "123", while "123"
        // stays as is.
        val bizGroupId = groupId.removePrefix("sg_")

        // 首次加载 & 搜索条件变化时重新加载
        LaunchedEffect(refreshTrigger) {
            isLoading = true
            currentPage = 1
            // The list is cleared before the request, so the spinner shows instead of results that
            // no longer match the filter.
            records = emptyList()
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
            // The flags read here are state, so this recomputes when they change. It only notifies
            // when the boolean flips, and isLoadingMore going true then false lets it flip back to
            // true if the list is still near the bottom.
            derivedStateOf {
                val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                // totalItemsCount includes the spinner and end-marker items. Example: with 20
                // cards and no footer, loading starts once the last visible index reaches 17.
                lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 3 &&
                    hasMore && !isLoading && !isLoadingMore
            }
        }

        // Keyed on the boolean, so this restarts only on a flip. When it flips to false, the
        // running load is cancelled.
        LaunchedEffect(shouldLoadMore.value) {
            if (shouldLoadMore.value) {
                isLoadingMore = true
                // The page advances only inside onSuccess. A failed request also ends there with
                // an empty list, which sets hasMore to false and stops further loading until the
                // next refresh.
                val nextPage = currentPage + 1
                loadPage(
                    bizGroupId, nextPage, searchIdText, startTime, endTime,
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
                RecordHeader(totalCount = totalCount.toInt())

                // 筛选栏（可折叠）
                FilterBar(
                    expanded = showFilter,
                    timeLabel = timePreset.label,
                    hasIdFilter = searchIdText.isNotEmpty(),
                    onToggleExpand = { showFilter = !showFilter }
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
                        IdSearchRow(
                            value = searchIdText,
                            onValueChange = { searchIdText = it },
                            onClear = { searchIdText = ""; refreshTrigger++ },
                            onSearch = { refreshTrigger++ }
                        )

                        Spacer(Modifier.height(12.dp))

                        // 时间筛选
                        FilterSectionLabel("时间范围")
                        Spacer(Modifier.height(6.dp))
                        TimePresetRow(
                            current = timePreset,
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
                            CustomDateRangeRow(
                                startTime = customStartTime,
                                endTime = customEndTime,
                                onStartTimeChange = { customStartTime = it },
                                onEndTimeChange = { customEndTime = it },
                                onConfirm = { refreshTrigger++ }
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
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        items(
                            items = records,
                            key = { it.id }
                        ) { record ->
                            RewardRecordCard(item = record)
                        }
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
                        // The end marker is shown only when at least one record exists. An empty
                        // result shows EmptyState instead.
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
            val result = WalletApi.getRewardRecords(
                groupId, recordId.ifBlank { null },
                startTime, endTime, page, 20, false
            )
            // A null result and an exception both count as an empty page with total 0.
            if (result != null) {
                onSuccess(result.list, result.total)
            } else {
                onSuccess(emptyList(), 0L)
            }
        } catch (_: Exception) {
            onSuccess(emptyList(), 0L)
        } finally {
            onFinally()
        }
    }
}
