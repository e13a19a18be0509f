package com.example.paopao.features.contacts

import com.example.paopao.openim.OpenIMFriendInfo

fun OpenIMFriendInfo.toUI(): ContactItemUI {
    // Display name falls back from remark to nickname to userID, skipping blank values.
    val display = remark.ifBlank { nickname.ifBlank { userID } }
    return ContactItemUI(userID, display, faceURL, remark, computeSection(display))
}

fun computeSection(name: String): String {
    if (name.isBlank()) return "#"
    // Only ASCII letters get their own section; "Émile" falls to "#".
    val c = name.trim().first()
    return when {
        c in 'a'..'z' || c in 'A'..'Z' -> c.uppercaseChar().toString()
        else -> "#"
    }
}

fun List<ContactItemUI>.sortedWithSection(): List<ContactItemUI> {
    fun isHash(x: ContactItemUI) = x.section == "#"
    // False sorts first, so lettered sections come before "#".
    val sectionOrder = compareBy<ContactItemUI>(::isHash)
    val sectionThenName = sectionOrder.thenBy { it.section }
    return sortedWith(sectionThenName.thenBy { it.showName })
}
