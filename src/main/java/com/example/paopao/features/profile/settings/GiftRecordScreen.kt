/*
 * Shows the current user's gift history as a screen with received and sent tabs, an optional time
 * range filter and one card per record. Content owns all the state. A LaunchedEffect keyed on a
 * reload counter fetches the coin exchange rate and the record list, then maps each item to a
 * GiftRecord relative to the current user and stores the result. Switching tabs only re-filters
 * the stored list, while search and reset bump the counter to start a new fetch. The header, tab
 * row, filter panel, empty state and card composables hold no state and report user actions back
 * through callbacks.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.api.model.GiftRecordItem
import com.example.paopao.core.navigation.AppNavigator
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen
import kotlin.coroutines.cancellation.CancellationException

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.GiftApi
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme

class GiftRecordScreen : Screen {
    @Composable
    override fun Content() {
        // 0 shows received gifts and 1 shows sent gifts. The filter below, the header text and the
        // tab row all read this same index.
        var selectedTab by remember { mutableStateOf(0) }
        // This is free-form text that reaches the server only when a fetch runs, so editing a
        // field alone does not reload the list.
        var startTime by remember { mutableStateOf("") }
        var endTime by remember { mutableStateOf("") }
        // Search and reset increment this value. Each change restarts the LaunchedEffect below and
        // cancels any fetch that is still running.
        var reloadToken by remember { mutableStateOf(0) }
        var allRecords by remember { mutableStateOf<List<GiftRecord>>(emptyList()) }
        var isLoading by remember { mutableStateOf(true) }
        // This is fen per coin. It stays at 100 until a rate fetch succeeds, and it keeps the last
        // good value if a later fetch fails.
        var exchangeRateFen by remember { mutableStateOf(100) }
        // With no keys, remember reads this once for the screen's composition, so a change of
        // account while the screen is shown is not picked up.
        val currentUserId = remember { AccountManager.getCurrentServerUserId() }

        LaunchedEffect(reloadToken) {
            isLoading = true
            try {
                // The rate is fetched before the records, so the spinner stays up until both calls
                // have finished or failed.
                val rate = AppConfigApi.getCoinExchangeRate(false)
                exchangeRateFen = rate.exchangeRate
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {}
            try {
                // A blank field becomes null, which leaves that side of the range out of the
                // query.
                val queryStart = startTime.ifBlank { null }
                val queryEnd = endTime.ifBlank { null }
                allRecords = GiftApi.records(startTime = queryStart, endTime = queryEnd, false)
                    .map { it.toGiftRecord(currentUserId) }
            } catch (e: CancellationException) {
                // If the request fails, allRecords keeps whatever the previous fetch loaded, so a
                // failed search does not clear the list.
                throw e
            } catch (_: Exception) {}
            // This runs after a success or a non-cancellation error, so an error does not leave
            // the spinner showing.
            isLoading = false
        }

        // The list is derived from allRecords on every recomposition, so switching tabs needs no
        // new request.
        val records = if (selectedTab == 0) {
            allRecords.filter { !it.isSent }
        } else {
            allRecords.filter { it.isSent }
        }
        val recordCount = records.size
        // This sums the coin values in the visible tab after converting each with toInt. For
        // example, records worth 10 and 5 give 15.
        val totalCoins = records.sumOf { it.giftValue.toInt() }

        Box(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            Column(modifier = Modifier.fillMaxSize()) {
                GiftRecordHeader(selectedTab, recordCount, totalCoins)
                GiftRecordTabRow(selectedTab = selectedTab, onTabChange = { selectedTab = it })
                // Reset clears both fields before bumping the token, so the restarted effect reads
                // empty bounds and queries without a range.
                TimeFilterPanel(
                    startTime = startTime,
                    endTime = endTime,
                    onStartTimeChange = { startTime = it },
                    onEndTimeChange = { endTime = it },
                    onSearch = { reloadToken += 1 },
                    onReset = { startTime = ""; endTime = ""; reloadToken += 1 },
                )

                // weight(1f) gives the scrolling area whatever height is left under the header,
                // the tabs and the filter.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    Spacer(modifier = Modifier.height(8.dp))

                    if (isLoading) {
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 80.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(32.dp),
                                color = Color(0xFF4A8FEF),
                            )
                        }
                    } else if (records.isEmpty()) {
                        // hasTimeFilter comes from the current field text, which may differ from
                        // the range that was last searched.
                        EmptyState(isSent = selectedTab == 1, hasTimeFilter = startTime.isNotBlank() || endTime.isNotBlank())
                    } else {
                        Column(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            records.forEach { record ->
                                GiftRecordCard(record = record, exchangeRateFen = exchangeRateFen)
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(28.dp))
                }
            }
        }
    }
}

/** Sent when the current user is the sender; the other party is then the receiver. */
private fun GiftRecordItem.toGiftRecord(currentUserId: String): GiftRecord {
    // senderId is compared as a string with the stored user id. Any record whose sender differs,
    // including one where neither party matches, counts as received.
    val isSent = senderId.toString() == currentUserId
    return GiftRecord(
        id = id,
        userName = if (isSent) receiverName else senderName,
        userIcon = if (isSent) receiverIcon else senderIcon,
        giftName = giftName,
        giftValue = giftValue,
        timestamp = createTime,
        isSent = isSent,
    )
}

