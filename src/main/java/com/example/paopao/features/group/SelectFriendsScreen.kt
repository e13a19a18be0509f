/*
 * Lets the user pick friends to invite into a group. The friend list, selected IDs, existing
 * member IDs, query and the loading and inviting flags all come from SelectFriendsScreenModel as
 * state flows. The selection lives in the model and changes only through toggleSelect. Rows for
 * friends already in the group are greyed out and ignore taps. The invite button works only while
 * something is selected and no invite is running, and the screen pops from the callback passed to
 * invite. The colors come from the internal constants declared in MultiMemberActionScreen.kt.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.features.contacts.ContactItemUI
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.example.paopao.features.contacts.widgets.ContactColors
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.SearchNormal1
import io.github.melrilio.iconsax.outline.TickCircle

private val topSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

/**
 * 选择好友邀请进群 Screen.
 */
class SelectFriendsScreen(private val groupId: String) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel creates the model once with groupId and reuses it across
        // recompositions.
        val screenModel = rememberScreenModel { SelectFriendsScreenModel(groupId) }

        val friends by screenModel.friends.collectAsState()
        // Selection and existing membership are both read here with `in` checks, so each row
        // recomposes whenever either flow emits.
        val selectedIds by screenModel.selectedUserIDs.collectAsState()
        val membersInGroup by screenModel.membersInGroup.collectAsState()
        val query by screenModel.searchQuery.collectAsState()
        val isLoading by screenModel.isLoading.collectAsState()
        val isInviting by screenModel.isInviting.collectAsState()

        // Filtering uses the same trimmed, case-insensitive substring test as the member screen,
        // here on showName or userID. The result is recomputed only when friends or query changes.
        val filteredFriends: List<ContactItemUI> = remember(friends, query) {
            if (query.isBlank()) friends
            else {
                val q = query.trim().lowercase()
                friends.filter { f ->
                    f.showName.lowercase().contains(q) || f.userID.lowercase().contains(q)
                }
            }
        }

        // canInvite controls both the button color and whether it is clickable. For example, two
        // friends selected while an invite is running gives false.
        val canInvite = selectedIds.isNotEmpty() && !isInviting

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(BgColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SelectFriendsTopBar(
                selectedCount = selectedIds.size,
                onBack = { navigator.pop() },
            )

            SelectFriendsSearchBar(
                query = query,
                onQueryChange = { screenModel.updateQuery(it) },
            )

            // weight(1f) gives the list all the height between the search bar and the bottom bar,
            // so the bottom bar stays pinned at the bottom.
            Box(modifier = Modifier.weight(1f)) {
                // The branch order is the same as on the member screen. The spinner shows only for
                // an empty first load, the "not found" text needs a non-blank query, and anything
                // else shows the list.
                when {
                    isLoading && friends.isEmpty() -> {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(28.dp),
                            color = AccentCyan,
                            strokeWidth = 2.5.dp,
                        )
                    }
                    filteredFriends.isEmpty() && query.isNotBlank() -> {
                        Text(
                            text = "没有找到 \"$query\" 相关好友",
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = TextTertiary,
                            fontSize = 14.sp,
                        )
                    }
                    else -> {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp),
                        ) {
                            // Rows are keyed by userID, and LazyColumn requires unique keys.
                            // Membership is checked independently of selection, and it decides
                            // whether the row can be toggled.
                            items(filteredFriends, key = { it.userID }) { friend ->
                                val isAlreadyMember = friend.userID in membersInGroup
                                val isSelected = friend.userID in selectedIds

                                FriendSelectItem(
                                    contact = friend,
                                    isSelected = isSelected,
                                    isAlreadyMember = isAlreadyMember,
                                    onToggle = {
                                        if (!isAlreadyMember) {
                                            // This check repeats FriendSelectItem's disabled
                                            // click, so an existing member never reaches
                                            // toggleSelect from this lambda.
                                            screenModel.toggleSelect(friend.userID)
                                        }
                                    },
                                )
                            }
                            // Trailing space below the list
                            item {
                                Spacer(modifier = Modifier.height(16.dp))
                            }
                        }
                    }
                }
            }

            // The bottom bar sits after the weighted box, so it is always visible, disabled or
            // not.
            SelectFriendsBottomBar(
                canInvite = canInvite,
                isInviting = isInviting,
                onInvite = {
                    screenModel.invite {
                        // The pop runs from the callback handed to invite, not right after invite
                        // returns.
                        navigator.pop()
                    }
                },
            )
        }
    }
}

