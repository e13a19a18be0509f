/*
 * Keeps an in-memory, searchable copy of one conversation's history for a message search screen.
 * Pages come from OpenIMMessageManager through a callback that is wrapped as a suspend call. Each
 * page is converted to MessageItemUI, merged into a newest-first pool and deduplicated by
 * clientMsgID. The visible results are recomputed from that pool whenever a page lands, the query
 * changes or the tab changes. Helper functions at the end of the file read sender decoration
 * fields from a message's ex JSON string.
 */
package com.example.paopao.features.chat.search

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageParser
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.example.paopao.features.chat.MessagePictureInfo
import com.example.paopao.features.chat.MessageVideoInfo
import com.example.paopao.features.chat.MessageVoiceInfo
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.features.notification.SystemBroadcastPayload
import com.example.paopao.openim.OpenIMMessageType
import com.example.paopao.openim.parseAtTextInfo
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * 回忆搜索页数据源 ScreenModel。
 *
 * 按 desc（最新→最旧）维护独立的 _pool。
 *
 * 功能：
 *  - init / loadMore: 调用 IM 的 getAdvancedHistoryMessageList 分批加载（反序后入 pool）
 *  - updateQuery / selectTab: 重新过滤 results StateFlow
 */
class MessageSearchScreenModel(
    private val conversationID: String,
    private val isGroup: Boolean
) : ScreenModel {

    /**
     * Raw text as typed; it is trimmed only inside refilter, so a query of spaces shows the whole
     * tab.
     */
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _tab = MutableStateFlow(MessageSearchTab.ALL)
    val tab: StateFlow<MessageSearchTab> = _tab.asStateFlow()

    /**
     * Every loaded message, newest first, with no repeated clientMsgID; results is always a
     * filtered view of this list and is never fetched on its own.
     */
    private val _pool = MutableStateFlow<List<MessageItemUI>>(emptyList())
    private val _results = MutableStateFlow<List<MessageItemUI>>(emptyList())
    val results: StateFlow<List<MessageItemUI>> = _results.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Starts true so the first loadMore is allowed before any page reports its end.
     */
    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    /**
     * Set only after the first page is processed; if that fetch throws, it stays false.
     */
    private val _initialLoaded = MutableStateFlow(false)
    val initialLoaded: StateFlow<Boolean> = _initialLoaded.asStateFlow()

    private var loadJob: Job? = null

    init {
        loadInitial()
    }

    /**
     * Read on each access, so toUI compares senders against whichever account is current at that
     * moment.
     */
    private val currentUserID: String
        get() = AccountManager.currentServerUserId

    /**
     * Refilters even when the text is unchanged.
     */
    fun updateQuery(q: String) {
        _query.value = q
        refilter()
    }

    fun selectTab(t: MessageSearchTab) {
        if (_tab.value == t) return
        _tab.value = t
        refilter()
    }

    fun loadMore() {
        // Stops overlapping fetches, and stops fetching once a page has reported the end.
        if (_isLoading.value || !_hasMore.value) return
        loadJob?.cancel()
        loadJob = screenModelScope.launch { fetchPage(isInitial = false) }
    }

    // ==================== 内部实现 ====================

    private fun loadInitial() {
        loadJob?.cancel()
        loadJob = screenModelScope.launch { fetchPage(isInitial = true) }
    }

    /**
     * Both initial and later pages run through here; _isLoading brackets the whole call, so
     * loadMore ignores taps while it runs.
     */
    private suspend fun fetchPage(isInitial: Boolean) {
        _isLoading.value = true
        try {
            // Paging moves backward from the oldest message held: with the pool [C, B, A], the
            // next page starts at A's clientMsgID, and the initial page starts from an empty ID.
            val startClientMsgID = if (isInitial) "" else _pool.value.lastOrNull()?.clientMsgID.orEmpty()
            val count = if (isInitial) INITIAL_PAGE_SIZE else PAGE_SIZE
            val (list, isEnd) = suspendGetHistory(startClientMsgID, count)

            AppLogger.d("MsgSearchSM", "fetchPage initial=$isInitial, got=${list.size}, isEnd=$isEnd, start=$startClientMsgID")

            if (list.isNotEmpty()) {
                // 反序后再合并入池，最终按 sendTime 降序（最新→最旧）
                val descList = list.map { it.toUI(currentUserID, isGroup) }.reversed()
                // An initial load replaces the pool; later pages are appended after the existing
                // items.
                val merged = if (isInitial) descList else _pool.value + descList
                // 去重：以 clientMsgID 为准
                val seen = HashSet<String?>()
                // HashSet.add returns false on repeats, so the first copy wins: pool [C(300),
                // B(200)] plus a reversed page [B(200), A(100)] merges to [C, B, B, A] and dedupes
                // to [C, B, A].
                val deduped = merged.filter { seen.add(it.clientMsgID) }
                // The sort fixes the order even if a page overlaps or arrives out of order.
                _pool.value = deduped.sortedByDescending { it.sendTime }
            }

            // A failed IM call resolves with isEnd true, so after an error hasMore turns false and
            // loadMore stops until a new model is built.
            _hasMore.value = !isEnd
            if (isInitial) _initialLoaded.value = true
            refilter()
        } catch (e: Exception) {
            AppLogger.w("MsgSearchSM", "加载历史失败: ${e.message}")
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Turns the callback API into a suspend call, so fetchPage's try/finally covers the whole
     * request and its response.
     */
    private suspend fun suspendGetHistory(
        startClientMsgID: String,
        count: Int
    ): Pair<List<OpenIMMessageInfo>, Boolean> = suspendCoroutine { cont ->
        OpenIMMessageManager.getAdvancedHistoryMessageList(
            conversationID = conversationID,
            startClientMsgID = startClientMsgID,
            count = count,
            callback = object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    cont.resume(OpenIMMessageParser.parseAdvancedMessageList(data))
                }
                override fun onError(code: Int, error: String) {
                    AppLogger.w("MsgSearchSM", "getAdvancedHistory 失败: $code $error")
                    // Errors resolve the coroutine instead of throwing: an empty page marked as
                    // the end.
                    cont.resume(emptyList<OpenIMMessageInfo>() to true)
                }
            }
        )
    }

    /**
     * The tab is applied first and then the keyword, so results is the intersection of both, kept
     * in pool order.
     */
    private fun refilter() {
        val items = _pool.value
        val tab = _tab.value
        val q = _query.value.trim()

        val scoped = when (tab) {
            MessageSearchTab.ALL -> items
            else -> items.filter { matchesTab(it, tab) }
        }
        _results.value = if (q.isBlank()) scoped
        else scoped.filter { matchesKeyword(it, q) }
    }

    private fun matchesTab(item: MessageItemUI, tab: MessageSearchTab): Boolean = when (tab) {
        MessageSearchTab.ALL -> true
        MessageSearchTab.TEXT -> item.contentType in TEXT_CONTENT_TYPES
        MessageSearchTab.IMAGE -> item.contentType == OpenIMMessageType.PICTURE
        MessageSearchTab.MEDIA -> item.contentType == OpenIMMessageType.VIDEO || item.contentType == OpenIMMessageType.VOICE
        MessageSearchTab.RED_PACKET -> false
        MessageSearchTab.TRANSFER -> false
    }

    /**
     * The match ignores case and checks the message text, then the sender nickname, then a quoted
     * message's original text; the first hit returns true.
     */
    private fun matchesKeyword(item: MessageItemUI, keyword: String): Boolean {
        val kw = keyword.lowercase()
        if (item.text.isNotBlank() && item.text.lowercase().contains(kw)) return true
        if (item.senderNickname.isNotBlank() && item.senderNickname.lowercase().contains(kw)) return true
        val quote = item.quoteInfo
        val originText = quote?.originText
        if (originText != null && originText.isNotBlank() && originText.lowercase().contains(kw)) return true
        return false
    }

    private inline fun <T> MutableStateFlow<T>.update(transform: (T) -> T) {
        value = transform(value)
    }

    companion object {
        /**
         * The first page is larger than the later pages, which ask for 40 older messages each.
         */
        private const val INITIAL_PAGE_SIZE = 60
        private const val PAGE_SIZE = 40
        /**
         * The TEXT tab also covers @-text, advanced text, face messages and quotes, not only plain
         * text.
         */
        private val TEXT_CONTENT_TYPES = setOf(OpenIMMessageType.TEXT, OpenIMMessageType.AT_TEXT, OpenIMMessageType.ADVANCED_TEXT, OpenIMMessageType.FACE, OpenIMMessageType.QUOTED_MESSAGE)
    }
}

