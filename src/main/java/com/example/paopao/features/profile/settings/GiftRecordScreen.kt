package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.GiftApi
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme

class GiftRecordScreen : Screen {
    @Composable
    override fun Content() {
        var selectedTab by remember { mutableStateOf(0) }
        var startTime by remember { mutableStateOf("") }
        var endTime by remember { mutableStateOf("") }
        var reloadToken by remember { mutableStateOf(0) }
        var allRecords by remember { mutableStateOf<List<GiftRecord>>(emptyList()) }
        var isLoading by remember { mutableStateOf(true) }
        var exchangeRateFen by remember { mutableStateOf(100) }
        val currentUserId = remember { AccountManager.getCurrentServerUserId() }

        // Runs on first show and again only when reloadToken changes. Editing the time fields
        // alone does not refetch; Search or Reset bumps the token.
        LaunchedEffect(reloadToken) {
            isLoading = true
            try {
                // If the rate request fails, the previous value is kept, which is 100 on first
                // load.
                val rate = AppConfigApi.getCoinExchangeRate(false)
                exchangeRateFen = rate.exchangeRate
            } catch (_: Exception) {}
            try {
                // A blank field becomes null, so that side of the range is left unbounded.
                val queryStart = startTime.ifBlank { null }
                val queryEnd = endTime.ifBlank { null }
                // Both tabs come from this one list, so switching tabs filters locally without a
                // new request. On failure the previous list stays and the spinner still stops.
                allRecords = GiftApi.records(startTime = queryStart, endTime = queryEnd, false)
                    .map { it.toGiftRecord(currentUserId) }
            } catch (_: Exception) {}
            isLoading = false
        }

        // Tab 0 shows received records and tab 1 shows sent ones, matching the isSent flag passed
        // to EmptyState.
        val records = if (selectedTab == 0) {
            allRecords.filter { !it.isSent }
        } else {
            allRecords.filter { it.isSent }
        }
        // Count and coin total cover only the visible tab, so they change when the tab switches.
        val recordCount = records.size
        val totalCoins = records.sumOf { it.giftValue.toInt() }

        Box(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            Column(modifier = Modifier.fillMaxSize()) {
                GiftRecordHeader(selectedTab, recordCount, totalCoins)
                GiftRecordTabRow(selectedTab = selectedTab, onTabChange = { selectedTab = it })
                TimeFilterPanel(
                    startTime = startTime,
                    endTime = endTime,
                    onStartTimeChange = { startTime = it },
                    onEndTimeChange = { endTime = it },
                    onSearch = { reloadToken += 1 },
                    onReset = { startTime = ""; endTime = ""; reloadToken += 1 },
                )

                // weight(1f) gives this column the height left over, so only the list scrolls
                // under the fixed header and filters.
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
