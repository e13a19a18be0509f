package com.example.paopao.features.group

import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.openim.OpenIMFriendInfo

internal fun OpenIMFriendInfo.toContactUI(): ContactItemUI {
    // A blank remark falls back to nickname, then to userID. For example, a blank remark and
    // nickname "Ann" shows "Ann", and that name also sets the section key.
    val shown = remark
        .ifBlank { nickname }
        .ifBlank { userID }
    return ContactItemUI(
        userID = userID,
        displayName = shown,
        avatarURL = faceURL,
        remark = remark,
        sectionKey = computeSection(shown)
    )
}
