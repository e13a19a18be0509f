/*
 * Shows a paged list of wallet transactions, with summary totals and a collapsible panel that
 * filters by type, time range and the other user's ID. All list and filter state lives in Content.
 * Each committed filter change increments refreshKey, which restarts two effects: one loads page 1
 * and replaces the list and totals, and the other watches the scroll position and appends later
 * pages. loadPage wraps WalletApi.getRecords, turning the selected chip into action type codes and
 * turning failures into an empty page. Custom dates go through TxnDatePickerDialog and are stored
 * as zero-padded year-month-day strings, which parseTxnDate reads back and computeTimeRange passes
 * to the request.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.example.paopao.core.navigation.AppNavigator
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import java.util.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.TransactionRecord
import com.example.paopao.core.theme.SettingsTheme
import kotlinx.coroutines.flow.filter
import kotlin.coroutines.cancellation.CancellationException

/**
 * Holds no fields; everything the screen shows is kept in remember blocks inside Content.
 */
class TransactionRecordScreen : Screen {

    /**
     * The values read inside the effects and derivedStateOf below go through their State
     * delegates, so they see later writes. startTime, endTime and relatedUserId are plain values
     * instead, fixed when an effect launches.
     */
    @Composable
    override fun Content() {
        // Rows in load order: page 1 replaces the list and each later page is appended, so record
        // ids must stay unique across all loaded pages for the keyed LazyColumn.
        var records by remember { mutableStateOf<List<TransactionRecord>>(emptyList()) }
        // Starts true so the first frame shows the spinner rather than the empty state; while true
        // it also keeps shouldLoadMore false.
        var isLoading by remember { mutableStateOf(true) }
        // True while a later page is in flight; it shows LoadMoreIndicator and holds
        // shouldLoadMore false until the request ends.
        var isLoadingMore by remember { mutableStateOf(false) }
        // Number of the last page appended; the next request asks for currentPage + 1.
        var currentPage by remember { mutableStateOf(1) }
        // Set only from page 1; later pages ignore their totals, and their hasMore check compares
        // the appended size with this value.
        var totalCount by remember { mutableStateOf(0L) }
        var hasMore by remember { mutableStateOf(true) }
        // Summary sums from page 1, passed to RecordHeader as received.
        var summaryIncome by remember { mutableStateOf(0.0) }
        var summaryExpense by remember { mutableStateOf(0.0) }
        // Must equal the page size loadPage hard-codes for WalletApi.getRecords, because hasMore
        // treats a page shorter than this as the last one.
        val pageSize = 20
        // Index into typeFilterChips; it is set only from FilterChipRow, whose indices come from
        // that same list, so the lookup below stays in range.
        var selectedTypeChip by remember { mutableStateOf(0) }
        var timePreset by remember { mutableStateOf(TimePreset.ALL) }
        // Custom bounds as zero-padded date strings, empty meaning open-ended; both are cleared
        // when a non-custom preset is chosen.
        var customStart by remember { mutableStateOf("") }
        var customEnd by remember { mutableStateOf("") }
        // Raw text of the user ID field; typing only updates it, and the value reaches a request
        // once submit or clear increments refreshKey.
        var userIdInput by remember { mutableStateOf("") }
        // Counter incremented on every committed filter change; as the key of both
        // LaunchedEffects, each change cancels their running coroutines and starts fresh ones.
        var refreshKey by remember { mutableStateOf(0) }
        var filterExpanded by remember { mutableStateOf(false) }
        var showDatePicker by remember { mutableStateOf(false) }
        // 0 = editing the start date, 1 = editing the end date
        var pickingField by remember { mutableIntStateOf(0) }
        // Seeds for the picker; each open overwrites all three from parseTxnDate before the dialog
        // is shown.
        var pickerYear by remember { mutableIntStateOf(2025) }
        var pickerMonth by remember { mutableIntStateOf(1) }
        var pickerDay by remember { mutableIntStateOf(1) }
        val listState = rememberLazyListState()

        // Keyed only on the preset and custom strings, so rolling presets keep the dates computed
        // when one of these last changed. Editing a custom date changes this pair at once, but
        // requests use it only after 确定 increments refreshKey.
        val (startTime, endTime) = remember(timePreset, customStart, customEnd) {
            computeTimeRange(timePreset, customStart, customEnd)
        }
        // Empty or non-numeric text gives null and no user ID is sent, although FilterBar still
        // shows 按对象 for any non-empty text.
        val relatedUserId = userIdInput.toLongOrNull()

        // Fires when the last visible item is within 3 items of the end of the list
        val shouldLoadMore by remember {
            derivedStateOf {
                // With nothing visible the index falls back to 0, and an empty layout reports 0
                // items, so the comparison holds and the flags decide. Example: 20 rows and no
                // footer make 20 items, so loading starts once index 17 is visible.
                val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                lastVisible >= listState.layoutInfo.totalItemsCount - 3 && hasMore && !isLoading && !isLoadingMore
            }
        }

        // Resets paging and loads page 1 with the filters captured for this key. Example: total 45
        // with 20 rows sets hasMore true; total 12 with 12 rows sets it false because the page is
        // short. A failed request arrives as an empty page, leaving no rows and zero totals.
        LaunchedEffect(refreshKey) {
            isLoading = true
            currentPage = 1
            records = emptyList()
            loadPage(
                1, selectedTypeChip, startTime, endTime, relatedUserId,
                onSuccess = { list, total, income, expense ->
                    records = list
                    totalCount = total
                    summaryIncome = income
                    summaryExpense = expense
                    hasMore = list.size >= pageSize && list.size < total
                },
                onFinally = { isLoading = false }
            )
        }

        // Collected again for each refresh, so a new filter cancels a page still in flight. The
        // request runs inside collect, so the flag turning off while isLoadingMore is true does not
        // cancel it. The next page loads once the flag turns on again as the list grows or scrolls.
        LaunchedEffect(refreshKey) {
            // filter passes only true values, so each collect round starts when shouldLoadMore
            // switches to true.
            snapshotFlow { shouldLoadMore }.filter { it }.collect {
                isLoadingMore = true
                val nextPage = currentPage + 1
                // Example with total 45: page 2 brings the list to 40 rows and hasMore stays true;
                // page 3 brings 5 rows, and 5 < 20 ends paging. A failed later page arrives empty,
                // which also sets hasMore false while currentPage still advances.
                loadPage(
                    nextPage, selectedTypeChip, startTime, endTime, relatedUserId,
                    onSuccess = { list, _, _, _ ->
                        records = records + list
                        currentPage = nextPage
                        hasMore = list.size >= pageSize && records.size < totalCount
                    },
                    onFinally = { isLoadingMore = false }
                )
            }
        }

        Box(
            Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground)
        ) {
            Column(Modifier.fillMaxSize()) {
                // totalCount is narrowed to Int for display; the header shows dashes while
                // isLoading is true.
                RecordHeader(totalCount.toInt(), summaryIncome, summaryExpense, isLoading)

                // Shows a one-line summary of the active filters; a tap only toggles the panel and
                // never reloads.
                FilterBar(
                    filterExpanded,
                    typeFilterChips[selectedTypeChip].label,
                    timePreset.label,
                    userIdInput.isNotEmpty(),
                    { filterExpanded = !filterExpanded }
                )

                // Collapsing only hides the panel; every filter value is kept.
                AnimatedVisibility(
                    visible = filterExpanded,
                    enter = expandVertically(tween(250)) + fadeIn(tween(200)),
                    exit = shrinkVertically(tween(250)) + fadeOut(tween(150))
                ) {
                    Column {
                        Spacer(Modifier.height(4.dp))
                        FilterSectionLabel("交易类型")
                        Spacer(Modifier.height(6.dp))
                        // Choosing a chip reloads at once, even when it is already selected.
                        FilterChipRow(typeFilterChips, selectedTypeChip) {
                            selectedTypeChip = it
                            refreshKey++
                        }

                        Spacer(Modifier.height(12.dp))
                        FilterSectionLabel("时间范围")
                        Spacer(Modifier.height(6.dp))
                        // A non-custom preset reloads at once and drops any custom dates. Choosing
                        // CUSTOM only reveals the date row, so the list keeps the previous range
                        // until that row's 确定 is tapped.
                        TimePresetRow(timePreset) {
                            timePreset = it
                            if (it != TimePreset.CUSTOM) {
                                customStart = ""
                                customEnd = ""
                                refreshKey++
                            }
                        }
                        if (timePreset == TimePreset.CUSTOM) {
                            Spacer(Modifier.height(8.dp))
                            // Both date buttons open the same dialog; pickingField records which
                            // string the confirmed date goes to, and the dialog is seeded from
                            // that string, or from today when it is empty.
                            CustomDateRangeRow(
                                customStart,
                                customEnd,
                                onStartClick = {
                                    pickingField = 0
                                    val (y, m, d) = parseTxnDate(customStart)
                                    pickerYear = y
                                    pickerMonth = m
                                    pickerDay = d
                                    showDatePicker = true
                                },
                                onEndClick = {
                                    pickingField = 1
                                    val (y, m, d) = parseTxnDate(customEnd)
                                    pickerYear = y
                                    pickerMonth = m
                                    pickerDay = d
                                    showDatePicker = true
                                },
                                onChanged = { refreshKey++ }
                            )
                        }

                        Spacer(Modifier.height(12.dp))
                        FilterSectionLabel("按对象")
                        Spacer(Modifier.height(6.dp))
                        // Positional callbacks are value change, clear and submit; clearing
                        // reloads at once, while typing waits for a submit.
                        UserFilterRow(
                            userIdInput,
                            { userIdInput = it },
                            {
                                userIdInput = ""
                                refreshKey++
                            },
                            { refreshKey++ }
                        )
                        Spacer(Modifier.height(8.dp))
                    }
                }

                // The dialog leaves composition when closed, so its remembered year, month and day
                // are rebuilt from the picker values on every open.
                if (showDatePicker) {
                    TxnDatePickerDialog(
                        pickerYear,
                        pickerMonth,
                        pickerDay,
                        onDismiss = { showDatePicker = false },
                        onConfirm = { y, m, d ->
                            val date = "$y-${m.toString().padStart(2, '0')}-${d.toString().padStart(2, '0')}"
                            if (pickingField == 0) customStart = date else customEnd = date
                            showDatePicker = false
                        }
                    )
                }

                Spacer(Modifier.height(12.dp))

                // The spinner takes priority over the list during a page 1 load, so a refresh
                // hides rows already shown. Each branch uses weight(1f) to fill the height left
                // under the header and filters.
                when {
                    isLoading -> {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(32.dp),
                                color = Color(0xFF4A8FEF)
                            )
                        }
                    }

                    records.isEmpty() -> {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            EmptyState()
                        }
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // LazyColumn requires distinct keys, so the same id must not come back
                            // on two pages.
                            items(records, key = { it.id }) { record ->
                                TransactionRecordItem(record)
                            }
                            // Footer items count toward totalItemsCount, which shouldLoadMore
                            // compares against.
                            if (isLoadingMore) {
                                item { LoadMoreIndicator() }
                            }
                            // records is never empty in this branch, so the hint appears whenever
                            // hasMore is false.
                            if (!hasMore && records.isNotEmpty()) {
                                item { NoMoreRecordsHint() }
                            }
                        }
                    }
                }
            }
        }
    }

    // Any failure is reported as an empty result page, and cancellation is passed on; onFinally
    // always runs.
    private suspend fun loadPage(
        page: Int,
        chipIndex: Int,
        startTime: String?,
        endTime: String?,
        relatedUserId: Long?,
        onSuccess: (List<TransactionRecord>, Long, Double, Double) -> Unit,
        onFinally: () -> Unit,
    ) {
        try {
            val chip = typeFilterChips.getOrNull(chipIndex)
            // An index outside the chip list and the all-types chip's empty list both send null
            // for the action types.
            val actionTypes = chip?.actionTypes?.takeIf { it.isNotEmpty() }
            // Page size 20 here must match pageSize in Content.
            val data = WalletApi.getRecords(actionTypes, startTime, endTime, relatedUserId, page, 20, false)
            if (data != null) {
                onSuccess(data.list, data.total, data.totalIncome, data.totalExpense)
            } else {
                // A null response is handled like an empty result, with zero total and zero sums.
                onSuccess(emptyList(), 0L, 0.0, 0.0)
            }
        } catch (e: CancellationException) {
            // Rethrown so that a coroutine cancelled by a refresh does not deliver an empty page
            // that would overwrite the new state.
            throw e
        } catch (e: Exception) {
            onSuccess(emptyList(), 0L, 0.0, 0.0)
        } finally {
            onFinally()
        }
    }
}

