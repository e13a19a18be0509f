/*
 * Shows the user's group chats as a searchable, alphabetically sectioned list with a top bar, a
 * search field and a side letter index. GroupListScreen gets a GroupListScreenModel through
 * Voyager and passes it to GroupsTabContent. GroupsTabContent collects the model's groups and
 * isLoading flows, filters by a query held in local Compose state, buckets the result by each
 * item's section and lays it out in a LazyColumn. The index bar scrolls to positions worked out
 * from the exact order of items emitted into that LazyColumn, so the two must change together.
 * Tapping a row pushes GroupProfileScreen, and the header buttons pop, push CreateGroupScreen or
 * reload.
 */
package com.example.paopao.features.contacts.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.features.group.CreateGroupScreen
import com.example.paopao.features.group.GroupProfileScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.features.contacts.widgets.ContactColors
import com.example.paopao.features.contacts.widgets.ContactsIndexBar
import com.example.paopao.features.contacts.widgets.ContactsSectionHeader
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.AddCircle
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.Profile2User
import io.github.melrilio.iconsax.outline.Refresh
import io.github.melrilio.iconsax.outline.SearchNormal1
import kotlinx.coroutines.launch

/**
 * Voyager screen that wires the header's back, create and refresh actions to the navigator and the
 * model, then hands the model to GroupsTabContent for the list itself.
 */
class GroupListScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen across recompositions, so the
        // factory lambda does not build a new model on each frame.
        val model = rememberScreenModel { GroupListScreenModel() }
        // Only read here for the header's count badge; GroupsTabContent collects the same flow
        // itself, so the badge shows the full unfiltered total.
        val state by model.groups.collectAsState()
        val navigator = LocalNavigator.currentOrThrow

        MaterialTheme {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.ConversationList.background)
                    .drawBehind {
                        // Each decor brush is built from the current canvas width and height
                        AppTheme.Ambient.decorBrushes.forEach { brush ->
                            drawRect(brush(size.width, size.height))
                        }
                    }
                    .systemBarsPadding(),
                contentAlignment = Alignment.TopStart
            ) {
                // The header column takes its natural height at the top, and the content below
                // fills whatever height is left.
                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Refresh calls loadGroups directly; the resulting spinner or list updates
                        // come through the model's flows, not through this call's return.
                        GroupListHeader(
                            count = state.size,
                            onBack = { navigator.pop() },
                            onCreateGroup = { navigator.push(CreateGroupScreen()) },
                            onRefresh = { model.loadGroups() }
                        )
                    }
                    // weight(1f) is available because this sits in a ColumnScope; it lets the
                    // inner LazyColumn get a bounded height instead of infinite constraints.
                    GroupsTabContent(screenModel = model, modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

// ============================================================
// VIP 群主名字颜色 #A855F7（紫色），和普通成员 textPrimary 区分
// ============================================================
private val VipOwnerPurple = Color(0xFFA855F7)

/**
 * 群聊 tab 主内容体：
 *  - 顶部搜索栏
 *  - 按字母分组的群聊列表
 *  - 右侧字母索引栏（仅在未搜索且有分组时显示）
 */
@Composable
fun GroupsTabContent(
    screenModel: GroupListScreenModel,
    modifier: Modifier = Modifier,
) {
    val groups by screenModel.groups.collectAsState()
    val isLoading by screenModel.isLoading.collectAsState()
    val navigator = LocalNavigator.currentOrThrow

    // ── 搜索状态 ──
    var query by remember { mutableStateOf("") }

    // ── 过滤 ──
    val filteredGroups = remember(groups, query) {
        // A blank query, whether empty or whitespace only, returns the model's list unchanged, so
        // no copy is made when not searching.
        if (query.isBlank()) groups
        else {
            // Trimming and lowercasing make the match case-insensitive and ignore surrounding
            // spaces, so " Abc " matches a group named "my ABC team" or an ID containing "abc".
            val q = query.trim().lowercase()
            groups.filter {
                it.groupName.lowercase().contains(q) ||
                    it.groupID.lowercase().contains(q)
            }
        }
    }

    // Uses isNotBlank, like the filter, so a whitespace-only query still counts as not searching
    // and keeps the index bar visible.
    val searching = query.isNotBlank()

    // ── 分组（字母升序，# 置后）+ 索引位置 ──
    val grouped = filteredGroups.groupBy { it.section }
    // The first comparator maps "#" to 1 and every other key to 0, and the second breaks ties by
    // plain string order; for keys {"#", "B", "A"} the result is A, B, #.
    val letters = grouped.keys.sortedWith(compareBy({ if (it == "#") 1 else 0 }, { it }))
    // Maps each section letter to the LazyColumn index of its header item. For example, with A
    // holding 2 groups and B holding 3, A starts at 1 (just after __top__), cum becomes 1 + 1 + 2
    // = 4, and B starts at 4. The "__nores__" item never shifts these values: it is only emitted
    // when filteredGroups is empty, and then letters is empty too.
    val indexPositions = remember(letters, grouped) {
        val pos = mutableMapOf<String, Int>()
        // cumulative: 1(__top__) + for each letter: 1(header) + groupSize
        var cum = 1
        letters.forEach { letter ->
            pos[letter] = cum
            // Every letter comes from grouped's keys, so the null fallback of 0 only guards the
            // map lookup's nullable type.
            cum += 1 + (grouped[letter]?.size ?: 0)
        }
        pos
    }

    // 右侧字母索引栏
    val listState = rememberLazyListState()
    // scrollToItem is a suspend function, so the index bar's plain callback needs a
    // composition-bound scope to launch it in.
    val coroutineScope = rememberCoroutineScope()

    // A Box, not a Column, so the index bar can float over the list at the right edge instead of
    // taking layout space.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize()) {
            // ── 搜索栏 ──
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .shadow(elevation = 1.dp, ambientColor = Color.Black.copy(alpha = 0.04f), spotColor = Color.Black.copy(alpha = 0.04f)),
            ) {
                // Receives the unfiltered total so the placeholder shows how many groups exist,
                // not how many match.
                GroupSearchBar(
                    query = query,
                    onQueryChange = { query = it },
                    totalCount = groups.size,
                )
            }

            // The spinner shows only on a load with nothing to display yet; a refresh while groups
            // are already present keeps the list on screen.
            if (isLoading && groups.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else if (groups.isEmpty()) {
                // Reached only when isLoading is false and the list is empty, because the loading
                // case was taken by the branch above.
                GroupListEmpty(onRetry = { screenModel.loadGroups() })
            } else {
                // ── 群聊列表 ──
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState,
                ) {
                    // 顶部占位项，索引位置从它之后开始计数
                    item(key = "__top__") { Spacer(Modifier.fillMaxWidth().height(0.dp)) }

                    // 无搜索结果
                    if (filteredGroups.isEmpty()) {
                        // Groups exist but none match the query; the message echoes the raw query
                        // text.
                        item(key = "__nores__") {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 0.dp, vertical = 48.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    "没有匹配 \"$query\" 的群",
                                    color = ContactColors.textTertiary,
                                    fontSize = 13.sp,
                                )
                            }
                        }
                    }

                    // Emission order here must mirror the indexPositions loop, one header then
                    // that letter's rows, or index taps land on the wrong item.
                    letters.forEach { letter ->
                        val rows = grouped[letter] ?: emptyList()
                        // Item keys must be unique across the whole LazyColumn; section keys are
                        // prefixed "sec_" and group keys "g_" so a letter and a groupID cannot
                        // collide.
                        item(key = "sec_$letter") {
                            ContactsSectionHeader(letter = letter)
                        }
                        // Because groupID forms the key, each groupID may appear only once in the
                        // list. The last row of each section gets no divider, since the next
                        // section header already separates it.
                        items(rows, key = { "g_${it.groupID}" }) { group ->
                            GroupItemRow(
                                group = group,
                                showDivider = group != rows.last(),
                                onClick = {
                                    navigator.push(
                                        GroupProfileScreen(
                                            groupID = group.groupID,
                                            groupName = group.groupName,
                                            faceURL = group.faceURL,
                                            memberCount = group.memberCount,
                                            isJoined = true,
                                            openimGroupId = group.openimGroupId,
                                        ),
                                    )
                                },
                            )
                        }
                    }

                    // 底部占位项
                    item(key = "__pad__") { Spacer(Modifier.fillMaxWidth().height(0.dp)) }
                }
            }
        }

        // Index bar: only shown when not searching and has letters
        if (!searching && letters.isNotEmpty()) {
            // Letters without a stored position are ignored. scrollToItem jumps straight to the
            // header with no animation.
            ContactsIndexBar(
                activeSections = letters,
                onPick = { letter ->
                    indexPositions[letter]?.let { pos ->
                        coroutineScope.launch { listState.scrollToItem(pos) }
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 4.dp),
            )
        }
    }
}

