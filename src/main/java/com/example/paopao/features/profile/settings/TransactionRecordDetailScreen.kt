package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.TransactionRecordDetail
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

class TransactionRecordDetailScreen(
    private val recordId: Long
) : Screen {

    @Composable
    override fun Content() {
        var detail by remember { mutableStateOf<TransactionRecordDetail?>(null) }
        var loading by remember { mutableStateOf(true) }
        var error by remember { mutableStateOf(false) }

        // Runs once per recordId, which is fixed for this screen; a null result from the API is
        // treated as a failure.
        LaunchedEffect(recordId) {
            loading = true
            error = false
            val result = WalletApi.getRecordDetail(recordId, false)
            if (result != null) {
                detail = result
            } else {
                error = true
            }
            loading = false
        }

        // Copied to a local val because a delegated state property can't be smart-cast; this lets
        // the branch below treat data as non-null.
        val data = detail

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            Alignment.TopStart
        ) {
            // Loading is checked first, so the spinner shows until the request finishes. An error,
            // or a finished load with no data, falls through to the error state.
            when {
                loading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(36.dp),
                            color = Color(0xFF4A8FEF)
                        )
                    }
                }

                !error && data != null -> data.let {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // ── 1) 头部 ──
                        DetailHeader(it)

                        Spacer(Modifier.height(20.dp))

                        // ── 2) 基本信息 ──
                        BasicInfoCard(it)

                        // ── 3) 关联方/群（仅有数据才显示）──
                        val txDetail = it.transactionDetail
                        // A null field and a blank field both count as absent. When
                        // transactionDetail is null, its fields count as blank.
                        val hasRelated =
                            it.relatedUserName?.isNotBlank() == true ||
                                    it.relatedUserNo?.isNotBlank() == true ||
                                    !txDetail?.counterpartyName.isNullOrBlank() ||
                                    !txDetail?.senderName.isNullOrBlank()
                        val hasGroup = (!it.groupName.isNullOrBlank() ||
                                !txDetail?.groupName.isNullOrBlank())

                        // The card and its spacing appear only if at least one related-party or
                        // group field has text.
                        if (hasRelated || hasGroup) {
                            Spacer(Modifier.height(12.dp))
                            RelatedCard(it)
                        }

                        // ── 4) 按类型详细信息 ──
                        if (txDetail != null) {
                            Spacer(Modifier.height(12.dp))
                            // Types other than these five show no type-specific card.
                            when (it.transactionType) {
                                "transfer" -> TransferDetailCard(txDetail, it)
                                "red_packet" -> RedPacketDetailCard(txDetail, it)
                                "gift" -> GiftDetailCard(txDetail)
                                "withdraw" -> WithdrawDetailCard(txDetail)
                                "coin_exchange" -> CoinExchangeDetailCard(txDetail)
                                else -> {}
                            }
                        }

                        Spacer(Modifier.height(28.dp))
                    }
                }

                else -> ErrorState(onRetry = {
                    AppNavigator.pop()
                    AppNavigator.push(TransactionRecordDetailScreen(recordId))
                })
            }
        }
    }
}