/**
 * Shows the two custom bounds, with placeholders when empty. Date taps only open the picker
 * through the callbacks; the trailing 确定 is the only part that calls onChanged and so triggers a
 * reload.
 */
@Composable
private fun CustomDateRangeRow(
    startDate: String,
    endDate: String,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
    onChanged: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        DateInputButton(
            label = startDate.ifEmpty { "开始日期" },
            hasValue = startDate.isNotEmpty(),
            onClick = onStartClick,
            modifier = Modifier.weight(1f)
        )
        Text(
            "—",
            fontSize = 12.sp,
            color = SettingsTheme.Base.textTertiary,
            modifier = Modifier.padding(horizontal = 8.dp)
        )
        DateInputButton(
            label = endDate.ifEmpty { "结束日期" },
            hasValue = endDate.isNotEmpty(),
            onClick = onEndClick,
            modifier = Modifier.weight(1f)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            "确定",
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            color = SettingsTheme.Accent.blue,
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(SettingsTheme.Accent.blue.copy(alpha = 0.1f))
                .clickable { onChanged() }
                .padding(horizontal = 12.dp, vertical = 7.dp)
        )
    }
}

/**
 * A set date gets the card background and a blue border, while an empty one blends into the page.
 * The label takes the spare width and keeps to one line, so the calendar icon keeps its place.
 */
