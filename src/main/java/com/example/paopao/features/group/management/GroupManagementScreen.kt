/*
 * Builds the group management page as a Voyager screen. Content collects chatGroup and
 * avatarUploading from GroupManagementScreenModel, works out role flags from the member type
 * string, and draws cards of rows. Switches map "Y"/"N" string flags to booleans and send each
 * change to a matching screen-model edit method, while arrow rows push sub-screens or open
 * dialogs. Local remembered flags decide which dialog is drawn after the scrolling column: the
 * text editor, the disband confirm, the delay picker or the avatar picker. Group info is reloaded
 * on first entry and whenever the navigator stack shrinks, and the reward setting is preloaded
 * into RewardSettingCache for the reward row.
 */
package com.example.paopao.features.group.management

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import com.example.paopao.api.WalletApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.core.util.PlatformClipboard
import com.example.paopao.features.chat.widgets.picker.IosStyleImagePickerSheet
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.group.MemberAction
import com.example.paopao.features.group.MultiMemberActionScreen
import com.example.paopao.features.group.SelectFriendsScreen
import com.example.paopao.features.group.SelectGroupMembersScreen
import com.example.paopao.features.group.members.AllMembersScreen
import com.example.paopao.features.group.widgets.SettingsArrowRow
import com.example.paopao.features.group.widgets.SettingsCard
import com.example.paopao.features.group.widgets.SettingsDivider
import com.example.paopao.features.group.widgets.SettingsSwitchRow
import com.example.paopao.features.group.widgets.GroupSettingsTopBar
import com.example.paopao.features.profile.settings.GroupMemberLogsScreen
import com.example.paopao.features.profile.settings.GroupUnclaimedRedPacketScreen
import com.example.paopao.features.tips.RewardSettingCache
import com.example.paopao.features.tips.TipSettingsScreen
import com.example.paopao.features.webview.WebViewScreen
import kotlinx.coroutines.launch

// 红包设置卡片中是否显示打赏入口（仍需群主身份）
private const val SHOW_REWARD_SETTINGS = true

// 多媒体设置卡片中是否显示二维码开关
private const val SHOW_QR_CODE_SWITCH = true

/**
 * 群管理页面
 */
class GroupManagementScreen(private val groupId: String) : Screen {