// ── 顶部栏 ──────────────────────────────────────────────────
@Composable
internal fun GroupListHeader(
    count: Int,
    onBack: () -> Unit,
    onCreateGroup: () -> Unit,
    onRefresh: () -> Unit,
) {
    // Back button, title and optional count badge sit on the left; a weighted spacer pushes the
    // create and refresh buttons to the right edge.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clipping to a circle before clickable keeps the touch ripple inside the round 40dp
        // button.
        Box(
            Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppTheme.ConversationList.headerButtonBg)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Iconsax.Outline.ArrowLeft,
                contentDescription = "返回",
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF475569),
            )
        }
        Spacer(Modifier.width(12.dp))
        Text(
            "我的群聊",
            color = AppTheme.ConversationList.Text.title,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        // The badge is left out when the count is zero or less, so an empty list shows just the
        // title.
        if (count > 0) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = count.toString(),
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(ContactColors.activeIndexBg)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = ContactColors.sectionText,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // Takes all leftover width in the row, which is what right-aligns the two action buttons.
        Spacer(Modifier.weight(1f))
        Box(
            Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppTheme.ConversationList.headerButtonBg)
                .clickable(onClick = onCreateGroup),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Iconsax.Outline.AddCircle,
                contentDescription = "创建群",
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF475569),
            )
        }
        Spacer(Modifier.width(8.dp))
        Box(
            Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppTheme.ConversationList.headerButtonBg)
                .clickable(onClick = onRefresh),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Iconsax.Outline.Refresh,
                contentDescription = "刷新",
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF475569),
            )
        }
    }
}

// ============================================================
// 搜索栏：输入即按群名 / 群 ID 过滤当前列表
// ============================================================
@Composable
private fun GroupSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    totalCount: Int,
) {
    // Remembered so the same brush instance is reused rather than rebuilt on every recomposition
    // while typing.
    val cursorBrush = remember { SolidColor(ContactColors.cursor) }
    Box(Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(ContactColors.searchBg)
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Iconsax.Outline.SearchNormal1,
                contentDescription = "搜索",
                modifier = Modifier.size(18.dp),
                tint = ContactColors.searchIcon,
            )
            Spacer(Modifier.width(12.dp))
            // Placeholder and text field share this Box, so the placeholder text is drawn in the
            // same spot underneath the empty field.
            Box(Modifier.weight(1f)) {
                // Shows only while the query is truly empty; a space typed by the user hides it.
                // With totalCount > 0 it includes the number, for example "搜索 12 个群".
                if (query.isEmpty()) {
                    Text(
                        text = if (totalCount > 0) "搜索 $totalCount 个群" else "搜索群组",
                        color = ContactColors.searchPlaceholder,
                        fontSize = 14.sp,
                        lineHeight = 18.sp,
                    )
                }
                // Stateless field: each edit goes to the parent through onQueryChange, and the new
                // query comes back in as value on the next recomposition.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = TextStyle(
                        color = ContactColors.textPrimary,
                        fontSize = 14.sp,
                        lineHeight = 18.sp,
                    ),
                    cursorBrush = cursorBrush,
                )
            }
            // The clear button exists only while there is text; pressing it sends "" up, which
            // also brings back the placeholder and the index bar.
            if (query.isNotEmpty()) {
                Spacer(Modifier.width(6.dp))
                Box(
                    Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(ContactColors.clearBg)
                        .clickable { onQueryChange("") },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Iconsax.Outline.CloseCircle,
                        contentDescription = "清除",
                        modifier = Modifier.size(12.dp),
                        tint = ContactColors.clearIcon,
                    )
                }
            }
        }
    }
}

