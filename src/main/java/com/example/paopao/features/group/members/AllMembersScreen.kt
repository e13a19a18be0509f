/*
 * Shows a group's member list with search, a letter index and actions to manage members.
 * AllMembersScreen.Content reads members, the query and loading flags from AllMembersScreenModel.
 * It splits the list into an admin block and lettered sections of plain members, and maps each
 * letter to its LazyColumn position for the index bar. A tap opens the member's card through
 * ViewProfileAction, and a long press or the more button opens that row's menu, whose items depend
 * on the viewer's and the target's member types. A management item only stores a target; the
 * confirm or mute-duration dialog it opens is what calls the screen model.
 */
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
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.border
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import com.example.paopao.core.storage.AccountManager
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.contacts.widgets.ContactColors
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.SearchNormal1
import kotlin.math.roundToInt

// ===========================================================================
// 设计令牌
// ===========================================================================

private val AccentRed = Color(0xFFEF4444)
private val AccentOrange = Color(0xFFF59E0B)
private val AccentBlue = Color(0xFF3B82F6)
private val AccentCyan = Color(0xFF4DD9D9)
private val AccentPurple = Color(0xFF8B5CF6)
private val SurfaceWhite = Color(0xFFFFFFFF)
private val TextPrimary = Color(0xFF1A1A2E)
private val TextSecondary = Color(0xFF6B7280)
private val TextTertiary = Color(0xFF9CA3AF)
private val TopBarShadow = Color(0x08000000)
private val BgGradientStart = Color(0xFFFCFAFF)
private val BgGradientMid = Color(0xFFF8FAFC)
private val BgGradientEnd = Color(0xFFFFFFFF)
private val HighlightBg = Color(0xFFF5EDFF)
private val AccentGreen = Color(0xFF10B981)

/** A row with this userId (none is given today) is neither opened nor managed. */
private const val USER_PREMIUM_UID = ""

/** The viewer's own row is never manageable; member userIds are server user IDs. */
private val USER_ME_UID: String get() = AccountManager.getCurrentServerUserId()


/**
 * currentMemberType is compared lowercased against master, owner, admin and manager, and defaults
 * to "member". canViewBusinessCard is read by ViewProfileAction when a member's card is opened.
 */
