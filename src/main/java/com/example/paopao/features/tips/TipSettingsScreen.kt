/*
 * Shows a screen for a group's tip setting, where the user picks a receiver from the group's
 * members and enters a minimum tip amount in yuan. For a non-blank group ID, the first composition
 * fills the amount and receiver from RewardSettingCache, then loads members through OpenIM and
 * removes the current user from the list. Saving sends the amount in cents and a numeric group ID
 * to WalletApi, fetches the setting again to refresh the cache, calls onSave and pops the
 * navigator. The header, field and button composables hold no state of their own; all state lives
 * in Content.
 */
package com.example.paopao.features.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMGroupParser
import com.example.paopao.openim.OpenIMLoginCallback
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.api.WalletApi
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.widgets.GroupMemberPickerSheet
import com.example.paopao.openim.OpenIMGroupMembersInfo
import kotlinx.coroutines.launch

/**
 * 打赏设置页 - Voyager Screen
 */
class TipSettingsScreen(
    private val peerGroupID: String = "",
    private val onSave: (String, String, String, Double) -> Unit = { _, _, _, _ -> }
) : Screen {
    @Composable
    override fun Content() {
        // The local navigator is used only to pop after a successful save; the header's back
        // button uses AppNavigator instead.
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()

        // Stays null until the user picks a member or the cache preselects one, and while null the
        // save button stays disabled.
        var selectedMember by remember { mutableStateOf<OpenIMGroupMembersInfo?>(null) }
        var members by remember { mutableStateOf<List<OpenIMGroupMembersInfo>>(emptyList()) }
        var isLoadingMembers by remember { mutableStateOf(false) }
        var showMemberPicker by remember { mutableStateOf(false) }

        var minAmountText by remember { mutableStateOf("") }
        var isSaving by remember { mutableStateOf(false) }

        // Keyed on peerGroupID, so the load runs again if the group changes. A blank ID returns
        // early, leaving the amount empty, members empty and the loading flag false.
        LaunchedEffect(peerGroupID) {
            if (peerGroupID.isBlank()) return@LaunchedEffect

            // 1. 尝试从打赏设置页缓存预填最低金额
            val cached = RewardSettingCache.get(peerGroupID)
            // Only a positive cached amount fills the field, so an amount of 0 leaves it empty.
            if (cached != null && cached.minRewardAmount.toLong() > 0) {
                // The cache holds cents, which are split into yuan and fen for display.
                val yuan = cached.minRewardAmount.toLong() / 100
                val fen  = cached.minRewardAmount.toLong() % 100
                // For example, 1250 gives "12.50", 1205 gives "12.05" because padStart keeps the
                // zero, and 1200 gives just "12".
                minAmountText = if (fen == 0L) yuan.toString()
                else "$yuan.${fen.toString().padStart(2, '0')}"
            }

            // 2. 加载群成员
            isLoadingMembers = true
            // The error path also calls this callback with an empty list, so the loading flag is
            // cleared whether the load succeeds or fails.
            loadGroupMembers(peerGroupID) { loadedMembers ->
                val myUserId = AccountManager.currentServerUserId
                // When no current user ID is known, nothing is filtered, so the current user can
                // appear in the list.
                val filtered = if (myUserId.isNotBlank()) {
                    loadedMembers.filter { it.userID != myUserId }
                } else {
                    loadedMembers
                }
                members = filtered

                // 3. 缓存里已有收款人，预选中对应成员
                if (cached != null && cached.receiverUserNo.isNotBlank()) {
                    // find returns null when the cached receiver is not in the filtered list, for
                    // example when the receiver is the current user.
                    selectedMember = filtered.find { it.userID == cached.receiverUserNo }
                }

                isLoadingMembers = false
            }
        }

        // Empty or unparsable text becomes 0.0, which keeps the save button disabled.
        val minAmount = minAmountText.toDoubleOrNull() ?: 0.0
        // Converts yuan to cents with rounding, so 12.34 becomes 1234 even though 12.34 * 100 is
        // slightly below that as a double.
        val minCents = Math.round(minAmount * 100)
        // Including !isSaving blocks a second submit while a request is still running.
        val canSave = selectedMember != null && minAmount > 0 && !isSaving

        // bizGroupId: 从 sg_ 前缀提取
        val bizGroupId = peerGroupID.removePrefix("sg_").toLongOrNull() ?: 0L

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Header
                TipHeader(
                    selectedMember = selectedMember,
                    isLoadingMembers = isLoadingMembers,
                    onSelectClick = { showMemberPicker = true }
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Form Card
                TipFormCard(
                    minAmountText = minAmountText,
                    onMinAmountChange = { value ->
                        if (value.isEmpty() || value.matches(Regex("^\\d{0,6}(\\.\\d{0,2})?$"))) {
                            minAmountText = value
                        }
                    }
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Save button
                TipSaveButton(
                    canSave = canSave,
                    isSaving = isSaving,
                    onSaveClick = {
                        val receiver = selectedMember ?: return@TipSaveButton
                        isSaving = true
                        scope.launch {
                            try {
                                // Runs in the composition's coroutine scope, so it is cancelled if
                                // the screen leaves composition.
                                val saved = WalletApi.setRewardSetting(
                                    groupId = bizGroupId,
                                    receiverUserNo = receiver.userID,
                                    minRewardAmount = minCents
                                )
                                // A null result is treated as a failed save and shows the retry
                                // toast.
                                if (saved != null) {
                                    // 重新拉取并更新缓存
                                    val fresh = WalletApi.getRewardSetting(peerGroupID)
                                    if (fresh != null) {
                                        RewardSettingCache.put(peerGroupID, fresh)
                                    }
                                    AppToast.show("打赏设置已保存")
                                    // Receives the amount in yuan as a Double, not the cents that
                                    // were sent to the API.
                                    onSave(
                                        receiver.userID,
                                        receiver.nickname,
                                        receiver.faceURL,
                                        minAmount
                                    )
                                    // Pops only after onSave, so the caller gets the new values
                                    // before this screen is removed.
                                    navigator.pop()
                                } else {
                                    AppToast.show("保存失败，请稍后重试")
                                }
                            } catch (e: Exception) {
                                // Any exception from either API call ends up here, including one
                                // from the fetch after a successful save.
                                AppToast.show("保存失败：${e.message}")
                            } finally {
                                // The flag is reset on every path, which enables the button again
                                // after a failure.
                                isSaving = false
                            }
                        }
                    }
                )

                Spacer(modifier = Modifier.height(32.dp))
            }
        }

        // Selecting a member sets the receiver and closes the sheet in one step.
        if (showMemberPicker) {
            GroupMemberPickerSheet(
                members = members,
                isLoading = isLoadingMembers,
                onDismiss = { showMemberPicker = false },
                onMemberSelected = { selectedMember = it; showMemberPicker = false }
            )
        }
    }
}