@Composable
private fun GiftRecordHeader(selectedTab: Int, recordCount: Int, totalCoins: Int) {
    Column(modifier = Modifier.fillMaxWidth().background(SettingsTheme.Base.cardBackground).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { AppNavigator.pop() }) {
                Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
            }
            Text("送礼记录", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        // The count and the coin total are computed from the already filtered list, so they follow
        // the selected tab.
        Text(
            "${if (selectedTab == 0) "收到" else "送出"} $recordCount 次，共 $totalCoins 泡泡币",
            fontSize = 13.sp,
            color = SettingsTheme.Text.secondary,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}

@Composable
private fun GiftRecordTabRow(selectedTab: Int, onTabChange: (Int) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A label's position in this list is the index passed to onTabChange, so the order must
        // match the 0 received, 1 sent filter in Content.
        listOf("收到的礼物", "送出的礼物").forEachIndexed { i, label ->
            val selected = i == selectedTab
            Text(
                label,
                fontSize = 13.sp,
                color = if (selected) Color.White else SettingsTheme.Text.secondary,
                modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(if (selected) SettingsTheme.Accent.blue else SettingsTheme.Base.cardBackground)
                    .clickable { onTabChange(i) }.padding(horizontal = 14.dp, vertical = 7.dp),
            )
        }
    }
}

@Composable
private fun TimeFilterPanel(
    startTime: String,
    endTime: String,
    onStartTimeChange: (String) -> Unit,
    onEndTimeChange: (String) -> Unit,
    onSearch: () -> Unit,
    onReset: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Both field values are handed on unchanged, and nothing here checks their format.
        OutlinedTextField(startTime, onStartTimeChange, label = { Text("开始时间") }, singleLine = true, modifier = Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        OutlinedTextField(endTime, onEndTimeChange, label = { Text("结束时间") }, singleLine = true, modifier = Modifier.weight(1f))
        Text("查询", fontSize = 13.sp, color = SettingsTheme.Accent.blue, modifier = Modifier.clickable { onSearch() }.padding(8.dp))
        Text("重置", fontSize = 13.sp, color = SettingsTheme.Text.secondary, modifier = Modifier.clickable { onReset() }.padding(8.dp))
    }
}

@Composable
private fun EmptyState(isSent: Boolean, hasTimeFilter: Boolean) {
    // The time filter message takes precedence over the tab-specific messages.
    Text(
        if (hasTimeFilter) "该时间段内暂无记录" else if (isSent) "还没有送出过礼物" else "还没有收到过礼物",
        color = SettingsTheme.Text.tertiary,
        fontSize = 14.sp,
        modifier = Modifier.fillMaxWidth().padding(vertical = 80.dp).wrapContentWidth(Alignment.CenterHorizontally),
    )
}

/** exchangeRateFen is the value of one coin in fen. */
@Composable
private fun GiftRecordCard(record: GiftRecord, exchangeRateFen: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(SettingsTheme.Base.cardBackground).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, accessibility services skip the avatar, and the name
        // text beside it carries the meaning.
        AsyncImage(model = record.userIcon, contentDescription = null, modifier = Modifier.size(40.dp).clip(CircleShape))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // userName already holds the other party, chosen in toGiftRecord, so the prefix only
            // shows the direction.
            Text("${if (record.isSent) "送给" else "来自"} ${record.userName}", fontSize = 14.sp, color = SettingsTheme.Text.primary)
            Text("${record.giftName} · ${record.timestamp}", fontSize = 12.sp, color = SettingsTheme.Text.tertiary)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text("${record.giftValue} 币", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.Text.primary)
            // Converts coins to yuan by multiplying by fen per coin and dividing by 100.0 in
            // floating point. For example, 50 coins at 100 fen give 50.0, and at 8 fen give 4.0.
            Text("≈¥${formatYuan(record.giftValue * exchangeRateFen / 100.0)}", fontSize = 12.sp, color = SettingsTheme.Text.tertiary)
        }
    }
}