@Composable
private fun DateInputButton(
    label: String,
    hasValue: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val hasFocusRing = hasValue
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (hasFocusRing) SettingsTheme.Base.card else SettingsTheme.Base.pageBackground)
            .then(
                if (hasFocusRing) Modifier.border(1.dp, SettingsTheme.Accent.blue, RoundedCornerShape(6.dp))
                else Modifier
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            label,
            fontSize = 12.sp,
            color = if (hasValue) SettingsTheme.Base.textPrimary else SettingsTheme.Base.textTertiary,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        Icon(
            Icons.Default.CalendarToday,
            contentDescription = null,
            tint = SettingsTheme.Base.textSecondary,
            modifier = Modifier.size(14.dp)
        )
    }
}

/**
 * Caption indented 16dp to line up with the filter rows below it.
 */
@Composable
private fun FilterSectionLabel(text: String) {
    Text(
        text,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        color = SettingsTheme.Base.textSecondary,
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

/**
 * Steps year, month and day backwards with taps and confirms the day clamped to the month.
 * usePlatformDefaultWidth = false lets the full-size Box draw its own dim backdrop, with the card
 * centered on it.
 */
@Composable
internal fun TxnDatePickerDialog(
    selectedYear: Int,
    selectedMonth: Int,
    selectedDay: Int,
    onDismiss: () -> Unit,
    onConfirm: (Int, Int, Int) -> Unit,
) {
    // Seeded once from the parameters; later parameter changes are ignored while the dialog stays
    // open.
    var year by remember { mutableStateOf(selectedYear) }
    var month by remember { mutableStateOf(selectedMonth) }
    var day by remember { mutableStateOf(selectedDay) }
    // Recomputed only when year or month changes; for example, going from March (31) to February
    // 2023 gives 28.
    val daysInMonth = remember(year, month) { daysInMonth(year, month) }
    // This is the value shown and confirmed, so a day of 31 reads 30 as soon as the month turns to
    // April, before the effect below runs.
    val clampedDay = day.coerceIn(1, daysInMonth)

    // Writes the clamp back into day, so the stored value matches the shown one after the month or
    // year gets shorter.
    LaunchedEffect(daysInMonth) {
        if (day > daysInMonth) day = daysInMonth
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f)),
            contentAlignment = Alignment.Center
        ) {
            // Padding comes before width, so the content is 300dp wide inside 16dp of padding on
            // each side.
            Column(
                Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(SettingsTheme.Base.card)
                    .padding(16.dp)
                    .width(300.dp)
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("选择日期", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = SettingsTheme.Base.textPrimary)
                    Icon(
                        Icons.Default.CalendarToday,
                        contentDescription = null,
                        tint = SettingsTheme.Accent.blue,
                        modifier = Modifier.size(16.dp)
                    )
                }

                Spacer(Modifier.height(14.dp))
                // A seed year outside 2023..2030 from parseTxnDate goes to 2030 on the first tap:
                // both 2035 and 2020 become 2030.
                SelectorRow("年份", year.toString()) {
                    // Each tap steps back one year within 2023..2030, and from 2023 wraps to 2030.
                    year = if (year > 2023) (year - 1).coerceAtMost(2030) else 2030
                }
                Spacer(Modifier.height(8.dp))
                SelectorRow("月份", month.toString()) {
                    // From January a tap wraps to December of the same year; the year is unchanged.
                    month = if (month > 1) month - 1 else 12
                }
                Spacer(Modifier.height(8.dp))
                SelectorRow("日期", "${clampedDay}日") {
                    // Bounded by the current month's length, so the day is always valid for the
                    // year and month shown. From day 1 a tap wraps to the month's last day.
                    day = if (clampedDay > 1) clampedDay - 1 else daysInMonth
                }

                Spacer(Modifier.height(14.dp))
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Cancel and a tap outside the card both call onDismiss and discard the edits.
                    Text(
                        "取消",
                        fontSize = 13.sp,
                        color = SettingsTheme.Base.textSecondary,
                        modifier = Modifier
                            .clickable(onClick = onDismiss)
                            .padding(horizontal = 14.dp, vertical = 8.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    // Confirms clampedDay rather than day, so the result fits the month even
                    // before the effect has written the clamp back.
                    Text(
                        "确定",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = SettingsTheme.Accent.blue,
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(SettingsTheme.Accent.blue.copy(alpha = 0.1f))
                            .clickable { onConfirm(year, month, clampedDay) }
                            .padding(horizontal = 14.dp, vertical = 8.dp)
                    )
                }
            }
        }
    }
}

