package com.example.paopao.features.group.members

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MicOff
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PersonRemove
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.features.contacts.widgets.ContactsIndexBar
import com.example.paopao.features.contacts.widgets.ContactsSectionHeader
import kotlinx.coroutines.launch

/**
 * currentMemberType is compared lowercased against master, owner, admin and manager, and defaults
 * to "member". canViewBusinessCard is passed unchanged to each card screen.
 */
class AllMembersScreen(
    private val groupId: String,
    private val currentMemberType: String = "member",
    private val canViewBusinessCard: String = "Y",
) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The screen model is created once for this screen, so groupId and the viewer's role stay
        // fixed for its lifetime.
        val screenModel = rememberScreenModel { AllMembersScreenModel(groupId, currentMemberType) }

        val members by screenModel.members.collectAsState()
        val searchQuery by screenModel.searchQuery.collectAsState()
        val isLoading by screenModel.isLoading.collectAsState()
        val isOperating by screenModel.isOperating.collectAsState()

        // ── 菜单 / 弹窗状态 ──
        var menuUserId by remember { mutableStateOf<String?>(null) }
        var kickTarget by remember { mutableStateOf<AllMemberItemUI?>(null) }
        var setAdminTarget by remember { mutableStateOf<AllMemberItemUI?>(null) }
        var removeAdminTarget by remember { mutableStateOf<AllMemberItemUI?>(null) }
        var muteTarget by remember { mutableStateOf<AllMemberItemUI?>(null) }

        // ── 搜索过滤 ──
        val filteredMembers = remember(members, searchQuery) {
            // A blank query, including pure whitespace, shows every member.
            if (searchQuery.isBlank()) members
            else {
                // The query is trimmed and lowercased, then matched as a substring of the
                // lowercased nickname or userId.
                val q = searchQuery.trim().lowercase()
                members.filter {
                    it.nickname.lowercase().contains(q) || it.userId.lowercase().contains(q)
                }
            }
        }

        // ── 索引 ──
        val sections = remember(filteredMembers) {
            // Letters sort with "#" last and the rest in natural string order, since false sorts
            // before true.
            if (searchQuery.isNotBlank()) emptyList()
            else filteredMembers.groupBy { it.section }.keys
                .sortedWith(compareBy<String> { it == "#" }.thenBy { it })
        }

        // ── 管理员行（群主 + 管理员）──
        val adminRows = remember(filteredMembers) {
            // Role strings are compared lowercased, so "Owner" and "owner" both count. The A block
            // is only drawn when the query is blank.
            filteredMembers.filter { it.memberType.lowercase() in listOf("master", "owner", "manager", "admin") }
        }

        // ── 普通成员（按分组）──
        val normalBySection = remember(filteredMembers) {
            // Only the types "" and "member" are placed under letters. A row with any other type
            // that is not an admin type is left out of browse mode but still appears in search.
            if (searchQuery.isNotBlank()) emptyMap()
            else filteredMembers.filter { it.memberType.lowercase() in listOf("", "member") }
                .groupBy { it.section }
        }

        val normalSections = remember(normalBySection) {
            // "#" goes last, the same as above.
            normalBySection.keys.sortedWith(compareBy<String> { it == "#" }.thenBy { it })
        }

        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()

        // 分组字母 -> 列表中分组标题的位置（顶部留白占 1 项，管理员区占标题 + 行数）
        val letterIndexMap = remember(adminRows, normalSections, normalBySection) {
            val map = mutableMapOf<String, Int>()
            // The top spacer is item 0, so the first header is at 1. An admin block adds its
            // header plus its rows, so with 3 admins the first letter header sits at 1 + 3 + 1 =
            // 5. Each section then adds 1 header plus its rows. This must match the item order in
            // the LazyColumn below.
            var index = if (adminRows.isNotEmpty()) 1 + adminRows.size + 1 else 1
            normalSections.forEach { section ->
                map[section] = index
                index += 1 + (normalBySection[section]?.size ?: 0)
            }
            map
        }

        // ── 成员行内容 ──
        @Composable
        fun MemberItemContent(member: AllMemberItemUI) {
            Box {
                AllMemberItem(
                    member = member,
                    currentMemberType = currentMemberType,
                    onClick = {
                        if (member.userId != USER_PREMIUM_UID) {
                            navigator.push(
                                MemberCardScreen(
                                    userId = member.userId,
                                    nickname = member.nickname,
                                    avatarUrl = member.avatarUrl,
                                    memberType = member.memberType,
                                    canViewBusiness = canViewBusinessCard,
                                    groupId = groupId,
                                    title = member.title,
                                )
                            )
                        }
                    },
                    onLongClick = {
                        if (member.userId == USER_PREMIUM_UID) return@AllMemberItem
                        menuUserId = member.userId
                    },
                )

                val currentTypeLc = currentMemberType.lowercase()
                val isCurrentMaster = currentTypeLc in listOf("master", "owner")
                val isCurrentAdmin = currentTypeLc in listOf("admin", "manager")
                val targetTypeLc = member.memberType.lowercase()
                // The premium row and the viewer's own row are never manageable. A master or owner
                // may manage anyone else, but an admin or manager only rows whose type is not
                // master, owner, admin or manager.
                val isManageable = member.userId != USER_PREMIUM_UID &&
                        member.userId != USER_ME_UID &&
                        (isCurrentMaster || (isCurrentAdmin && targetTypeLc !in listOf("master", "owner", "admin", "manager")))
                if (isManageable) {
                    IconButton(
                        onClick = { menuUserId = member.userId },
                        modifier = Modifier.align(Alignment.CenterEnd).size(32.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.MoreVert,
                            contentDescription = "操作",
                            tint = AccentPurple,
                            modifier = Modifier.size(20.dp),
                        )
                    }
                }

                // Each row owns a menu, but only the row whose userId equals menuUserId is
                // expanded, so at most one menu is open at a time.
                DropdownMenu(
                    expanded = menuUserId == member.userId,
                    onDismissRequest = { menuUserId = null },
                ) {
                    val targetType = member.memberType.lowercase()

                    DropdownMenuItem(
                        text = { Text("查看名片") },
                        onClick = {
                            menuUserId = null
                            if (member.userId != USER_PREMIUM_UID) {
                                navigator.push(
                                    MemberCardScreen(
                                        userId = member.userId,
                                        nickname = member.nickname,
                                        avatarUrl = member.avatarUrl,
                                        memberType = member.memberType,
                                        canViewBusiness = canViewBusinessCard,
                                        groupId = groupId,
                                        title = member.title,
                                    )
                                )
                            }
                        },
                        leadingIcon = { Icon(Icons.Outlined.Person, null, tint = AccentBlue, modifier = Modifier.size(18.dp)) },
                    )

                    // Long press opens this menu on any row except the premium one, whatever the
                    // viewer's role, so each action below checks the viewer's role again here.
                    if (isCurrentMaster || isCurrentAdmin) {
                        DropdownMenuItem(
                            text = { Text("禁言此人") },
                            onClick = { menuUserId = null; muteTarget = member },
                            leadingIcon = { Icon(Icons.Outlined.MicOff, null, tint = AccentOrange, modifier = Modifier.size(18.dp)) },
                        )
                    }

                    if (isCurrentMaster) {
                        // The admin toggle depends on the exact lowercased type. A "member" row
                        // gets "set admin", an admin or manager row gets "remove admin", and a
                        // master, owner, empty or other type gets neither.
                        when (targetType) {
                            "member" -> DropdownMenuItem(
                                text = { Text("设为管理员") },
                                onClick = { menuUserId = null; setAdminTarget = member },
                                leadingIcon = { Icon(Icons.Outlined.Shield, null, tint = AccentGreen, modifier = Modifier.size(18.dp)) },
                            )
                            "admin", "manager" -> DropdownMenuItem(
                                text = { Text("取消管理员") },
                                onClick = { menuUserId = null; removeAdminTarget = member },
                                leadingIcon = { Icon(Icons.Outlined.Shield, null, tint = AccentOrange, modifier = Modifier.size(18.dp)) },
                            )
                            else -> {}
                        }
                        DropdownMenuItem(
                            text = { Text("移出群聊") },
                            onClick = { menuUserId = null; kickTarget = member },
                            leadingIcon = { Icon(Icons.Outlined.PersonRemove, null, tint = AccentRed, modifier = Modifier.size(18.dp)) },
                        )
                    } else if (isCurrentAdmin && targetType !in listOf("master", "owner", "admin", "manager")) {
                        DropdownMenuItem(
                            text = { Text("移出群聊") },
                            onClick = { menuUserId = null; kickTarget = member },
                            leadingIcon = { Icon(Icons.Outlined.PersonRemove, null, tint = AccentRed, modifier = Modifier.size(18.dp)) },
                        )
                    }
                }
            }
        }

        // ── 主布局 ──
        Box(modifier = Modifier.fillMaxSize().background(
            Brush.verticalGradient(listOf(BgGradientStart, BgGradientMid, BgGradientEnd), startY = 0f, endY = 800f)
        )) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                // The count in the top bar is the full member list, not the filtered one.
                MembersTopBar(title = "群成员", totalCount = members.size, onBack = { navigator.pop() })
                MembersSearchBar(query = searchQuery, onQueryChange = { screenModel.updateQuery(it) })

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    when {
                        // The spinner only replaces an empty list. A reload with members already
                        // present keeps the list on screen.
                        isLoading && members.isEmpty() -> {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(color = AccentPurple, strokeWidth = 3.dp)
                            }
                        }
                        // The "no match" text only shows while searching. With a blank query and
                        // no members, the list still renders with only its spacers.
                        filteredMembers.isEmpty() && searchQuery.isNotBlank() -> {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Text(text = "没有匹配 \"$searchQuery\" 的成员", color = TextTertiary, fontSize = 13.sp)
                            }
                        }
                        else -> {
                            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                                // This spacer is index 0 and is counted in letterIndexMap.
                                item(key = "__top_pad__") { Spacer(modifier = Modifier.height(8.dp)) }

                                // Search mode drops all headers and lists every match in filter
                                // order, admins included.
                                if (searchQuery.isBlank()) {
                                    // ── A 区：管理员列表（群主 + 管理员）──
                                    if (adminRows.isNotEmpty()) {
                                        item(key = "sec_admin") {
                                            Text("管理员", color = TextTertiary, fontSize = 13.sp, fontWeight = FontWeight.Medium,
                                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                                        }
                                        // Distinct key prefixes keep LazyColumn keys unique across
                                        // the admin, letter and search blocks.
                                        items(adminRows, key = { "oa_${it.userId}" }) { member ->
                                            MemberItemContent(member = member)
                                        }
                                    }

                                    // ── B 区：普通成员带索引 ──
                                    normalSections.forEach { section ->
                                        val sectionItems = normalBySection[section] ?: emptyList()
                                        item(key = "sec_$section") { ContactsSectionHeader(section) }
                                        items(sectionItems, key = { "n_${it.userId}" }) { member ->
                                            MemberItemContent(member = member)
                                        }
                                    }
                                } else {
                                    // 搜索模式：所有匹配结果直接平铺列表（含管理员）
                                    items(filteredMembers, key = { "s_${it.userId}" }) { member ->
                                        MemberItemContent(member = member)
                                    }
                                }

                                item(key = "__bottom_pad__") { Spacer(modifier = Modifier.height(72.dp)) }
                            }
                        }
                    }

                    // The index bar is hidden while searching, because letterIndexMap only
                    // describes the browse layout.
                    if (searchQuery.isBlank() && normalSections.isNotEmpty()) {
                        ContactsIndexBar(
                            sections = normalSections,
                            onLetterSelected = { letter ->
                                letterIndexMap[letter]?.let { targetIndex ->
                                    scope.launch { listState.animateScrollToItem(targetIndex) }
                                }
                            },
                            modifier = Modifier.align(Alignment.CenterEnd).padding(end = 4.dp),
                        )
                    }
                }
            }
        }

        // ── 对话框 ──
        kickTarget?.let { target ->
            ConfirmDialog(
                title = "移出成员",
                message = "确定要将 ${target.nickname} 移出群聊吗？",
                confirmText = "移出",
                confirmColor = AccentRed,
                onConfirm = { kickTarget = null; screenModel.kickMember(target.userId) },
                onDismiss = { kickTarget = null },
                isLoading = isOperating,
            )
        }
        // Each confirm clears its target before calling the screen model, so the dialog closes
        // straight away instead of staying up while isOperating is set.
        setAdminTarget?.let { target ->
            ConfirmDialog(
                title = "设置管理员",
                message = "确定要将 ${target.nickname} 设为管理员吗？",
                confirmText = "确定",
                confirmColor = AccentBlue,
                onConfirm = { setAdminTarget = null; screenModel.setAdmin(target.userId) },
                onDismiss = { setAdminTarget = null },
                isLoading = isOperating,
            )
        }
        removeAdminTarget?.let { target ->
            ConfirmDialog(
                title = "取消管理员",
                message = "确定要取消 ${target.nickname} 的管理员身份吗？",
                confirmText = "取消管理员",
                confirmColor = AccentBlue,
                onConfirm = { removeAdminTarget = null; screenModel.cancelAdmin(target.userId) },
                onDismiss = { removeAdminTarget = null },
                isLoading = isOperating,
            )
        }
        // The mute dialog takes no loading flag. The chosen duration in milliseconds is passed
        // straight to muteMember.
        muteTarget?.let { target ->
            MuteDurationDialog(
                nickname = target.nickname,
                onConfirm = { durationMs -> muteTarget = null; screenModel.muteMember(target.userId, durationMs) },
                onDismiss = { muteTarget = null },
            )
        }
    }
}
