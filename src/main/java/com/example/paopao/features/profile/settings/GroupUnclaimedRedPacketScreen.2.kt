/*
 * Shows a group's unclaimed red packets and lets an owner or admin claim them all in one action.
 * Content keeps all screen state in remembered values. One effect, keyed on groupId, looks up the
 * current user's member role. A second effect, keyed on refreshVersion, loads the list. A
 * successful claim-all and the retry link both bump that counter to reload. The header, cards and
 * result overlay are stateless helpers that share yuanText formatting and the red accent colour.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.clip
import com.example.paopao.core.navigation.AppNavigator
import io.github.melrilio.iconsax.outline.arrowLeft
import java.util.Locale
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.GroupApi
import com.example.paopao.api.RedPacketApi
import com.example.paopao.api.model.ClaimAllData
import com.example.paopao.api.model.UnclaimedRedPacket
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.util.AppLogger

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.InfoCircle

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 群管理 - 未领取红包页面（一键领取）
 *
 * 功能：
 * - 列出所有未领取的红包
 * - 管理员一键领取所有红包
 * - 刷新
 */
class GroupUnclaimedRedPacketScreen(
    private val groupId: String
) : Screen {

    /**
     * State lives only in this composition. Each retry or claim reloads the list through the
     * refreshVersion counter, not through direct calls.
     */
    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        // Starts false, so the claim button stays hidden until the role lookup succeeds. It stays
        // hidden for good if the lookup throws or the user is not found.
        var isAdminOrOwner by remember { mutableStateOf(false) }
        // Set once the role lookup ends, whether it succeeded or failed. The empty-state branch
        // waits on it.
        var roleLoaded by remember { mutableStateOf(false) }
        var packets by remember { mutableStateOf<List<UnclaimedRedPacket>>(emptyList()) }
        var isLoading by remember { mutableStateOf(true) }
        var loadError by remember { mutableStateOf(false) }
        // Taken from the server-reported total. totalAmount, by contrast, is summed only over the
        // entries actually returned.
        var totalCount by remember { mutableStateOf(0) }
        var totalAmount by remember { mutableStateOf(0.0) }

        var isClaiming by remember { mutableStateOf(false) }
        var claimResult by remember { mutableStateOf<ClaimAllData?>(null) }
        var showClaimResult by remember { mutableStateOf(false) }
        // Each increment restarts the list-loading effect. It is bumped by the retry link and
        // after a non-null claim-all result.
        var refreshVersion by remember { mutableStateOf(0) }
        // Read once when Content first composes and reused by the role lookup.
        val currentUserId = remember { AccountManager.getCurrentServerUserId() }

        // 加载角色
        LaunchedEffect(groupId) {
            try {
                // The user's role is found by scanning the full member list for the entry whose
                // userId matches the current user.
                val members = GroupApi.getMemberList(groupId)
                val myInfo = members.find { it.userId == currentUserId }
                // The member type is lowercased, so "Admin" and "admin" both match. A missing
                // member or a null memberType gives a null value, which is not in the list, so the
                // result is false.
                isAdminOrOwner = myInfo?.memberType?.lowercase() in listOf("owner", "master", "admin", "manager")
            } catch (e: Exception) {
                AppLogger.d("UnclaimedRedPacket", "加载角色失败: ${e.message}")
            }
            // Reached after both success and a caught failure, so the empty state can appear even
            // when the role is unknown.
            roleLoaded = true
        }

        // 加载未领取列表
        LaunchedEffect(refreshVersion) {
            // Each reload shows the spinner and clears any earlier error. The old packets stay in
            // place until new data replaces them.
            isLoading = true
            loadError = false
            try {
                val data = RedPacketApi.getUnclaimed(groupId, false)
                // A null response counts as a load failure, just like a thrown exception.
                if (data != null) {
                    packets = data.list
                    totalCount = data.total
                    // For example, entries of 1.5 and 2.25 sum to 3.75, which the header shows as
                    // ¥3.75.
                    totalAmount = data.list.sumOf { it.totalAmount }
                } else {
                    loadError = true
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a restarted or abandoned effect ends quietly
                // instead of being shown as a load error.
                if (e is CancellationException) throw e
                AppLogger.d("UnclaimedRedPacket", "加载失败: ${e.message}")
                loadError = true
            }
            // Reached after both the success path and the error path, so the spinner always clears
            // unless the effect was cancelled.
            isLoading = false
        }

        // 一键领取
        val onClaimAll = {
            if (!isClaiming && isAdminOrOwner) {
                // The coroutine runs in the remembered scope, so it outlives recompositions and is
                // cancelled when Content leaves composition.
                scope.launch {
                    isClaiming = true
                    try {
                        val result = RedPacketApi.claimAll(groupId, true)
                        // A null result shows no overlay and triggers no reload, so the list stays
                        // as it was.
                        if (result != null) {
                            claimResult = result
                            showClaimResult = true
                            // Reloads the list so it matches the server state after the claim.
                            refreshVersion++
                        }
                    } catch (e: Exception) {
                        if (e is CancellationException) throw e
                        AppLogger.d("UnclaimedRedPacket", "领取失败: ${e.message}")
                    }
                    // Re-enables the button after success, a null result or a caught failure.
                    isClaiming = false
                }
            }
        }

        // A Box is used so the result overlay can be stacked and centred above the page column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // ═══ 顶部汇总 ═══
                UnclaimedHeader(
                    totalCount = totalCount,
                    totalAmount = totalAmount,
                    isLoading = isLoading,
                    isAdminOrOwner = isAdminOrOwner,
                    isClaiming = isClaiming,
                    hasPackets = packets.isNotEmpty(),
                    onClaimAll = onClaimAll
                )

                Spacer(Modifier.height(12.dp))

                // The branches are checked in order: loading, error, empty, then list. Until
                // roleLoaded is true, an empty list falls through to the LazyColumn and renders
                // only nothing.
                if (isLoading) {
                    Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(modifier = Modifier.size(32.dp), color = Color(0xFFE8453C))
                    }
                } else if (loadError) {
                    Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Iconsax.Outline.InfoCircle, null, Modifier.size(48.dp), SettingsTheme.Text.tertiary.copy(alpha = 0.5f))
                            Spacer(Modifier.height(12.dp))
                            Text("加载失败", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
                            Spacer(Modifier.height(8.dp))
                            // Retry works only by bumping the counter, which restarts the loading
                            // effect.
                            Text("点击重试", modifier = Modifier.clickable { refreshVersion++ },
                                color = Color(0xFFE8453C), fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                } else if (packets.isEmpty() && roleLoaded) {
                    Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        EmptyState()
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Keying by id keeps each row's identity stable across reloads. LazyColumn
                        // rejects duplicate keys, so the ids must be unique.
                        items(packets, key = { it.id }) { packet ->
                            UnclaimedCard(packet = packet)
                        }

                        // This guard matters because the list branch can be reached with an empty
                        // list while the role is still loading.
                        if (packets.isNotEmpty()) {
                            item {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 0.dp, vertical = 16.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "— 共 ${packets.size} 个可领取红包 —",
                                        color = SettingsTheme.Text.tertiary,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // ═══ 领取结果弹窗 ═══
            AnimatedVisibility(
                visible = showClaimResult && claimResult != null,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(tween(200)) + expandVertically(tween(250)),
                exit = fadeOut(tween(150)) + shrinkVertically(tween(200))
            ) {
                // After dismissal, claimResult stays non-null, so the overlay still has content to
                // draw during its exit animation.
                claimResult?.let { result ->
                    ClaimResultOverlay(result, onDismiss = { showClaimResult = false })
                }
            }
        }
    }
}

/**
 * Same colour value as the literal used for the spinner and the retry link.
 */
private val UnclaimedRed = Color(0xFFE8453C)

/**
 * Locale.US forces a dot as the decimal separator whatever the device locale. For example, 12.5
 * becomes "12.50".
 */
private fun yuanText(yuan: Double): String = String.format(Locale.US, "%.2f", yuan)

@Composable
private fun UnclaimedHeader(
    totalCount: Int,
    totalAmount: Double,
    isLoading: Boolean,
    isAdminOrOwner: Boolean,
    isClaiming: Boolean,
    hasPackets: Boolean,
    onClaimAll: () -> Unit,
) {
    // Draws the card background behind the status bar and pads the content below it.
    Column(modifier = Modifier.fillMaxWidth().background(SettingsTheme.Base.cardBackground).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { AppNavigator.pop() }) {
                Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
            }
            Text("未领取红包", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            // Only the group owner or an admin can claim all.
            if (isAdminOrOwner && hasPackets) {
                // The label switches while a claim runs, and clicks are disabled during that time.
                // Clip is applied before background and clickable so the fill and ripple stay
                // inside the pill, and the inner padding is added last.
                Text(
                    if (isClaiming) "领取中…" else "一键领取",
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(end = 12.dp).clip(RoundedCornerShape(14.dp)).background(UnclaimedRed)
                        .clickable(enabled = !isClaiming) { onClaimAll() }.padding(horizontal = 12.dp, vertical = 6.dp),
                )
            }
        }
        // While loading, a placeholder replaces the totals. After a failed load, the previous
        // totals (zero at first) are shown.
        Text(
            if (isLoading) "加载中…" else "共 $totalCount 个，¥${yuanText(totalAmount)}",
            color = SettingsTheme.Text.secondary,
            fontSize = 13.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}

@Composable
private fun EmptyState() {
    Text("暂无未领取的红包", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
}

@Composable
private fun UnclaimedCard(packet: UnclaimedRedPacket) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(SettingsTheme.Base.cardBackground).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // A blank blessing falls back to a fixed default greeting.
            Text(packet.blessing.ifBlank { "恭喜发财，大吉大利" }, fontSize = 14.sp, color = SettingsTheme.Text.primary)
            // Shows remaining over total count, followed by the creation time exactly as received.
            Text("剩余 ${packet.remainingCount}/${packet.count} · ${packet.createTime}", fontSize = 12.sp, color = SettingsTheme.Text.tertiary)
        }
        Text("¥${yuanText(packet.totalAmount)}", fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = UnclaimedRed)
    }
}

@Composable
private fun ClaimResultOverlay(result: ClaimAllData, onDismiss: () -> Unit) {
    // The whole card is clickable and only hides the overlay. It does not clear the stored result.
    Column(
        modifier = Modifier.padding(32.dp).clip(RoundedCornerShape(14.dp)).background(SettingsTheme.Base.cardBackground)
            .clickable { onDismiss() }.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("领取完成", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.Text.title)
        Spacer(Modifier.height(8.dp))
        // Shows successful claims against scanned packets, for example "3/5" when three of five
        // scanned packets were claimed.
        Text("成功领取 ${result.successCount}/${result.scannedCount} 个", fontSize = 14.sp, color = SettingsTheme.Text.secondary)
        Text("¥${yuanText(result.totalAmount)}", fontSize = 26.sp, fontWeight = FontWeight.Bold, color = UnclaimedRed)
        Spacer(Modifier.height(8.dp))
        Text("点击关闭", fontSize = 12.sp, color = SettingsTheme.Text.tertiary)
    }
}