/** Type chips; an empty action list means no type filter. */
private val typeFilterChips = listOf(
    FilterChip("全部", emptyList()),
    FilterChip("充值", listOf(1)),
    FilterChip("提现", listOf(2)),
    FilterChip("转账", listOf(3, 4, 5)),
    FilterChip("红包", listOf(6, 7, 8)),
    FilterChip("打赏", listOf(12, 13)),
    FilterChip("其他", listOf(11, 14)),
)

/**
 * Maps the preset to optional start and end date strings for WalletApi.getRecords, and ALL sends
 * neither. Blank custom strings become null, so a custom range can be open at either end. Rolling
 * presets pair daysAgoDate(n) with todayDate(), so they always end on today's date.
 */
private fun computeTimeRange(preset: TimePreset, customStart: String, customEnd: String): Pair<String?, String?> =
    when (preset) {
        TimePreset.ALL -> null to null
        TimePreset.CUSTOM -> customStart.ifBlank { null } to customEnd.ifBlank { null }
        TimePreset.LAST_7D -> daysAgoDate(6) to todayDate()
        TimePreset.LAST_30D -> daysAgoDate(29) to todayDate()
        TimePreset.LAST_90D -> daysAgoDate(89) to todayDate()
    }

/** "yyyy-MM-dd" to (year, month, day); a blank or unreadable date gives today. */
internal fun parseTxnDate(date: String): Triple<Int, Int, Int> {
    // Non-numeric pieces are dropped rather than rejected, so only exactly three numbers pass:
    // 2024-03-05 gives (2024, 3, 5), while 2024-03 gives two and falls back to today.
    val parts = date.ifBlank { todayDate() }.split("-").mapNotNull { it.toIntOrNull() }
    if (parts.size == 3) return Triple(parts[0], parts[1], parts[2])
    // Relies on todayDate() returning three dash-separated integers; any other form throws here.
    val today = todayDate().split("-").map { it.toInt() }
    return Triple(today[0], today[1], today[2])
}

