/*
 * Turns taps and long presses on a message bubble into actions. A long press vibrates and sets
 * showMenu. A tap checks the message content type and goes to the media preview controller, the
 * voice player controller or one of the optional callbacks. Other types and null callbacks do
 * nothing. allPictureUrls supplies the gallery, so a picture tap can open a pager at the right
 * page.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.preview.MediaPreviewController
import com.example.paopao.openim.OpenIMMessageType

/**
 * 气泡点击 + 长按手势处理器
 *
 * - 点击：照片进入全屏 Pager 预览、语音播放、视频调起全屏播放，红包/转账/名片/位置交给回调
 * - 长按：显示上下文菜单
 */
internal class MessageTapHandler(
        private val hapticTrigger: () -> Unit,
        private val showMenu: MutableState<Boolean>,
        private val item: MessageItemUI,
        private val allPictureUrls: List<String>,
        /** 点击红包消息的回调 */
        private val onRedPacketClick: (() -> Unit)?,
        private val onTransferClick: (() -> Unit)?,
        private val onContactCardClick: (() -> Unit)?,
        private val onLocationClick: (() -> Unit)?,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps listening for gestures, so every tap or long press on the bubble
        // reaches one of these lambdas, and a long press does not also fire onTap.
        detectTapGestures(
                onLongPress = {
                    hapticTrigger()
                    showMenu.value = true
                },
                onTap = {
                    when (item.contentType) {
                        // 图片
                        OpenIMMessageType.PICTURE -> {
                            // Missing picture info becomes an empty string, so the blank check
                            // below handles both null and empty URLs.
                            val url = item.pictureInfo?.displayModel ?: ""
                            if (url.isNotBlank()) {
                                if (allPictureUrls.size > 1) {
                                    // With URLs [a, b, c], a tap on b opens the pager at index 1.
                                    // A URL that is not in the list gives indexOf -1, which is
                                    // raised to 0, so the first image shows.
                                    val idx = allPictureUrls.indexOf(url).coerceAtLeast(0)
                                    MediaPreviewController.showImages(allPictureUrls, idx)
                                } else {
                                    // A gallery of zero or one URL falls back to the single-image
                                    // preview.
                                    MediaPreviewController.showImage(url)
                                }
                            }
                        }
                        // 语音
                        OpenIMMessageType.VOICE -> {
                            // Null voice info or a blank play source makes the tap do nothing.
                            val source = item.voiceInfo?.playSource ?: ""
                            if (source.isNotBlank()) {
                                VoiceMessagePlayerController.playOrToggle(item.clientMsgID, source)
                            }
                        }
                        // 视频
                        OpenIMMessageType.VIDEO -> {
                            // 视频消息点击日志：追踪点击事件是否正确触发
                            val videoInfo = item.videoInfo
                            // Each invalid case returns only from the onTap lambda, using the
                            // detectTapGestures label, and logs its reason only when
                            // AppConfig.App.debug is set.
                            if (videoInfo == null) {
                                if (AppConfig.App.debug) {
                                    println(
                                        "🟡 [ChatClick] 视频消息点击无效：videoInfo 为 null, " +
                                        "clientMsgID=${item.clientMsgID}"
                                    )
                                }
                                return@detectTapGestures
                            }
                            val source = videoInfo.playSource
                            if (source.isBlank()) {
                                if (AppConfig.App.debug) {
                                    println(
                                        "🟡 [ChatClick] 视频消息点击无效：playSource 为空, " +
                                        "videoUrl='${videoInfo.videoUrl}', videoLocalPath='${videoInfo.videoLocalPath}', " +
                                        "clientMsgID=${item.clientMsgID}"
                                    )
                                }
                                return@detectTapGestures
                            }
                            if (AppConfig.App.debug) {
                                println("🟢 [ChatClick] 视频消息点击 → showVideo source=$source")
                            }
                            // Only a non-blank source reaches the full-screen video preview.
                            MediaPreviewController.showVideo(source)
                        }
                        // 红包
                        OpenIMMessageType.RED_PACKET_MESSAGE -> onRedPacketClick?.invoke()
                        // 转账
                        OpenIMMessageType.TRANSFER_MESSAGE -> onTransferClick?.invoke()
                        // 名片
                        OpenIMMessageType.CONTACT_CARD_MESSAGE -> onContactCardClick?.invoke()
                        // 位置
                        OpenIMMessageType.LOCATION -> onLocationClick?.invoke()
                        else -> {}
                    }
                }
        )
    }
}