/** First 1000 members of the group; an error gives an empty list. */
private fun loadGroupMembers(groupID: String, onLoaded: (List<OpenIMGroupMembersInfo>) -> Unit) {
    // Asks for the member list with the limits shown; the fetch failing and the parse both end in
    // onLoaded.
    OpenIMGroupManager.getGroupMemberList(groupID, 0, 0, 1000, object : OpenIMLoginCallback {
        // The raw result, which may be null, goes straight to the parser.
        override fun onSuccess(data: String?) = onLoaded(OpenIMGroupParser.parseGroupMemberList(data))
        override fun onError(code: Int, error: String) = onLoaded(emptyList())
    })
}

@Composable
private fun TipHeader(selectedMember: OpenIMGroupMembersInfo?, isLoadingMembers: Boolean, onSelectClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(SettingsTheme.Base.cardBackground).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // Pops the app-wide navigator rather than the screen's local one.
            IconButton(onClick = { AppNavigator.pop() }) {
                Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
            }
            Text("打赏设置", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        // The whole row is clickable and opens the picker even while members are still loading.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { onSelectClick() }.padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no member selected, the model is an empty string, so only the circular
            // background shows.
            AsyncImage(model = selectedMember?.faceURL.orEmpty(), contentDescription = null,
                modifier = Modifier.size(44.dp).clip(CircleShape).background(SettingsTheme.Base.pageBackground))
            Spacer(Modifier.width(12.dp))
            Text(
                "收款人：" + (selectedMember?.nickname ?: if (isLoadingMembers) "加载群成员中…" else "请选择"),
                color = SettingsTheme.Text.primary, fontSize = 16.sp, modifier = Modifier.weight(1f),
            )
            Text("选择", color = SettingsTheme.Text.tertiary, fontSize = 13.sp)
        }
    }
}

@Composable
private fun TipFormCard(minAmountText: String, onMinAmountChange: (String) -> Unit) {
    // A controlled field: the text changes only when onMinAmountChange accepts the new value.
    OutlinedTextField(
        value = minAmountText,
        onValueChange = onMinAmountChange,
        label = { Text("最低打赏金额（元）") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    )
}

@Composable
private fun TipSaveButton(canSave: Boolean, isSaving: Boolean, onSaveClick: () -> Unit) {
    Button(
        onClick = onSaveClick,
        enabled = canSave,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = SettingsTheme.Button.activeBackground),
    ) {
        // The spinner takes the place of the label until the save finishes.
        if (isSaving) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        else Text("保存", fontSize = 16.sp)
    }
}