/**
 * Gregorian rule: February has 29 days in 2024 and 2000, and 28 in 1900 and 2023. Any month
 * outside the listed cases, including values beyond 12, gives 31.
 */
private fun daysInMonth(year: Int, month: Int): Int = when (month) {
    2 -> if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 29 else 28
    4, 6, 9, 11 -> 30
    else -> 31
}

/**
 * Locale.US keeps a dot as the decimal separator whatever the device locale. Output always has two
 * decimals and no plus sign; for example, 19.9 gives 19.90.
 */
internal fun formatYuan(value: Double): String = String.format(Locale.US, "%.2f", value)

/**
 * The back arrow pops the navigator. The three stats share the width equally. The count sits
 * inside its label with an empty value, so no second line is drawn. Every figure shows a dash
 * while loading. Income and expense are formatted as received, with a fixed + or - prefix and no
 * division by 100, unlike RecordCard.
 */
@Composable
private fun RecordHeader(totalCount: Int, income: Double, expense: Double, isLoading: Boolean) {
    Column(modifier = Modifier.fillMaxWidth().background(SettingsTheme.Base.cardBackground).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { AppNavigator.pop() }) {
                Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
            }
            Text("交易流水", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
            listOf(
                "共${if (isLoading) "-" else totalCount}笔" to "",
                "收入" to if (isLoading) "-" else "+${formatYuan(income)}",
                "支出" to if (isLoading) "-" else "-${formatYuan(expense)}",
            ).forEach { (label, value) ->
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(label, fontSize = 12.sp, color = SettingsTheme.Base.textSecondary)
                    if (value.isNotEmpty()) Text(value, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.Base.textPrimary)
                }
            }
        }
    }
}

