/*
 * Implements OpenIMLoginCallback with empty handlers, so every result passed to it is discarded.
 */
package com.example.paopao.features.chat

private class ChatScreenModelResendCallback internal constructor() : com.example.paopao.openim.OpenIMLoginCallback {

    override fun onSuccess(data: String?) {}

    override fun onError(code: Int, error: String) {}
}