/**
 * Turns one IM message into the row model; media, quote, broadcast and contact-card details are
 * decoded only when contentType matches, and every other row gets null for them.
 */
internal fun OpenIMMessageInfo.toUI(selfID: String, isGroup: Boolean): MessageItemUI {
    // A message counts as the user's own only when sendID equals selfID exactly.
    val isSelf = sendID == selfID
    val content = OpenIMMessageParser.extractText(this)
    // Bubble, VIP, VIP level and pretty-number fields are parsed from ex only for other people's
    // messages; the user's own messages get "", false, 0 and false.
    return MessageItemUI(
        clientMsgID = clientMsgID,
        serverMsgID = serverMsgID,
        contentType = contentType,
        isSelf = isSelf,
        text = content,
        senderNickname = senderNickname,
        senderFaceUrl = senderFaceUrl,
        senderUserID = sendID,
        senderBubbleId = if (!isSelf) parseBubbleIdFromEx(ex) else "",
        senderIsVip = if (!isSelf) parseIsVipFromEx(ex) else false,
        senderVipLevel = if (!isSelf) parseVipLevelFromEx(ex) else 0,
        senderIsPrettyNumber = if (!isSelf) parseIsPrettyNumberFromEx(ex) else false,
        sendTime = sendTime,
        status = status,
        isRead = isRead,
        isGroup = isGroup,
        pictureInfo = if (contentType == OpenIMMessageType.PICTURE) MessagePictureInfo.fromJsonElement(pictureElem) else null,
        voiceInfo = if (contentType == OpenIMMessageType.VOICE) MessageVoiceInfo.fromJsonElement(soundElem) else null,
        videoInfo = if (contentType == OpenIMMessageType.VIDEO) MessageVideoInfo.fromJsonElement(videoElem) else null,
        quoteInfo = if (contentType == OpenIMMessageType.QUOTED_MESSAGE) QuoteMessagePayload.decode(customElem?.data) else null,
        // Broadcast payloads are decoded from the raw message content, not the extracted text
        systemBroadcastInfo = if (contentType == OpenIMMessageType.SYSTEM_BROADCAST || contentType == OpenIMMessageType.NOTIFICATION) SystemBroadcastPayload.decode(this.content) else null,
        contactCardInfo = if (contentType == OpenIMMessageType.CONTACT_CARD_MESSAGE) ContactCardPayload.decode(customElem?.data) else null,
        atUserList = parseAtTextInfo(atTextElem)?.atUserList.orEmpty(),
        atUserNicknames = OpenIMMessageParser.extractAtNicknames(atTextElem),
        isAtSelf = parseAtTextInfo(atTextElem)?.isAtSelf == true,
    )
}

/**
 * Blank ex, unparsable JSON, a non-object root or a missing key all give "".
 */
private fun parseBubbleIdFromEx(ex: String): String {
    if (ex.isBlank()) return ""
    return try {
        Json.parseToJsonElement(ex).jsonObject["bubbleId"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) { "" }
}

/**
 * Gives false when ex is blank, unparsable or lacks a boolean isVip.
 */
private fun parseIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        Json.parseToJsonElement(ex).jsonObject["isVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * Gives 0 when vipLevel is missing or does not parse as a Long.
 */
private fun parseVipLevelFromEx(ex: String): Long {
    if (ex.isBlank()) return 0
    return try {
        Json.parseToJsonElement(ex).jsonObject["vipLevel"]?.jsonPrimitive?.longOrNull ?: 0
    } catch (_: Exception) { 0 }
}

/**
 * Follows the same fallback rules as parseIsVipFromEx, reading the isPrettyNumber key.
 */
private fun parseIsPrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        Json.parseToJsonElement(ex).jsonObject["isPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (e: Exception) { false }
}