    /**
     * Draws the settings page and wires each row to the screen model or to navigation. Every value
     * shown is read from the collected group, so each new emission recomposes the page with fresh
     * flags.
     */
    @Composable
    override fun Content() {
        // currentOrThrow throws when no Voyager navigator is provided above this screen, so the
        // screen only works inside a Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel builds the model once for this screen, keyed by the groupId the
        // screen was created with, and keeps it across recompositions.
        val screenModel = rememberScreenModel { GroupManagementScreenModel(groupId) }
        // Every row below reads this snapshot, so switch states follow the model's flow and not
        // local state.
        val group by screenModel.chatGroup.collectAsState()
        val avatarUploading by screenModel.avatarUploading.collectAsState()
        val scrollState = rememberScrollState()
        // derivedStateOf reports a change only when the scroll offset (in pixels) crosses 60, not
        // on every scrolled pixel, so the top bar is recomposed only at the threshold.
        val isScrolled by remember { derivedStateOf { scrollState.value > 60 } }

        LaunchedEffect(isScrolled) {
        }

        // Only "master" counts as group owner. It gates the name and notice edits, the admin-only
        // rows, the reward rows and the disband button.
        val isMaster = group.memberType == "master"
        // "manager" and "admin" both rank with the owner here. For example, memberType "manager"
        // gives isMaster false and canManage true.
        val canManage = group.memberType == "master" || group.memberType == "manager" || group.memberType == "admin"

        // Read by the image picker sheet at the end of Content, and cleared by every one of its
        // callbacks.
        var showAvatarPicker by remember { mutableStateOf(false) }
        // Used only by the avatar click handler.
        val scope = rememberCoroutineScope()

        // Keyed on Unit, so the load runs once each time the screen enters composition.
        LaunchedEffect(Unit) {
            // Fetches fresh group data, which then arrives through chatGroup.
            screenModel.refreshInfo()
        }
        // 解散成功后关闭本页
        LaunchedEffect(Unit) { GroupManagementScreen_collectFinish(screenModel, navigator) }

        // 预加载打赏设置，失败时忽略
        LaunchedEffect(groupId) {
            // A null result leaves the cache as it was, so the reward row falls back to its prompt
            // text.
            try {
                // The result is only cached here. The reward subtitle reads it back from
                // RewardSettingCache while composing.
                val data = WalletApi.getRewardSetting(groupId, false)
                if (data != null) {
                    RewardSettingCache.put(groupId, data)
                }
            } catch (e: Exception) {
            }
        }

        // 从子页面返回时刷新群信息
        var lastStackSize by remember { mutableIntStateOf(navigator.items.size) }
        // Keyed on the stack size, so it reruns after each push or pop. Example: the stack is 2, a
        // child push makes it 3 with no refresh and lastStackSize becomes 3, then popping back to
        // 2 is below 3 and triggers refreshInfo.
        LaunchedEffect(navigator.items.size) {
            val currentSize = navigator.items.size
            if (currentSize < lastStackSize) {
                screenModel.refreshInfo()
            }
            // Record the size after every change so only a decrease since the last run counts as a
            // return.
            lastStackSize = currentSize
        }

        // When non-null, TextEditDialog is shown for it. Its key later picks which model edit to
        // call.
        var editField by remember { mutableStateOf<EditField?>(null) }
        // Shows the disband confirm dialog. Only the owner's disband button sets it.
        var showDismissConfirm by remember { mutableStateOf(false) }
        // Set both by turning the delay switch on and by tapping the delay time row.
        // pendingEnableDelay tells these two cases apart.
        var showDelayPicker by remember { mutableStateOf(false) }
        // 开启延迟到账时先选择延迟时间，确认后再开启
        var pendingEnableDelay by remember { mutableStateOf(false) }

        // The column and the top bar share this Box. The bar comes later, so it is drawn over the
        // scrolling content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF9FAFB))
                .systemBarsPadding()
        ) {
            // The scroll offset from this column drives isScrolled.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 15.dp)
            ) {
                // Blank space at the top, since the top bar is drawn over the column in the same
                // Box.
                Spacer(Modifier.height(60.dp))
                Spacer(Modifier.height(10.dp))

                // Header card with the avatar, name, group ID and copy button, then the name, role
                // and capacity rows.
                SettingsCard {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 15.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(50.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFE5E7EB))
                                .clickable {
                                    // Checks the role first and the upload second, so a
                                    // non-manager sees the permission message even while an upload
                                    // is running.
                                    if (!canManage) {
                                        AppToast.show("仅群主/管理员可修改群头像")
                                    } else if (avatarUploading) {
                                        AppToast.show("头像上传中...")
                                    } else {
                                        // Only flips the picker flag. The sheet at the end of
                                        // Content reacts to it.
                                        scope.launch {
                                            showAvatarPicker = true
                                        }
                                    }
                                }
                        ) {
                            // Shows the group portrait, cropped to the circle.
                            AsyncImage(
                                model = group.portrait,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(50.dp)
                                    .clip(CircleShape),
                                contentScale = ContentScale.Crop
                            )
                            // While an upload runs, a half-transparent overlay with a spinner
                            // covers the avatar, and clicks show the uploading message.
                            if (avatarUploading) {
                                Box(
                                    modifier = Modifier
                                        .size(50.dp)
                                        .clip(CircleShape)
                                        .background(Color(0x80000000)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(22.dp),
                                        color = Color.White,
                                        strokeWidth = 2.dp
                                    )
                                }
                            }
                        }
                        Spacer(Modifier.width(15.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = group.groupName,
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Spacer(Modifier.height(4.dp))
                            // Falls back to groupId when groupNo is empty. For example, groupNo ""
                            // and groupId "g1" shows "群 ID: g1".
                            Text(
                                text = "群 ID: ${group.groupNo.ifEmpty { group.groupId }}",
                                color = Color(0xFF9CA3AF),
                                fontSize = 12.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        Spacer(Modifier.width(8.dp))
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xFFF3F4F6))
                                .clickable {
                                    // ifBlank also treats a whitespace-only groupNo as absent, so
                                    // groupId is copied in that case.
                                    val idToCopy = group.groupNo.ifBlank { null } ?: group.groupId
                                    // When both IDs are blank, nothing is copied and no toast is
                                    // shown.
                                    if (idToCopy.isNotBlank()) {
                                        PlatformClipboard.copy(idToCopy)
                                        AppToast.show("已复制群 ID: $idToCopy")
                                    }
                                }
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            Text(
                                text = "复制",
                                color = Color(0xFF6B7280),
                                fontSize = 12.sp
                            )
                        }
                    }

                    // "admin" and "manager" share one label. Any other value, including an empty
                    // one, is shown as an ordinary member.
                    val memberTypeLabel = when (group.memberType) {
                        "master" -> "群主"
                        "admin", "manager" -> "管理员"
                        else -> "普通成员"
                    }

                    // Anyone can tap, but only the owner gets the editor. Others see a toast.
                    SettingsArrowRow(
                        title = "群名称",
                        value = group.groupName,
                        valueColor = Color.Black,
                        onClick = {
                            if (isMaster) {
                                // Limits the group name to 20 characters. On confirm, the key
                                // "groupName" routes to editGroupName.
                                editField = EditField("groupName", "修改群名称", group.groupName, 20)
                            } else {
                                AppToast.show("仅群主可操作")
                            }
                        }
                    )
                    SettingsDivider()
                    // Read-only row: no click handler and no arrow.
                    SettingsArrowRow(
                        title = "成员类别",
                        value = memberTypeLabel,
                        valueColor = Color.Black,
                        onClick = null,
                        showArrow = false
                    )
                    SettingsDivider()
                    // An empty memberTotal shows as 1000. For example, memberSize 12 and
                    // memberTotal "" gives "12/1000".
                    SettingsArrowRow(
                        title = "群聊扩容",
                        value = "${group.memberSize}/${group.memberTotal.ifEmpty { "1000" }}",
                        valueColor = Color(0xFF3B82F6),
                        onClick = {
                            val token = AccountManager.getCurrentToken()
                            val url = "${AppConfig.Api.baseUrl}/h5/group-expansion?groupId=$groupId&token=$token"
                            navigator.push(WebViewScreen(url, title = "群聊扩容"))
                        }
                    )
                }

                Spacer(Modifier.height(20.dp))

                // Two buttons of equal width, each weighted 1f, with 10dp between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFFEEF2FF))
                            .clickable {
                                // Passes the viewer's memberType and the group's
                                // canViewBusinessCard flag to the member list.
                                navigator.push(
                                    AllMembersScreen(groupId, group.memberType, group.canViewBusinessCard)
                                )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "群成员",
                            color = Color(0xFF4F46E5),
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFFFEF2F2))
                            .clickable {
                                // Open to every role.
                                navigator.push(GroupUnclaimedRedPacketScreen(groupId))
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "未领红包",
                            color = Color(0xFFEF4444),
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }

                Spacer(Modifier.height(20.dp))

                SettingsCard {
                    // The subtitle falls back to the edit prompt when the notice is empty.
                    SettingsArrowRow(
                        title = "群公告",
                        subtitle = group.notice.ifEmpty { "请编辑群公告" },
                        onClick = {
                            if (isMaster) {
                                // The notice allows up to 500 characters. The extra false argument
                                // is read by the dialog as singleLine, so the field can wrap.
                                editField = EditField("notice", "修改群公告", group.notice, 500, false)
                            } else {
                                AppToast.show("仅群主可操作")
                            }
                        }
                    )
                    SettingsDivider()
                    // On when noticeTop is "Y". The lambda gets the new switch state and hands it
                    // to the model.
                    SettingsSwitchRow(
                        "公告置顶",
                        group.noticeTop == "Y",
                        { screenModel.editNoticeTop(it) },
                        "将群公告置顶在聊天页面"
                    )
                }

                Spacer(Modifier.height(20.dp))

                SettingsCard {
                    // Owner-only rows. Each ends with a divider so the next row below stays
                    // separated.
                    if (isMaster) {
                        // Opens the multi-select screen in SET_ADMIN mode.
                        SettingsArrowRow(
                            title = "设置管理员",
                            subtitle = "协助群主管理群聊",
                            onClick = {
                                navigator.push(
                                    MultiMemberActionScreen(groupId, MemberAction.SET_ADMIN, group.memberType)
                                )
                            }
                        )
                        SettingsDivider()
                        // Shows maxMembers as the current limit. Tapping opens the same expansion
                        // web page as the capacity row in the header card.
                        SettingsArrowRow(
                            title = "扩展群聊",
                            subtitle = "当前上限 ${group.maxMembers}人",
                            onClick = {
                                val token = AccountManager.getCurrentToken()
                                val url = "${AppConfig.Api.baseUrl}/h5/group-expansion?groupId=$groupId&token=$token"
                                navigator.push(WebViewScreen(url, title = "扩展群聊"))
                            }
                        )
                        SettingsDivider()
                        SettingsArrowRow(
                            title = "群成员日志",
                            subtitle = "查看群成员进出记录",
                            onClick = { navigator.push(GroupMemberLogsScreen(groupId)) }
                        )
                        SettingsDivider()
                        // Opens single-member selection in TRANSFER_OWNER mode.
                        SettingsArrowRow(
                            title = "转让群主",
                            subtitle = "将群主身份转让给其他成员",
                            onClick = {
                                navigator.push(
                                    SelectGroupMembersScreen(groupId, MemberAction.TRANSFER_OWNER, group.memberType)
                                )
                            }
                        )
                        SettingsDivider()
                    }
                    // Mute is shown to the owner and to managers.
                    if (canManage) {
                        SettingsArrowRow(
                            title = "成员禁言",
                            subtitle = "选择成员并设置禁言时长",
                            onClick = {
                                navigator.push(
                                    MultiMemberActionScreen(groupId, MemberAction.MUTE, group.memberType)
                                )
                            }
                        )
                        SettingsDivider()
                    }
                    // 开启进群审核后，仅群主/管理员可邀请
                    if (canManage || group.configAudit != "Y") {
                        SettingsArrowRow(
                            title = "邀请加群",
                            subtitle = "邀请好友加入群聊",
                            onClick = { navigator.push(SelectFriendsScreen(groupId)) }
                        )
                        SettingsDivider()
                    }
                    // Shown to every role. The selection screen receives memberType along with the
                    // KICK action.
                    SettingsArrowRow(
                        title = "移出成员",
                        subtitle = "将成员移出本群",
                        onClick = {
                            navigator.push(
                                SelectGroupMembersScreen(groupId, MemberAction.KICK, group.memberType)
                            )
                        }
                    )
                    SettingsDivider()
                    // Also shown to every role, in EDIT_NICKNAME mode.
                    SettingsArrowRow(
                        title = "管理群昵称",
                        subtitle = "修改成员在群内的昵称",
                        onClick = {
                            navigator.push(
                                SelectGroupMembersScreen(groupId, MemberAction.EDIT_NICKNAME, group.memberType)
                            )
                        }
                    )
                }

                Spacer(Modifier.height(20.dp))

                SettingsCard {
                    // Join-path switches. Each is on when its privacy flag is "Y".
                    SettingsSwitchRow(
                        "扫码进群",
                        group.privacyScan == "Y",
                        { screenModel.editPrivacyScan(it) },
                        "允许通过扫描群二维码进群"
                    )
                    SettingsDivider()
                    SettingsSwitchRow(
                        "群号搜索进群",
                        group.privacyNo == "Y",
                        { screenModel.editPrivacyNo(it) },
                        "允许通过搜索群号进群"
                    )
                    SettingsDivider()
                    SettingsSwitchRow(
                        "群名称搜索进群",
                        group.privacyName == "Y",
                        { screenModel.editPrivacyName(it) },
                        "允许通过搜索群名称进群"
                    )
                }

                Spacer(Modifier.height(20.dp))

                SettingsCard {
                    // While this is "Y", the invite row above is hidden for ordinary members.
                    SettingsSwitchRow(
                        "进群审核",
                        group.configAudit == "Y",
                        { screenModel.editConfigAudit(it) },
                        "开启后进群需管理员审核"
                    )
                    SettingsDivider()
                    // Inverted flag: the switch is on when configSpeak is "N", and
                    // editConfigSpeakForbidden gets true when the owner turns it on.
                    SettingsSwitchRow(
                        "全员禁言",
                        group.configSpeak == "N",
                        { screenModel.editConfigSpeakForbidden(it) },
                        "只允许群主和管理员发言"
                    )
                    SettingsDivider()
                    SettingsSwitchRow(
                        "允许修改群昵称",
                        group.configNickname == "Y",
                        { screenModel.editConfigNickname(it) },
                        "群成员可以修改自己的群昵称"
                    )
                    SettingsDivider()
                    // On when configInvite is "Y", and the new state goes to editConfigInvite.
                    SettingsSwitchRow(
                        "允许群成员邀请加群",
                        group.configInvite == "Y",
                        { screenModel.editConfigInvite(it) },
                        "开启后群成员可邀请好友进群"
                    )
                    SettingsDivider()
                    // Also inverted: protection counts as on when canViewBusinessCard is "N".
                    SettingsSwitchRow(
                        "群成员保护",
                        group.canViewBusinessCard == "N",
                        { screenModel.editMemberProtect(it) },
                        "群成员非好友不能互加好友"
                    )
                }

                Spacer(Modifier.height(20.dp))

                SettingsCard {
                    // On when configPacket is "Y".
                    SettingsSwitchRow(
                        "允许发红包",
                        group.configPacket == "Y",
                        { screenModel.editConfigPacket(it) },
                        "群成员可以在群内发送红包"
                    )
                    SettingsDivider()
                    SettingsSwitchRow(
                        "允许领红包",
                        group.configReceive == "Y",
                        { screenModel.editConfigReceive(it) },
                        "群成员可以在群内领取红包"
                    )
                    SettingsDivider()
                    SettingsArrowRow(
                        title = "禁抢白名单",
                        subtitle = "设置禁止抢红包的成员名单",
                        onClick = { AppToast.show("禁抢白名单暂未实现") }
                    )
                    SettingsDivider()
                    SettingsSwitchRow(
                        "显示红包金额",
                        group.configAmount == "Y",
                        { screenModel.editConfigAmount(it) },
                        "在聊天页面显示红包具体金额"
                    )
                    SettingsDivider()
                    // Turning the switch on does not call the model. It marks a pending enable and
                    // opens the picker, so the switch stays off until a duration is chosen.
                    // Turning it off disables the delay at once.
                    SettingsSwitchRow(
                        "群红包延迟到账",
                        group.configPacketDelay == "Y",
                        { enabled ->
                            if (enabled) {
                                pendingEnableDelay = true
                                showDelayPicker = true
                            } else {
                                screenModel.disableConfigPacketDelay()
                            }
                        },
                        "开启后，领取红包需延迟到账"
                    )
                    // The delay row exists only while the delay is on. An unparseable minutes
                    // value shows as 120, which is "2小时".
                    if (group.configPacketDelay == "Y") {
                        SettingsDivider()
                        // Tapping here opens the picker with no pending enable, so a choice only
                        // changes the minutes.
                        SettingsArrowRow(
                            title = "延迟时间",
                            subtitle = formatDelayMinutes(group.configPacketDelayMinutes.toIntOrNull() ?: 120),
                            onClick = { showDelayPicker = true }
                        )
                    }
                    // Needs both the owner role and the compile-time flag.
                    if (isMaster && SHOW_REWARD_SETTINGS) {
                        SettingsDivider()
                        SettingsSwitchRow(
                            "开启打赏",
                            group.configReward == "Y",
                            { screenModel.editConfigReward(it) },
                            "允许群成员打赏"
                        )
                        SettingsDivider()
                        // Filled by the preload effect, and possibly by the tip settings screen.
                        val rewardSetting = RewardSettingCache.get(groupId)
                        // With a cached setting, shows the receiver and the minimum amount.
                        // Without one, shows a prompt.
                        val rewardSubtitle = if (rewardSetting != null) {
                            val receiverName = rewardSetting.receiverNickname.ifBlank { "未命名" }
                            // 金额以分为单位
                            val minAmount = rewardSetting.minRewardAmount.toLong()
                            // Splits fen into yuan and fen. For example, 1505 gives 15 and 5, then
                            // "15.05". 200 gives "2". 150 gives "1.50".
                            val yuan = minAmount / 100
                            val cents = minAmount % 100
                            // A whole-yuan amount drops the decimals. Otherwise cents below 10 get
                            // a leading zero, so the result always has two decimal digits.
                            val amountText = if (cents == 0L) {
                                yuan.toString()
                            } else {
                                "$yuan.${if (cents < 10L) "0$cents" else cents.toString()}"
                            }
                            "接收人：$receiverName，最低 ¥$amountText"
                        } else {
                            "选择接收人与最低金额"
                        }
                        // Opens TipSettingsScreen for this group. After returning, the shrinking
                        // stack triggers a refresh.
                        SettingsArrowRow(
                            title = "打赏设置",
                            subtitle = rewardSubtitle,
                            onClick = { navigator.push(TipSettingsScreen(groupId)) }
                        )
                    }
                }

                Spacer(Modifier.height(20.dp))

                SettingsCard {
                    // On when configMedia is "Y".
                    SettingsSwitchRow(
                        "允许发送多媒体",
                        group.configMedia == "Y",
                        { screenModel.editConfigMedia(it) },
                        "允许发送图片、视频、文件等"
                    )
                    // The callback only shows a toast and sends nothing to the model, so the
                    // switch keeps showing configScan.
                    if (SHOW_QR_CODE_SWITCH) {
                        SettingsDivider()
                        SettingsSwitchRow(
                            "允许发送二维码",
                            group.configScan == "Y",
                            { AppToast.show("二维码开关暂不支持") },
                            "允许在群内发送二维码图片"
                        )
                    }
                    SettingsDivider()
                    // On when configTitle is "Y".
                    SettingsSwitchRow(
                        "显示群成员头衔",
                        group.configTitle == "Y",
                        { screenModel.editConfigTitle(it) },
                        "在聊天页面显示群成员头衔"
                    )
                }

                Spacer(Modifier.height(20.dp))

                // Only the owner gets the disband button and the extra bottom space.
                if (isMaster) {
                    // A tap only raises the confirm flag. Disbanding happens in the dialog's
                    // confirm.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .clickable { showDismissConfirm = true },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "解散群聊",
                            color = Color.Red,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Spacer(Modifier.height(40.dp))
                }
            }

            // Drawn last in the Box so it sits above the content. It switches look on isScrolled,
            // and back pops this screen.
            GroupSettingsTopBar(isScrolled, "群管理") { navigator.pop() }
        }

        // The dialog is shown while editField is set. Confirm clears it before sending the new
        // value.
        editField?.let { field ->
            TextEditDialog(
                field,
                { editField = null },
                { newValue ->
                    editField = null
                    // Routes by key. A key other than these two closes the dialog without saving.
                    when (field.key) {
                        "groupName" -> screenModel.editGroupName(newValue)
                        "notice" -> screenModel.editNotice(newValue)
                    }
                }
            )
        }

        // Confirm closes the dialog and then calls dismissGroup. Leaving the page after a
        // successful disband is handled by the finish collector.
        if (showDismissConfirm) {
            IosConfirmDialog(
                title = "解散群聊",
                message = "解散后该群的所有成员将被移出，确定继续？",
                confirmText = "确定",
                confirmColor = Color(0xFFE53935),
                onConfirm = {
                    showDismissConfirm = false
                    screenModel.dismissGroup()
                },
                onDismiss = { showDismissConfirm = false }
            )
        }

        // The dialog stays open until cancel or a choice, and both close it.
        if (showDelayPicker) {
            // Zero, negative or unparseable minutes fall back to 120, so one option is always
            // highlighted in those cases.
            val currentMinutes = group.configPacketDelayMinutes.toIntOrNull()?.takeIf { it > 0 } ?: 120
            DelayPickerDialog(
                currentMinutes,
                {
                    // Cancel also clears the pending enable. Otherwise a later tap on the delay
                    // row would enable the delay instead of editing the minutes.
                    showDelayPicker = false
                    pendingEnableDelay = false
                },
                { minutes ->
                    showDelayPicker = false
                    // A pending enable turns the feature on with the chosen minutes. Otherwise
                    // only the minutes change. Both send the value as a string.
                    if (pendingEnableDelay) {
                        screenModel.enableConfigPacketDelay(minutes.toString())
                        pendingEnableDelay = false
                    } else {
                        screenModel.editConfigPacketDelayMinutes(minutes.toString())
                    }
                }
            )
        }

        // Visibility comes from showAvatarPicker. The camera and video callbacks only close the
        // sheet and show a toast.
        IosStyleImagePickerSheet(
            showAvatarPicker,
            { showAvatarPicker = false },
            {
                showAvatarPicker = false
                AppToast.show("拍照功能开发中")
            },
            {
                showAvatarPicker = false
                AppToast.show("视频录制功能开发中")
            },
            { picked: List<PhotoItem> ->
                showAvatarPicker = false
                // An empty pick does nothing. Otherwise only the first item's id goes to
                // changeAvatar, which drives avatarUploading.
                picked.firstOrNull()?.let { screenModel.changeAvatar(it.id) }
            },
            "选择",
            1
        )
    }
}

