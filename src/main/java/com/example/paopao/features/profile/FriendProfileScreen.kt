/*
 * Shows another user's profile as one vertically scrolling page: a hero header, then a rounded
 * content sheet that the hero's back action leaves and that sits 30dp up over the hero. The sheet
 * holds stats, an optional risk banner, tags, signature, remark, photos and an action bar. All
 * displayed data comes from StateFlows on FriendProfileScreenModel, collected as Compose state,
 * and each user action goes back to that model. Chat actions get a conversation id from the model
 * through a callback and push a chat screen on the Voyager navigator. Deleting a friend takes two
 * steps: the action bar raises a local flag that shows a confirmation dialog, and only confirming
 * calls the model.
 */
package com.example.paopao.features.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.features.chat.ChatDetailScreen
import com.example.paopao.features.chat.ChatScreen
import com.example.paopao.features.profile.widgets.FriendProfileActionBar
import com.example.paopao.features.profile.widgets.FriendProfileHero
import com.example.paopao.features.profile.widgets.FriendProfilePhotosSection
import com.example.paopao.features.profile.widgets.FriendProfileRemarkSection
import com.example.paopao.features.profile.widgets.FriendProfileSignatureSection
import com.example.paopao.features.profile.widgets.FriendProfileStatsHeader
import com.example.paopao.features.profile.widgets.FriendProfileTagsSection
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.information

/**
 * A Voyager screen keyed by the peer's user id. The display name and avatar URL default to empty
 * strings and are only handed to the screen model here.
 */
class FriendProfileScreen(
    private val peerUserID: String,
    private val showName: String = "",
    private val faceURL: String = ""
) : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel builds the model once for this screen's lifecycle, so the
        // constructor arguments are read only on the first composition.
        val screenModel = rememberScreenModel { FriendProfileScreenModel(peerUserID, showName, faceURL) }
        val navigator = LocalNavigator.currentOrThrow
        // Each collectAsState below recomposes Content whenever the matching model flow emits, so
        // every section always renders the latest model state.
        val profile by screenModel.profile.collectAsState()
        val isFollowing by screenModel.isFollowing.collectAsState()
        val isFriend by screenModel.isFriend.collectAsState()
        val isBlocked by screenModel.isBlocked.collectAsState()
        val isAddingFriend by screenModel.isAddingFriend.collectAsState()
        val hasPendingRequest by screenModel.hasPendingRequest.collectAsState()
        val hasSentRequest by screenModel.hasSentRequest.collectAsState()
        
        // Dialog visibility lives only in this composition. Because it uses remember rather than
        // rememberSaveable, it resets to hidden if the composition is recreated.
        val showDeleteDialog = remember { mutableStateOf(false) }

        MaterialTheme {
            // The gradient sits behind the whole scroll area, so it stays visible around the hero
            // and the sheet.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.FriendProfile.diffusionGradient),
                contentAlignment = Alignment.TopStart
            ) {
                // The hero and the content sheet scroll together as one column.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // The hero's back action just pops this screen and does not involve the screen
                    // model.
                    FriendProfileHero(profile = profile, onBack = {
                        navigator.pop()
                    })
                    
                    // Content Sheet
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .offset(y = (-30).dp)
                            .clip(RoundedCornerShape(
                                topStart = AppTheme.FriendProfile.cardTopRadius.dp, 
                                topEnd = AppTheme.FriendProfile.cardTopRadius.dp
                            ))
                            .background(AppTheme.FriendProfile.cardBg)
                            .padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(24.dp)
                    ) {
                        // The stats header only reports taps; the follow state it shows changes
                        // only after the model updates isFollowing.
                        FriendProfileStatsHeader(
                            momentCount = profile.momentCount,
                            followingCount = profile.followingCount,
                            fanCount = profile.fanCount,
                            isFollowing = isFollowing,
                            onToggleFollow = { screenModel.toggleFollow() }
                        )
                        
                        // Risk Warning
                        if (!peerUserID.startsWith("official") && (profile.riskLevel == "中" || profile.riskLevel == "高")) {
                            // The banner appears only when the peer id does not start with
                            // "official" and riskLevel is exactly "中" or "高". Any other value,
                            // including an empty string, shows no banner.
                            FriendProfileRiskWarning(riskLevel = profile.riskLevel)
                        }
                        
                        // Sections
                        FriendProfileTagsSection(profile.tags)
                        FriendProfileSignatureSection(profile.signature)
                        // The remark section's trailing callback opens a chat. Once the model
                        // supplies a conversation id, it pushes ChatDetailScreen rather than the
                        // ChatScreen used by the action bar.
                        FriendProfileRemarkSection(profile.remark) {
                            // Nothing is pushed until openChat invokes this callback, so if the
                            // model never calls back, no navigation happens.
                            screenModel.openChat { conversationId ->
                                navigator.push(
                                    ChatDetailScreen(
                                        peerUserID = profile.userID,
                                        showName = profile.showName,
                                        faceURL = profile.faceURL,
                                        conversationID = conversationId
                                    )
                                )
                            }
                        }
                        // Photos are the last content section before the action bar.
                        FriendProfilePhotosSection(profile.photos)
                        
                        // The action bar picks its buttons from five model flags. The message
                        // action pushes ChatScreen with conversationType 1 and the id from
                        // openChat. The delete action only raises the dialog flag and never calls
                        // the model directly.
                        FriendProfileActionBar(
                            isFriend = isFriend,
                            isBlocked = isBlocked,
                            isAddingFriend = isAddingFriend,
                            hasPendingRequest = hasPendingRequest,
                            hasSentRequest = hasSentRequest,
                            onSendMessage = { 
                                screenModel.openChat { conversationId ->
                                    navigator.push(
                                        ChatScreen(
                                            conversationId = conversationId,
                                            peerUserId = profile.userID,
                                            showName = profile.showName,
                                            faceURL = profile.faceURL,
                                            conversationType = 1
                                        )
                                    ) 
                                }
                            },
                            onVoiceCall = { },
                            onAddFriend = { screenModel.addFriend() },
                            onRejectFriend = { screenModel.rejectFriend() },
                            onDeleteFriend = { showDeleteDialog.value = true },
                            onUnblockFriend = { screenModel.unblockFriend() }
                        )
                        
                        // Extra bottom space so the action bar does not sit flush against the end
                        // of the scroll.
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }

            // The dialog is drawn outside the Box but inside MaterialTheme, so it does not scroll
            // with the page.
            if (showDeleteDialog.value) {
                // On confirm, the flag is cleared before deleteFriend runs, so the dialog closes
                // at once. The screen pops only when the model invokes the completion callback.
                // Dismissing just hides the dialog.
                IosConfirmDialog(
                    title = "删除好友",
                    message = "确定要删除该好友吗？删除后将无法恢复。",
                    onConfirm = {
                        showDeleteDialog.value = false
                        screenModel.deleteFriend { navigator.pop() }
                    },
                    onDismiss = { showDeleteDialog.value = false },
                    confirmColor = Color(0xFFE53935)
                )
            }
        }
    }
}


