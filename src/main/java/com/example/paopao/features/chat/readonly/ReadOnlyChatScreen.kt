/*
 * Shows a chat opened at one anchor message. ReadOnlyChatScreenModel exposes messages, paging
 * flags, peer details, draft text and mute state as flows, and Content collects them into the top
 * bar, message list and bottom bar. After the first page loads, the anchor ID is passed to the
 * list as a highlight target. When the list reports the highlight as consumed, anchorPositioned
 * becomes true, and only then does edge-triggered paging of older and newer messages start. Drafts
 * and sent text go through the model, while the gift, emoji and camera buttons only show a toast.
 */
package com.example.paopao.features.chat.readonly

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.notification.ChatScreenTracker
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.ChatType
import com.example.paopao.features.chat.MessageRecordDetailScreen
import com.example.paopao.features.chat.widgets.ChatBottomBar
import com.example.paopao.features.chat.widgets.ChatMessageList
import com.example.paopao.features.chat.widgets.ChatTopBar
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * conversationType values 2 and 3 are treated as a group chat, and any other value as a one-to-one
 * chat, so the default of 1 gives a one-to-one chat.
 */
class ReadOnlyChatScreen(
  private val conversationID: String,
  private val anchorClientMsgID: String,
  private val title: String = "",
  private val faceURL: String = "",
  private val conversationType: Int = 1,
  private val selfFaceUrl: String = "",
  private val initialDraftText: String = "",
) : Screen {

  @Composable
  override fun Content() {
    val navigator = LocalNavigator.currentOrThrow
    // 会话类型 2、3 按群聊处理
    val isGroup = conversationType == 2 || conversationType == 3
    // The factory runs only when the model is first created under this tag, so the constructor
    // values are captured once and the same model survives recomposition.
    val model = rememberScreenModel(tag = "default") {
        ReadOnlyChatScreenModel(conversationID, anchorClientMsgID, isGroup, title, faceURL, initialDraftText)
    }
    // Registers this conversation with ChatScreenTracker while the screen is in composition and
    // unregisters it on dispose.
    DisposableEffect(conversationID) {
        ChatScreenTracker.enter(conversationID)
        onDispose { ChatScreenTracker.leave() }
    }
    val messages by model.messages.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val initialLoaded by model.initialLoaded.collectAsState()
    val hasMoreOlder by model.hasMoreOlder.collectAsState()
    val hasMoreNewer by model.hasMoreNewer.collectAsState()
    val peerName by model.peerName.collectAsState()
    val peerFaceURL by model.peerFaceURL.collectAsState()
    val peerSubtitle by model.peerSubtitle.collectAsState()
    val peerIsVip by model.isPeerVip.collectAsState()
    val peerVipLevel by model.peerVipLevel.collectAsState()
    val isGroupOwnerVip by model.isGroupOwnerVip.collectAsState()
    val inputText by model.inputText.collectAsState()
    val isMuted by model.isMuted.collectAsState()
    val muteReason by model.muteReason.collectAsState()
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Assumes every item is 300 px tall, so the fraction reaches 1 after one item of scrolling.
    // For example, index 0 with an offset of 150 gives 0.5, and any index of 1 or more clamps to
    // 1. The top bar receives this value.
    val scrollFraction by remember {
      derivedStateOf {
        val itemSize = 300f
        val offsetPx = listState.firstVisibleItemIndex * itemSize + listState.firstVisibleItemScrollOffset
        (offsetPx / itemSize).coerceIn(0f, 1f)
      }
    }

    // 锚定消息定位：首屏加载完成后高亮 anchor 消息（仅首次）
    var anchorPositioned by remember { mutableStateOf(false) }
    var highlightTarget by remember { mutableStateOf("") }
    // Re-runs whenever the load flag or the message count changes, and sets the highlight at most
    // once. A non-blank highlightTarget or a true anchorPositioned blocks any later trigger. The
    // target is set even when hit is false, because hit is only logged.
    LaunchedEffect(initialLoaded, messages.size, anchorClientMsgID) {
      if (!initialLoaded || anchorPositioned || highlightTarget.isNotBlank()
          || anchorClientMsgID.isBlank() || messages.isEmpty())
      {
        if (AppConfig.App.debug) {
          println("🔵 [ReadOnlyChatScreen] highlight skip: initialLoaded=$initialLoaded, anchorPositioned=$anchorPositioned, highlightTarget=[$highlightTarget], anchorID=[$anchorClientMsgID], msgSize=${messages.size}")
        }
        return@LaunchedEffect
      }
      val hit = messages.any { it.clientMsgID == anchorClientMsgID }
      if (AppConfig.App.debug) {
        println("🟢 [ReadOnlyChatScreen] highlight trigger: anchorID=$anchorClientMsgID, msgSize=${messages.size}, hit=$hit, firstMsg=${messages.firstOrNull()?.clientMsgID}, lastMsg=${messages.lastOrNull()?.clientMsgID}")
      }
      highlightTarget = anchorClientMsgID
    }

    // 分页监听：滚动到边缘时自动加载
    LaunchedEffect(anchorPositioned, initialLoaded) {
      if (!anchorPositioned || !initialLoaded) return@LaunchedEffect
      // Emits the first visible index, the last visible index and the item count.
      // distinctUntilChanged drops repeated positions, so small layout passes do not call the
      // model again.
      snapshotFlow {
        val layoutInfo = listState.layoutInfo
        Triple(listState.firstVisibleItemIndex,
               layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1,
               layoutInfo.totalItemsCount)
      }.distinctUntilChanged().collect { (first, last, total) ->
        if (total <= 0) return@collect
        // Each read of hasMoreOlder or isLoading here takes the current state value. For example,
        // a first visible index of 2 is within 3 items of the top, so older messages are
        // requested.
        if (first <= 3 && hasMoreOlder && !isLoading) model.loadMoreOlder()
        // For example, with a total of 50 and a last visible index of 47, 50 - 1 - 47 = 2, which
        // is within 3 items of the end. In a short list, older and newer loads can both fire from
        // one emission.
        if (last >= 0 && (total - 1 - last) <= 3 && hasMoreNewer && !isLoading) model.loadMoreNewer()
      }
    }

    MaterialTheme {
      Box(modifier = Modifier.fillMaxSize().background(Color(0xFFFCFAFF))) {
        Column(modifier = Modifier.fillMaxSize()) {
          val convType = if (isGroup) ChatType.GROUP else ChatType.PERSONAL
          // 顶栏
          ChatTopBar(
            chatType = convType,
            userName = peerName,
            groupName = if (isGroup) peerName else "",
            faceURL = peerFaceURL,
            subtitle = peerSubtitle,
            onBack = { model.saveDraft(); navigator.pop() },
            scrollFraction = scrollFraction,
            isPeerVip = peerIsVip,
            peerVipLevel = peerVipLevel,
            isGroupOwnerVip = isGroupOwnerVip,
          )
          // weight(1f) gives the list all of the height left between the top bar and the bottom
          // bar.
          Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Shows a spinner until the first load finishes, then an empty hint when there are no
            // messages, and otherwise the list.
            if (!initialLoaded) {
              LoadingHint()
            } else if (messages.isEmpty()) {
              EmptyHint()
            } else {
              ChatMessageList(
                messages = messages,
                selfFaceUrl = selfFaceUrl,
                peerFaceUrl = peerFaceURL,
                listState = listState,
                externalHighlightMsgID = highlightTarget,
                onMessageRecordClick = { msg ->
                  val title = msg.mergeRecordTitle.ifBlank { msg.text.ifBlank { "聊天记录" } }
                  navigator.push(
                    MessageRecordDetailScreen(
                      recordTitle = title,
                      items = msg.mergeRecordItems,
                    )
                  )
                },
                onHighlightConsumed = {
                  highlightTarget = ""
                  anchorPositioned = true
                },
              )
              // 加载中提示条
              if (isLoading) {
                // Overlays the top of the list while a page is loading, and leaves the list itself
                // in place.
                LoadingStrip(alignment = Alignment.TopCenter)
              }
            }
          }
          // 底部栏：首屏加载完成后显示
          if (initialLoaded) {
            ChatBottomBar(
              inputText = inputText,
              onInputChanged = model::onInputChanged,
              onSend = {
                model.sendText {
                  // Runs as the callback given to sendText and scrolls to the last item, using the
                  // item count read when the coroutine starts.
                  coroutineScope.launch {
                    val total = listState.layoutInfo.totalItemsCount
                    if (total > 0) listState.animateScrollToItem(total - 1)
                  }
                }
              },
              onGiftClick = { AppToast.show("请进入聊天页面发送礼物") },
              onEmojiClick = { AppToast.show("请进入聊天页面使用表情面板") },
              onCameraClick = { AppToast.show("请进入聊天页面发送图片/视频") },
              disabled = isMuted,
              disabledHint = muteReason,
            )
          }
        }
      }
    }
  }
}

/** 首屏加载中提示 */
@Composable
private fun LoadingHint() {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
  }
}

/** 无消息提示 */
@Composable
private fun EmptyHint() {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Text("暂无消息", fontSize = 14.sp, color = Color(0xFF999999))
  }
}

/** 列表上方的加载中提示条 */
@Composable
private fun BoxScope.LoadingStrip(alignment: Alignment) {
  // Written as a BoxScope extension so that align can place the strip inside the caller's Box.
  Text(
    text = "加载中…",
    fontSize = 12.sp,
    color = Color(0xFF999999),
    modifier = Modifier.align(alignment).padding(top = 8.dp),
  )
}