/**
 * A label equal to the literal 全部 or 全部时间 counts as no filter. Example: 转账 with a user ID and no
 * time filter gives 转账 · 按对象; with nothing set the summary reads 全部记录.
 */
@Composable
private fun FilterBar(isExpanded: Boolean, typeLabel: String, timeLabel: String, hasUserFilter: Boolean, onToggle: () -> Unit) {
    val summary = buildList {
        if (typeLabel != "全部") add(typeLabel)
        if (timeLabel != "全部时间") add(timeLabel)
        if (hasUserFilter) add("按对象")
    }.ifEmpty { listOf("全部记录") }.joinToString(" · ")
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clip(RoundedCornerShape(10.dp))
            .background(SettingsTheme.Base.cardBackground).clickable { onToggle() }.padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The summary turns blue while the panel is open; the right-hand word switches between 收起
        // and 筛选.
        Text(summary, fontSize = 13.sp, color = if (isExpanded) SettingsTheme.Accent.blue else SettingsTheme.Base.textSecondary, modifier = Modifier.weight(1f))
        Text(if (isExpanded) "收起" else "筛选", fontSize = 12.sp, color = SettingsTheme.Accent.blue)
    }
}

/**
 * Reports positions, not chips, so the caller must index the same list it passed in; Content
 * passes typeFilterChips and indexes it with the result.
 */
@Composable
private fun FilterChipRow(chips: List<FilterChip>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(horizontal = 16.dp)) {
        items(chips.size) { i -> ChoiceChip(chips[i].label, i == selectedIndex) { onSelect(i) } }
    }
}

/**
 * Chips follow the declaration order of TimePreset.entries, and selection compares enum constants.
 */
@Composable
private fun TimePresetRow(selected: TimePreset, onSelect: (TimePreset) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(horizontal = 16.dp)) {
        items(TimePreset.entries.size) { i ->
            val p = TimePreset.entries[i]
            ChoiceChip(p.label, p == selected) { onSelect(p) }
        }
    }
}