/**
 * A full-width banner with an icon and a message, styled in two tiers by the risk level string.
 */
@Composable
private fun FriendProfileRiskWarning(riskLevel: String) {
    // Only an exact "高" selects the red tier. Every other value, "中" included, falls through to
    // the amber colours and the milder message.
    val isHigh = riskLevel == "高"
    // The background tint, the icon tint and the text colour are picked separately, so the text
    // can be darker than the icon within each tier.
    val backgroundColor = if (isHigh) Color(0xFFFFF0F0) else Color(0xFFFFF8E1)
    val contentColor = if (isHigh) Color(0xFFE53935) else Color(0xFFF59E0B)
    val textColor = if (isHigh) Color(0xFFC62828) else Color(0xFFB45309)
    // The message follows the same two tiers as the colours, so a caller passing "中" gets the
    // generic verification warning.
    val message = if (isHigh) {
        "对方账号被多人举报，存在较高安全风险。"
    } else {
        "对方账号存在安全风险，请注意核实身份。"
    }

    // Rounded 10dp corners with inner padding. Children are centred vertically so the 20dp icon
    // lines up with the 20sp text line height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(backgroundColor)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description gives screen readers a label for the icon.
        Icon(
            imageVector = Iconsax.Outline.information,
            contentDescription = "风险提示",
            modifier = Modifier.size(20.dp),
            tint = contentColor
        )
        // A fixed 8dp gap separates the icon from the message.
        Spacer(modifier = Modifier.width(8.dp))
        // The text has no width limit or max lines, so a long message wraps within the remaining
        // row width.
        Text(
            text = message,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )
    }
}
