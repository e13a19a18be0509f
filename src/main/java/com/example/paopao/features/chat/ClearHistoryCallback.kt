/*
 * Reports the result of clearing chat history as a toast; the error code and text are not shown.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.ui.AppToast
import com.example.paopao.openim.OpenIMLoginCallback

class ClearHistoryCallback : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        AppToast.show("已清空聊天记录")
    }

    override fun onError(code: Int, error: String) {
        AppToast.show("操作失败")
    }
}