// ── 空态 ───────────────────────────────────────────────────
@Composable
private fun GroupListEmpty(onRetry: () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A fixed seed string makes this icon's gradient the same on every visit instead of
            // varying with data.
            val (g1, g2) = ContactColors.avatarGradientFor("GroupEmptyIcon")
            Box(
                Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .background(Brush.linearGradient(listOf(g1, g2))),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Iconsax.Outline.Profile2User,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = Color.White,
                )
            }
            Spacer(Modifier.height(14.dp))
            Text(
                "还没有加入任何群聊",
                color = ContactColors.textTertiary,
                fontSize = 14.sp,
            )
            Spacer(Modifier.height(14.dp))
            // Clip comes before clickable so the ripple follows the rounded shape, and padding
            // comes after it so the padded area is also tappable.
            Box(
                Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(ContactColors.activeIndexBg)
                    .clickable(onClick = onRetry)
                    .padding(horizontal = 20.dp, vertical = 8.dp),
            ) {
                Text(
                    "点击刷新",
                    color = ContactColors.activeIndex,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

// ── 单条群聊 ────────────────────────────────────────────────
@Composable
internal fun GroupItemRow(
    group: GroupItemUI,
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    // A Column so the optional divider sits directly under the clickable row, outside its touch
    // area.
    Column(Modifier.fillMaxWidth().background(ContactColors.cardBg)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 群头像：faceURL 优先；否则渐变底 + 群图标
            Box(Modifier.size(46.dp), contentAlignment = Alignment.Center) {
                // The gradient is derived from the group name, so a group without a picture keeps
                // the same colors across screens and reloads.
                val (g1, g2) = ContactColors.avatarGradientFor(group.groupName)
                // A blank faceURL, including whitespace only, falls back to the gradient tile
                // instead of asking the image loader for an empty address.
                if (group.faceURL.isNotBlank()) {
                    AsyncImage(
                        model = group.faceURL,
                        contentDescription = group.groupName,
                        modifier = Modifier.size(46.dp).clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Brush.linearGradient(listOf(g1, g2))),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Iconsax.Outline.Profile2User,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = Color.White.copy(alpha = 0.95f),
                        )
                    }
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
            ) {
                // One line with an ellipsis keeps long names from pushing the row taller; the
                // color switches on ownerIsVip alone.
                Text(
                    text = group.groupName,
                    // VIP 群主 → 紫色
                    color = if (group.ownerIsVip) VipOwnerPurple else ContactColors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The member count line, and the spacing before it, are left out when the count is
                // zero or less.
                if (group.memberCount > 0) {
                    Spacer(Modifier.height(3.dp))
                    Text(
                        "${group.memberCount} 位成员",
                        color = ContactColors.textTertiary,
                        fontSize = 12.sp,
                    )
                }
            }
        }
        // The divider is inset from the start by 16 + 46 + 12 = 74dp, the row padding plus avatar
        // plus spacer, so it lines up with the name text rather than the avatar.
        if (showDivider) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp + 46.dp + 12.dp)
                    .height(0.5.dp)
                    .background(ContactColors.rowDivider),
            )
        }
    }
}