class AllMembersScreen(
    private val groupId: String,
    private val currentMemberType: String = "member",
    internal val canViewBusinessCard: String = "Y",
) : Screen {

    // Content rebuilds the derived lists with remember keyed on the collected flows. Then it draws
    // the top bar, the search bar and a body that is a spinner, a no-match message or the member
    // list. The dialogs are drawn last, after the layout, and each appears only while its target
    // state is non-null.
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model for this screen across recompositions. groupId and
        // currentMemberType are read only when that model is first created.
        val screenModel = rememberScreenModel { AllMembersScreenModel(groupId, currentMemberType) }

        // Each collected StateFlow triggers recomposition when it changes, so every remember block
        // keyed on members or searchQuery is recomputed from the latest values.
        val members by screenModel.members.collectAsState()
        val searchQuery by screenModel.searchQuery.collectAsState()
        val isLoading by screenModel.isLoading.collectAsState()
        val isOperating by screenModel.isOperating.collectAsState()

        // ── 菜单 / 弹窗状态 ──
        var menuUserId by remember { mutableStateOf<String?>(null) }
        // The menu items set one of these targets. A non-null target shows its dialog at the end
        // of Content, and setting it back to null closes that dialog.
        var kickTarget by remember { mutableStateOf<AllMemberItemUI?>(null) }
        var setAdminTarget by remember { mutableStateOf<AllMemberItemUI?>(null) }
        var removeAdminTarget by remember { mutableStateOf<AllMemberItemUI?>(null) }
        var muteTarget by remember { mutableStateOf<AllMemberItemUI?>(null) }

        // ── 搜索过滤 ──
        val filteredMembers = remember(members, searchQuery) {
            // A blank query keeps the full list. Otherwise the query is trimmed and lowercased
            // once, and a member matches when its lowercased nickname or userId contains it.
            if (searchQuery.isBlank()) members
            else {
                val q = searchQuery.trim().lowercase()
                members.filter {
                    // For example, the query " Ab " becomes "ab" and matches the nickname "Abby"
                    // or a userId such as "xab1".
                    it.nickname.lowercase().contains(q) || it.userId.lowercase().contains(q)
                }
            }
        }

        // ── 索引 ──
        val sections = remember(filteredMembers) {
            if (searchQuery.isNotBlank()) emptyList()
            else filteredMembers.groupBy { it.section }.keys
                .sortedWith(compareBy<String> { it == "#" }.thenBy { it })
        }

        // ── 管理员行（群主 + 管理员）──
        val adminRows = remember(filteredMembers) {
            // Privileged rows are picked by a case-insensitive check on memberType. They keep the
            // order they have in members and are not grouped by section.
            filteredMembers.filter { it.memberType.lowercase() in listOf("master", "owner", "manager", "admin") }
        }

        // ── 普通成员（按分组）──
        val normalBySection = remember(filteredMembers, searchQuery) {
            // Only types "" and "member" go into lettered sections, and only while the query is
            // blank. A row whose type is in neither this list nor the admin list is shown only in
            // the flat search list.
            if (searchQuery.isNotBlank()) emptyMap()
            else filteredMembers.filter { it.memberType.lowercase() in listOf("", "member") }
                .groupBy { it.section }
        }

        val normalSections = remember(normalBySection) {
            // compareBy { it == "#" } sorts false before true, so "#" always comes last, and the
            // rest sort as strings. For example, keys {"#", "B", "A"} become A, B, #.
            normalBySection.keys.sortedWith(compareBy<String> { it == "#" }.thenBy { it })
        }

        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()

        // 分组字母 -> 列表中分组标题的位置（顶部留白占 1 项，管理员区占标题 + 行数）
        val letterIndexMap = remember(adminRows, normalSections, normalBySection) {
            val map = mutableMapOf<String, Int>()
            // Item 0 is the top spacer. With admins present, item 1 is their header and items
            // 2..n+1 are their rows, so the first section header is at n+2. For example, two
            // admins put the first header at 4; without admins it is at 1.
            var index = if (adminRows.isNotEmpty()) 1 + adminRows.size + 1 else 1
            normalSections.forEach { section ->
                map[section] = index
                // Each section takes its header plus its rows. Continuing the example, section A
                // with 3 members at index 4 puts the next header at 4 + 1 + 3 = 8. This must match
                // the item order in the LazyColumn below, or the index bar scrolls to the wrong
                // row.
                index += 1 + (normalBySection[section]?.size ?: 0)
            }
            map
        }

        // ── 成员行内容 ──
        @Composable
        fun MemberItemContent(member: AllMemberItemUI) {
            // MemberItemContent is a local composable shared by the admin, section and search
            // lists. It captures navigator, the menu and target states and currentMemberType, so
            // every row's menu writes to the same state. Since the menu opens only when menuUserId
            // equals the row's userId, one menu is open at a time.
            Box {
                AllMemberItem(
                    member = member,
                    currentMemberType = currentMemberType,
                    onClick = {
                        if (member.userId != USER_PREMIUM_UID) {
                            // ViewProfileAction is built with this screen, which gives it access
                            // to canViewBusinessCard, and it is invoked at once. A row whose
                            // userId equals USER_PREMIUM_UID ignores taps.
                            ViewProfileAction(this@AllMembersScreen, navigator, member)()
                        }
                    },
                    onLongClick = {
                        if (member.userId == USER_PREMIUM_UID) return@AllMemberItem
                        menuUserId = member.userId
                    },
                )

                // The viewer's type is lowercased on each composition, so "Owner" and "owner" are
                // treated the same.
                val currentTypeLc = currentMemberType.lowercase()
                val isCurrentMaster = currentTypeLc in listOf("master", "owner")
                val isCurrentAdmin = currentTypeLc in listOf("admin", "manager")
                val targetTypeLc = member.memberType.lowercase()
                // A master or owner may manage any row except their own, whatever the target's
                // type. An admin or manager may manage only rows outside the four privileged
                // types. For example, a viewer of type "Admin" cannot manage a target of type
                // "owner", but can manage one of type "member".
                val isManageable = member.userId != USER_PREMIUM_UID &&
                        member.userId != USER_ME_UID &&
                        (isCurrentMaster || (isCurrentAdmin && targetTypeLc !in listOf("master", "owner", "admin", "manager")))
                if (isManageable) {
                    // The more button opens the same menu as a long press and is drawn only for
                    // manageable rows, aligned to the row's right end over AllMemberItem.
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

                // Each row owns a DropdownMenu. A long press on a row that cannot be managed still
                // opens it, with only the view-card item.
                DropdownMenu(
                    expanded = menuUserId == member.userId,
                    onDismissRequest = { menuUserId = null },
                ) {
                    val targetType = member.memberType.lowercase()

                    // The view-card item is always present. It clears menuUserId before
                    // navigating, so the menu is not left open on return.
                    DropdownMenuItem(
                        text = { Text("查看名片") },
                        onClick = {
                            menuUserId = null
                            if (member.userId != USER_PREMIUM_UID) {
                                ViewProfileAction(this@AllMembersScreen, navigator, member)()
                            }
                        },
                        leadingIcon = { Icon(Icons.Outlined.Person, null, tint = AccentBlue, modifier = Modifier.size(18.dp)) },
                    )

                    if (isManageable) {
                        // Mute is offered to every manageable row, for both master and admin
                        // viewers.
                        DropdownMenuItem(
                            text = { Text("禁言此人") },
                            onClick = { menuUserId = null; muteTarget = member },
                            leadingIcon = { Icon(Icons.Outlined.MicOff, null, tint = AccentOrange, modifier = Modifier.size(18.dp)) },
                        )
                    }

                    // Exactly "member" gets the set-admin item, and "admin" or "manager" gets the
                    // cancel-admin item. Any other type, including an empty one, gets neither but
                    // still gets the remove-from-group item below.
                    if (isCurrentMaster && isManageable) {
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
                        // An admin or manager viewer gets only the remove item here. It is shown
                        // for targets outside the four privileged types.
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
            // The column stacks the fixed top bar and search bar, and the remaining height holds
            // the list with the index bar overlaid.
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                // The count badge uses the full members size, not the filtered size, so it does
                // not change while searching.
                MembersTopBar(title = "群成员", count = members.size, onBack = { navigator.pop() })
                // Each keystroke goes to the screen model, and the new searchQuery comes back
                // through its flow to drive filtering.
                MembersSearchBar(query = searchQuery, onQueryChange = { screenModel.updateQuery(it) })

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    when {
                        // The spinner replaces the list only while loading with nothing loaded
                        // yet. A reload over an existing list keeps the list visible.
                        isLoading && members.isEmpty() -> {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(color = AccentPurple, strokeWidth = 3.dp)
                            }
                        }
                        // The no-match message needs a non-blank query. With a blank query and no
                        // members, the list is drawn with only its two spacers.
                        filteredMembers.isEmpty() && searchQuery.isNotBlank() -> {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Text(text = "没有匹配 \"$searchQuery\" 的成员", color = TextTertiary, fontSize = 13.sp)
                            }
                        }
                        else -> {
                            // Item keys carry prefixes (oa_, n_, s_, sec_) so that admin rows,
                            // section rows, search rows and headers never share a key. LazyColumn
                            // requires unique keys, so userIds must be unique within members.
                            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                                // This spacer is item 0, which letterIndexMap counts as its first
                                // slot.
                                item(key = "__top_pad__") { Spacer(modifier = Modifier.height(8.dp)) }

                                if (searchQuery.isBlank()) {
                                    // ── A 区：管理员列表（群主 + 管理员）──
                                    if (adminRows.isNotEmpty()) {
                                        // The admin header and its rows are added only when
                                        // adminRows is non-empty. This matches the two branches of
                                        // the index computation in letterIndexMap.
                                        item(key = "sec_admin") {
                                            Text("管理员", color = TextTertiary, fontSize = 13.sp, fontWeight = FontWeight.Medium,
                                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                                        }
                                        items(adminRows, key = { "oa_${it.userId}" }) { member ->
                                            MemberItemContent(member = member)
                                        }
                                    }

                                    // ── B 区：普通成员带索引 ──
                                    normalSections.forEach { section ->
                                        val sectionItems = normalBySection[section] ?: emptyList()
                                        // Section headers are added in normalSections order, the
                                        // same order letterIndexMap walks, so each header lands at
                                        // its mapped index.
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

                                // The 72dp bottom spacer lets the last rows scroll clear of the
                                // screen bottom.
                                item(key = "__bottom_pad__") { Spacer(modifier = Modifier.height(72.dp)) }
                            }
                        }
                    }

                    // The index bar is shown only in sectioned mode. onPick ignores letters
                    // missing from letterIndexMap and scrolls with animation in the remembered
                    // coroutine scope.
                    if (searchQuery.isBlank() && normalSections.isNotEmpty()) {
                        ContactsIndexBar(
                            activeSections = normalSections,
                            onPick = { letter ->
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
                disableConfirm = isOperating,
            )
        }
        // As with the remove dialog, confirming clears the target before calling the screen model,
        // so the dialog closes at once. The confirm button is disabled while isOperating is true.
        setAdminTarget?.let { target ->
            ConfirmDialog(
                title = "设置管理员",
                message = "确定要将 ${target.nickname} 设为管理员吗？",
                confirmText = "确定",
                confirmColor = AccentBlue,
                onConfirm = { setAdminTarget = null; screenModel.setAdmin(target.userId) },
                onDismiss = { setAdminTarget = null },
                disableConfirm = isOperating,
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
                disableConfirm = isOperating,
            )
        }
        // The mute dialog takes no loading flag. The chosen duration in seconds is passed
        // straight to muteMember.
        muteTarget?.let { target ->
            MuteDurationDialog(
                nickname = target.nickname,
                onPick = { seconds -> muteTarget = null; screenModel.muteMember(target.userId, seconds) },
                onDismiss = { muteTarget = null },
            )
        }
    }
}

// ===========================================================================
// 顶栏 — 带阴影层级
// ===========================================================================

@Composable
private fun MembersTopBar(title: String, count: Int, onBack: () -> Unit) {
    // The bar fills the width below the status bar. A 1dp shadow separates it from the list.
    Row(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .shadow(1.dp, spotColor = TopBarShadow)
            .background(SurfaceWhite)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 返回按钮
        Box(
            Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF5F5F7))
                .clickable { onBack() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Iconsax.Outline.ArrowLeft2, "返回",
                Modifier.size(20.dp),
                tint = TextPrimary,
            )
        }

        Spacer(Modifier.width(12.dp))

        Text(
            title,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = TextPrimary,
        )

        // The count badge is hidden when there are no members, including while the first load is
        // running.
        if (count > 0) {
            Spacer(Modifier.width(8.dp))
            Text(
                count.toString(),
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(HighlightBg)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                color = AccentPurple,
            )
        }
    }
}

// ===========================================================================
// 搜索栏 — 带动画描边
// ===========================================================================

@Composable
private fun MembersSearchBar(query: String, onQueryChange: (String) -> Unit) {
    // Focus is local to this composable. It drives the border, icon tint, shadow and placeholder
    // together.
    var isFocused by remember { mutableStateOf(false) }
    val brush = remember { SolidColor(AccentCyan) }

    // Focused gives a half-alpha cyan border, an unfocused bar with text gives a faint one, and an
    // empty unfocused bar gives none. Each change animates over 250 ms.
    val borderColor by animateColorAsState(
        targetValue = when {
            isFocused -> AccentCyan.copy(alpha = 0.5f)
            query.isNotEmpty() -> AccentCyan.copy(alpha = 0.12f)
            else -> Color.Transparent
        },
        animationSpec = tween(250),
        label = "searchBorder"
    )
    val iconTint by animateColorAsState(
        targetValue = if (isFocused) AccentCyan else TextTertiary,
        animationSpec = tween(250),
        label = "searchIconTint"
    )
    // The elevation switches at once rather than animating, so the shadow appears as soon as the
    // field gains focus.
    val elevation = if (isFocused) 6.dp else 0.dp

    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .shadow(elevation, RoundedCornerShape(16.dp), ambientColor = AccentCyan.copy(alpha = 0.08f), spotColor = AccentCyan.copy(alpha = 0.08f))
                .clip(RoundedCornerShape(16.dp))
                .background(SurfaceWhite)
                .border(1.2.dp, borderColor, RoundedCornerShape(16.dp))
                .padding(horizontal = 14.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Iconsax.Outline.SearchNormal1,
                "搜索", Modifier.size(18.dp),
                tint = iconTint,
            )
            Spacer(Modifier.width(10.dp))
            Box(Modifier.weight(1f)) {
                // The placeholder is drawn under the text field in the same Box, and only while
                // the field is empty and unfocused, so it never overlaps typed text.
                if (query.isEmpty() && !isFocused) {
                    Text(
                        "搜索成员昵称 / ID",
                        fontSize = 14.sp,
                        color = TextTertiary,
                    )
                }
                // The field is controlled: it shows the query passed in, and edits only reach it
                // through onQueryChange.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    textStyle = TextStyle(fontSize = 14.sp, color = TextPrimary),
                    cursorBrush = brush,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { isFocused = it.isFocused },
                    singleLine = true,
                )
            }
            // 清除按钮
            AnimatedVisibility(
                visible = query.isNotEmpty(),
                enter = fadeIn(tween(200)),
                exit = fadeOut(tween(150)),
            ) {
                // The clear button sends an empty string through onQueryChange. That makes the
                // query blank, which also brings back the sectioned list and the index bar.
                Box(
                    Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(TextTertiary.copy(alpha = 0.15f))
                        .clickable { onQueryChange("") },
                    Alignment.Center,
                ) {
                    Icon(Iconsax.Outline.CloseCircle, "清除", Modifier.size(15.dp), tint = TextSecondary)
                }
            }
        }
    }
}