/** 延迟到账分钟数的显示文字，例如 30 → "30分钟"，120 → "2小时"，90 → "1小时30分钟" */
private fun formatDelayMinutes(minutes: Int): String {
    // Integer division and remainder. For example, 1440 gives h 24 and m 0, so "24小时".
    val h = minutes / 60
    val m = minutes % 60
    return when {
        // A whole hour count of zero shows minutes only, so 0 gives "0分钟".
        h == 0 -> "${m}分钟"
        // Exact hours drop the minutes part.
        m == 0 -> "${h}小时"
        else -> "${h}小时${m}分钟"
    }
}

/** 修改群名称 / 群公告的输入弹窗，输入不超过 field.maxLen 个字 */
@Composable
private fun TextEditDialog(field: EditField, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Remembered per field. A new EditField resets the text to its initial value, while
    // recomposition with the same field keeps the typed text.
    var text by remember(field) { mutableStateOf(field.initial) }
    // An edit that would pass maxLen is rejected whole, so a long paste is dropped rather than
    // cut. Confirm sends the trimmed text, which may be empty, and the counter shows the untrimmed
    // length.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(field.title) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { if (it.length <= field.maxLen) text = it },
                singleLine = field.singleLine,
                keyboardOptions = KeyboardOptions(keyboardType = field.keyboardType),
                supportingText = { Text("${text.length}/${field.maxLen}") }
            )
        },
        confirmButton = { TextButton(onClick = { onConfirm(text.trim()) }) { Text("确定") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}

/** 红包延迟到账时长选择，当前值高亮 */
@Composable
private fun DelayPickerDialog(currentMinutes: Int, onDismiss: () -> Unit, onConfirm: (Int) -> Unit) {
    // The fixed choices are 30 minutes, 1, 2, 6 and 12 hours, and 1 day.
    val options = listOf(30, 60, 120, 360, 720, 1440)
    // No confirm button: tapping an option confirms it at once. Only cancel is shown.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("延迟时间") },
        text = {
            Column {
                // Highlighted only when currentMinutes matches an option exactly. For example, 45
                // highlights none.
                options.forEach { minutes ->
                    Text(
                        formatDelayMinutes(minutes),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onConfirm(minutes) }
                            .padding(vertical = 12.dp),
                        color = if (minutes == currentMinutes) Color(0xFF3B82F6) else Color(0xFF1A1A1A),
                        fontSize = 15.sp
                    )
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}