/**
 * clip comes before background to give the rounded fill, and clickable comes before padding so the
 * whole padded area takes taps.
 */
@Composable
private fun ChoiceChip(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        fontSize = 12.sp,
        color = if (selected) Color.White else SettingsTheme.Base.textSecondary,
        modifier = Modifier.clip(RoundedCornerShape(16.dp))
            .background(if (selected) SettingsTheme.Accent.blue else SettingsTheme.Base.cardBackground)
            .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 7.dp),
    )
}

/**
 * The number keyboard is only a hint; non-digit text still reaches the value. The keyboard's
 * search action and 确定 both call onSubmit, and 清除 appears only while there is text.
 */
@Composable
private fun UserFilterRow(value: String, onValueChange: (String) -> Unit, onClear: () -> Unit, onSubmit: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSubmit() }),
            modifier = Modifier.weight(1f).clip(RoundedCornerShape(6.dp)).background(SettingsTheme.Base.card)
                .padding(horizontal = 10.dp, vertical = 8.dp),
            decorationBox = { inner ->
                if (value.isEmpty()) Text("输入对方用户ID", fontSize = 12.sp, color = SettingsTheme.Base.textTertiary)
                inner()
            },
        )
        if (value.isNotEmpty()) {
            Text("清除", fontSize = 12.sp, color = SettingsTheme.Base.textSecondary,
                modifier = Modifier.clickable { onClear() }.padding(horizontal = 8.dp, vertical = 7.dp))
        }
        Text("确定", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.Accent.blue,
            modifier = Modifier.clickable { onSubmit() }.padding(horizontal = 8.dp, vertical = 7.dp))
    }
}

/**
 * The whole row is the tap target; each tap runs onClick once, which the date dialog uses to step
 * a value back.
 */
@Composable
private fun SelectorRow(label: String, value: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)).background(SettingsTheme.Base.pageBackground)
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, fontSize = 13.sp, color = SettingsTheme.Base.textSecondary, modifier = Modifier.weight(1f))
        Text(value, fontSize = 13.sp, color = SettingsTheme.Base.textPrimary)
    }
}

@Composable
private fun EmptyState() {
    Text("暂无交易记录", color = SettingsTheme.Base.textTertiary, fontSize = 14.sp)
}

/**
 * RecordCard takes the click action as a parameter; this wrapper sets it to pushing
 * TransactionRecordDetailScreen with the record's id.
 */
@Composable
private fun TransactionRecordItem(record: TransactionRecord) {
    RecordCard(record) { AppNavigator.push(TransactionRecordDetailScreen(record.id)) }
}

/** One ledger row: remark, time and the signed amount (fen shown as yuan). */
@Composable
internal fun RecordCard(record: TransactionRecord, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(SettingsTheme.Base.cardBackground)
            .clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Falls back to transactionType when remark is blank.
            Text(record.remark.ifBlank { record.transactionType }, fontSize = 14.sp, color = SettingsTheme.Base.textPrimary)
            Spacer(Modifier.height(4.dp))
            Text(record.createTime, fontSize = 12.sp, color = SettingsTheme.Base.textTertiary)
        }
        // Only amounts above zero get a + and green text; zero prints 0.00 with no sign, and
        // negatives keep the format's own minus. For example, 1999 gives +19.99 and -250 gives
        // -2.50.
        Text(
            (if (record.amount > 0) "+" else "") + formatYuan(record.amount / 100.0),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            color = if (record.amount > 0) Color(0xFF10B981) else SettingsTheme.Base.textPrimary,
        )
    }
}

@Composable
private fun LoadMoreIndicator() {
    // Shown as the list's last item while a later page loads.
    Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
    }
}

@Composable
private fun NoMoreRecordsHint() {
    // Centered across the full width as the list's last item once paging has ended.
    Text("没有更多了", fontSize = 12.sp, color = SettingsTheme.Base.textTertiary,
        modifier = Modifier.fillMaxWidth().padding(12.dp), textAlign = TextAlign.Center)
}
