/*
 * Gives a group QR screen its display text, using fallbacks for blank values, builds the QR
 * payload, and copies the group number with a toast.
 */
package com.example.paopao.features.group

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.PlatformClipboard

class GroupQrCodeScreenModel(
    private val groupId: String,
    private val groupName: String,
    val groupPortrait: String,
    val groupNo: String
) : ScreenModel {

    companion object {
        private const val TAG = "GroupQrCodeScreenModel"
    }

     fun getDisplayName(): String = groupName.ifBlank { "群聊" }

     fun getDisplayGroupNo(): String = groupNo.ifBlank { groupId.ifBlank { "--" } }

     /**
      * A blank ID gives an empty payload, while ID 42 gives group:42.
      */
     fun getQrData(): String = groupId.takeIf { it.isNotBlank() }?.let { "group:$it" } ?: ""

     fun copyId() {
        // Prefers the number, then the ID; if both are blank, nothing is copied or shown.
        val textToCopy = groupNo.takeIf { it.isNotBlank() } ?: groupId.takeIf { it.isNotBlank() } ?: return
        PlatformClipboard.copy(textToCopy)
        AppToast.show("已复制群号: $textToCopy")
    }

    fun saveQrToGallery() {
        AppToast.show("保存功能开发中")
    }
}