/** 顶部栏：返回 + 标题 + 已选数量 */
@Composable
private fun SelectFriendsTopBar(selectedCount: Int, onBack: () -> Unit) {
    // This mirrors MembersTopBar, except the title is fixed and the count comes from the model's
    // selected IDs.
    Row(
        Modifier.fillMaxWidth().statusBarsPadding()
            .shadow(1.dp, spotColor = TopBarShadow)
            .background(SurfaceWhite)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF5F5F7)).clickable { onBack() },
            contentAlignment = Alignment.Center
        ) {
            Icon(Iconsax.Outline.ArrowLeft2, "返回", Modifier.size(20.dp), TextPrimary)
        }
        Spacer(Modifier.width(12.dp))
        Text("邀请好友", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        if (selectedCount > 0) {
            Spacer(Modifier.width(8.dp))
            Box(
                Modifier.clip(RoundedCornerShape(10.dp))
                    .background(AccentBlue.copy(alpha = 0.1f))
                    .padding(horizontal = 8.dp, vertical = 2.dp)
            ) {
                Text("已选 $selectedCount", color = AccentBlue, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}

/** 搜索框（好友名 / ID） */
@Composable
internal fun SelectFriendsSearchBar(query: String, onQueryChange: (String) -> Unit) {
    // Unlike MembersSearchBar, there is no focus tracking or animation. The border is fixed, and
    // the placeholder shows whenever the query is empty, even while the field is focused.
    Row(
        Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(SurfaceWhite)
            .border(1.dp, DividerColor, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Iconsax.Outline.SearchNormal1, "搜索", Modifier.size(18.dp), TextTertiary)
        Spacer(Modifier.width(10.dp))
        Box(Modifier.weight(1f)) {
            if (query.isEmpty()) {
                Text("搜索好友", color = TextTertiary, fontSize = 14.sp)
            }
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = TextPrimary, fontSize = 14.sp),
                cursorBrush = SolidColor(AccentCyan),
                singleLine = true
            )
        }
        // The clear icon appears and disappears without a fade. A tap sends an empty query back
        // through onQueryChange.
        if (query.isNotEmpty()) {
            Icon(
                Iconsax.Outline.CloseCircle, "清除",
                Modifier.size(18.dp).clickable { onQueryChange("") },
                TextSecondary
            )
        }
    }
}

/** 好友选择行：复选框 + 头像 + 名字；已在群内的好友置灰且不可选 */
@Composable
internal fun FriendSelectItem(
    contact: ContactItemUI,
    isSelected: Boolean,
    isAlreadyMember: Boolean,
    onToggle: () -> Unit,
) {
    // Only vertical padding is set here, because the enclosing LazyColumn already adds 16dp on
    // each side.
    Row(
        Modifier.fillMaxWidth()
            .clickable(!isAlreadyMember) { onToggle() }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An existing member gets a filled circle with a tick in the border color, whatever
        // isSelected says. A selected friend gets the fill color, and everyone else gets an empty
        // outlined circle.
        Box(
            Modifier.size(22.dp).clip(CircleShape).then(
                if (isSelected || isAlreadyMember) Modifier.background(if (isAlreadyMember) CheckboxBorder else CheckboxFill)
                else Modifier.background(Color.White).border(1.5.dp, CheckboxBorder, CircleShape)
            ),
            contentAlignment = Alignment.Center
        ) {
            if (isSelected || isAlreadyMember) {
                Icon(Iconsax.Outline.TickCircle, "已选", Modifier.size(15.dp), Color.White)
            }
        }
        Spacer(Modifier.width(12.dp))
        Box(
            Modifier.size(40.dp).clip(CircleShape)
                .background(Brush.linearGradient(
                    ContactColors.avatarGradientFor(contact.showName).let { listOf(it.first, it.second) }
                )),
            contentAlignment = Alignment.Center
        ) {
            // A blank faceURL falls back to the first character of showName over a gradient
            // derived from that name.
            if (contact.faceURL.isNotBlank()) {
                AsyncImage(
                    model = contact.faceURL, contentDescription = contact.showName,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text(
                    contact.showName.take(1), color = ContactColors.avatarText,
                    fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // The names of existing members are dimmed to 45% alpha to match their disabled rows.
        Text(
            contact.showName,
            Modifier.weight(1f),
            color = TextPrimary.copy(alpha = if (isAlreadyMember) 0.45f else 1f),
            fontSize = 15.sp, fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis, maxLines = 1
        )
        if (isAlreadyMember) {
            Text("已在群内", color = TextTertiary, fontSize = 11.sp)
        }
    }
}

/** 底部邀请按钮 */
@Composable
private fun SelectFriendsBottomBar(canInvite: Boolean, isInviting: Boolean, onInvite: () -> Unit) {
    // navigationBarsPadding keeps the button above the system navigation bar. The background is
    // applied first, so it extends behind that inset.
    Box(
        Modifier.fillMaxWidth()
            .background(BottomBarBg)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // When canInvite is false, the button takes the checkbox border color and
        // clickable(canInvite) ignores taps.
        Box(
            Modifier.fillMaxWidth().height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(if (canInvite) AccentCyan else CheckboxBorder)
                .clickable(canInvite) { onInvite() },
            contentAlignment = Alignment.Center
        ) {
            // A spinner replaces the label while an invite runs. canInvite is false at the same
            // time, so the button cannot be tapped again.
            if (isInviting) {
                CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("邀请", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
