// Stand-in for open_im_sdk.Open_im_sdk, the gomobile entry of the OpenIM Android SDK (not served by any registry):
// the three statics the app calls, handed on to the SDK stand-in's core.
package open_im_sdk

import io.openim.android.sdk.ImCore
import io.openim.android.sdk.listener._AdvanceMsgListener
import io.openim.android.sdk.listener._ConversationListener
import open_im_sdk_callback.Base

object Open_im_sdk {
    @JvmStatic
    fun setAdvancedMsgListener(listener: _AdvanceMsgListener) { ImCore.msgListener = listener.listener }

    @JvmStatic
    fun setConversationListener(listener: _ConversationListener) { ImCore.conversationListener = listener.listener }

    /** Answers a JSON array of {ownerUserID, blockUserID, nickname, faceURL, createTime, addSource, operatorUserID, ex, attachedInfo}. */
    @JvmStatic
    fun getBlackList(callback: Base, operationID: String) {
        ImCore.async({ callback.onError(it.code, it.message) }, { callback.onSuccess(it) }) {
            ImCore.post("/im/friend/blackList", emptyMap<String, Any>()).toString()
        }
    }
}