// ===========================================================================
// 成员内容 — 头像 + 信息
// ===========================================================================

@Composable
private fun MemberContent(
    member: AllMemberItemUI,
    query: String,
    isMuted: Boolean,
) {
    // MemberContent draws the avatar, then a column with the nickname, role and mute tags, and a
    // line with the number and the mute time left.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 头像
        val (gradStart, gradEnd) = ContactColors.avatarGradientFor(member.nickname)
        // The gradient pair is chosen from the nickname by ContactColors. It stays visible behind
        // a portrait until the image loads, and shows when there is no portrait.
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(gradStart, gradEnd))),
            contentAlignment = Alignment.Center,
        ) {
            if (member.portrait.isNotBlank()) {
                AsyncImage(
                    model = member.portrait,
                    contentDescription = member.nickname,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Without a portrait, the avatar shows the first character of the nickname in
                // upper case. An empty nickname gives an empty circle.
                Text(
                    member.nickname.take(1).uppercase(),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    color = ContactColors.avatarText,
                )
            }
        }

        Spacer(Modifier.width(12.dp))

        Column(Modifier.weight(1f)) {
            // 第一行：昵称 + 角色标签
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long nickname shrink and ellipsize, so the tags
                // after it stay visible instead of being pushed out of the row.
                Text(
                    highlighted(member.nickname, query),
                    modifier = Modifier.weight(1f, fill = false),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    color = TextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The role tags use the same case-insensitive type lists as the rest of the
                // screen. A type in neither list gets no role tag.
                when {
                    member.memberType.lowercase() in listOf("master", "owner") -> {
                        Spacer(Modifier.width(6.dp))
                        RoleTag("群主", Color(0xFFFFF7ED), AccentOrange)
                    }
                    member.memberType.lowercase() in listOf("manager", "admin") -> {
                        Spacer(Modifier.width(6.dp))
                        RoleTag("管理员", Color(0xFFEFF6FF), AccentBlue)
                    }
                }
                // The mute tag can appear next to a role tag, so a muted admin shows both.
                if (isMuted) {
                    Spacer(Modifier.width(6.dp))
                    RoleTag("禁言中", Color(0xFFFFF1F2), AccentRed)
                }
            }

            Spacer(Modifier.height(3.dp))

            // Privileged members show their full userNo and everyone else shows it masked. The red
            // mute suffix is added only when isMuted is true.
            Text(
                highlightedWithSuffix(
                    "泡泡号: ${if (member.memberType.lowercase() in listOf("master", "owner", "manager", "admin")) member.userNo else maskUserNo(member.userNo)}",
                    query,
                    if (isMuted) " · ${formatRemaining(member.muteEndTime)}后解禁" else "",
                ),
                fontSize = 11.sp,
                color = TextTertiary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A member row for the list: tap opens the card, long press opens the row's menu. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AllMemberItem(
    member: AllMemberItemUI,
    currentMemberType: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // combinedClickable delivers a tap to onClick and a long press to onLongClick on the same
    // white row.
    Box(
        Modifier
            .fillMaxWidth()
            .background(SurfaceWhite)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
    ) {
        // muteEndTime is compared in seconds with the current time in milliseconds divided by
        // 1000. The row is muted only while that end time is still in the future.
        MemberContent(member = member, query = "", isMuted = member.muteEndTime > currentTimeMillis() / 1000)
    }
}

// ===========================================================================
// 角色标签
// ===========================================================================

@Composable
private fun RoleTag(label: String, bg: Color, fg: Color) {
    Box(
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(bg)
            .padding(horizontal = 6.dp, vertical = 2.dp)
    ) {
        Text(label, fontSize = 10.sp, fontWeight = FontWeight.SemiBold, color = fg)
    }
}

// ===========================================================================
// 搜索高亮
// ===========================================================================

private fun highlighted(text: String, query: String): AnnotatedString {
    // Matching ignores case, but every appended slice is cut from the original text, so the shown
    // casing is kept. A blank query or no match returns the text unstyled.
    if (query.isBlank()) return AnnotatedString(text)
    val q = query.trim()
    val textLower = text.lowercase()
    val qLower = q.lowercase()
    if (qLower.isEmpty() || !textLower.contains(qLower)) return AnnotatedString(text)
    return buildAnnotatedString {
        var idx = 0
        while (idx < text.length) {
            // Each pass finds the next match from idx, appends the gap before it and then the
            // match in highlight style. For example, "AbcAB" with query "ab" gives highlighted
            // "Ab", plain "c", highlighted "AB", and then the loop ends at idx 5.
            val start = textLower.indexOf(qLower, idx)
            if (start < 0) {
                append(text.substring(idx))
                break
            }
            if (start > idx) append(text.substring(idx, start))
            withHighlightStyle { append(text.substring(start, start + qLower.length)) }
            idx = start + qLower.length
        }
    }
}

/**
 * The suffix is added after the highlighted base in its own red style. An empty suffix returns the
 * base as it is.
 */
private fun highlightedWithSuffix(text: String, query: String, suffix: String): AnnotatedString {
    val base = highlighted(text, query)
    if (suffix.isEmpty()) return base
    return buildAnnotatedString {
        append(base)
        withStyleSuffix { append(suffix) }
    }
}

private inline fun AnnotatedString.Builder.withHighlightStyle(
    block: AnnotatedString.Builder.() -> Unit,
) {
    // pushStyle returns the style's index, and pop(index) closes it again after block. Styled text
    // therefore always stays within the appended slice.
    val index = pushStyle(SpanStyle(color = AccentPurple, fontWeight = FontWeight.SemiBold))
    block()
    pop(index)
}

private inline fun AnnotatedString.Builder.withStyleSuffix(
    block: AnnotatedString.Builder.() -> Unit,
) {
    // Same push and pop pairing as withHighlightStyle, but with red text for the mute suffix.
    val index = pushStyle(SpanStyle(color = AccentRed))
    block()
    pop(index)
}

// ===========================================================================
// 工具函数
// ===========================================================================

private fun formatRemaining(muteEndSec: Long): String {
    // muteEndSec is in seconds on the same clock as currentTimeMillis() divided by 1000. A mute
    // that has already ended reads as already lifted.
    val remainingSec = muteEndSec - (currentTimeMillis() / 1000)
    if (remainingSec <= 0) return "已解禁"
    return when {
        // Each unit truncates by integer division. For example, 119 s shows 1 minute, 3599 s shows
        // 59 minutes, and 90000 s shows 1 day.
        remainingSec < 60 -> "${remainingSec}秒"
        remainingSec < 3600 -> "${remainingSec / 60}分钟"
        remainingSec < 86400 -> "${remainingSec / 3600}小时"
        else -> "${remainingSec / 86400}天"
    }
}

/**
 * For example, "12" and "" both become "***", "1234" becomes "1***4", and "12345678" becomes
 * "12****78".
 */
private fun maskUserNo(userNo: String): String = when {
    userNo.length <= 2 -> "***"
    userNo.length <= 4 -> "${userNo.first()}***${userNo.last()}"
    else -> userNo.take(2) + "****" + userNo.takeLast(2)
}

// ===========================================================================
// 确认弹窗
// ===========================================================================

@Composable
private fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    confirmColor: Color,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    disableConfirm: Boolean = false,
) {
    // disableConfirm is inverted into confirmEnabled, so a running operation greys out the confirm
    // button while dismissal still works.
    IosConfirmDialog(
        title = title,
        message = message,
        confirmText = confirmText,
        confirmColor = confirmColor,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        confirmEnabled = !disableConfirm,
    )
}

// ===========================================================================
// 禁言时长弹窗
// ===========================================================================

@Composable
private fun MuteDurationDialog(
    nickname: String,
    onPick: (seconds: Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // Each option pairs a label with its length in seconds: 600 s is 10 minutes, 3600 s is 1 hour,
    // 86400 s is 1 day, 604800 s is 7 days and 2592000 s is 30 days. The chosen value goes
    // unchanged to onPick.
    data class Option(val label: String, val seconds: Long)
    val options = listOf(
        Option("10分钟", 600L),
        Option("1小时", 3600L),
        Option("1天", 86400L),
        Option("7天", 604800L),
        Option("30天", 2592000L),
    )

    // Turning off the platform default width lets the Surface's own width limits decide the dialog
    // width. A tap outside or a back press calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        /**
         * The 40dp padding sits in the modifier before Surface's own background. The white card is
         * therefore inset 40dp on each side of a width of at most 300dp.
         */
        Surface(
            modifier = Modifier
                .widthIn(max = 300.dp)
                .fillMaxWidth()
                .padding(horizontal = 40.dp),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
        ) {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(Modifier.height(24.dp))
                Text("禁言时长", fontSize = 17.sp, fontWeight = FontWeight.Bold, color = Color(0xFF111827), modifier = Modifier.padding(horizontal = 20.dp), textAlign = TextAlign.Center)
                Spacer(Modifier.height(8.dp))
                Text(
                    "选择要禁言 $nickname 的时长：",
                    fontSize = 13.sp,
                    color = Color(0xFF6B7280),
                    modifier = Modifier.padding(horizontal = 20.dp),
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(16.dp))

                // Options are listed in the order declared, from shortest to longest, and each row
                // is fully clickable.
                for (opt in options) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Picking only reports the seconds. The caller clears muteTarget,
                                // which is what closes this dialog.
                                onPick(opt.seconds)
                            }
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // 禁言标签小图标
                        Box(
                            Modifier.size(6.dp).clip(CircleShape).background(AccentOrange)
                        )
                        Spacer(Modifier.width(10.dp))
                        Text(opt.label, fontSize = 15.sp, color = TextPrimary, fontWeight = FontWeight.Medium)
                    }
                }

                // A hairline separates the options from the cancel row.
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(Color(0xFFE5E7EB)))
                // Cancel calls the same onDismiss as a tap outside, so every way of closing the
                // dialog without a pick leaves the member unmuted.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clickable { onDismiss() },
                    contentAlignment = Alignment.Center,
                ) {
                    Text("取消", fontSize = 16.sp, color = Color(0xFF6B7280))
                }
            }
        }
    }
}
