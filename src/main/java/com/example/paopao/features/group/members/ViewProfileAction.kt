/*
 * Handles a profile tap for one member. If screen.canViewBusinessCard is "N", it shows a toast and
 * stops. Otherwise it pushes a FriendProfileScreen built from the member's userId, nickname and
 * portrait.
 */
package com.example.paopao.features.group.members

import cafe.adriel.voyager.navigator.Navigator

import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.profile.FriendProfileScreen

/** "查看资料"操作：群成员保护开启时提示，否则打开成员资料页 */
internal class ViewProfileAction(
    private val screen: AllMembersScreen,
    private val navigator: Navigator,
    private val ui: AllMemberItemUI
) : () -> Unit {
    override fun invoke() {
        // Only the exact value "N" blocks viewing; any other value goes on to open the profile
        // screen.
        val isNonFriendGroup = screen.canViewBusinessCard == "N"
        if (isNonFriendGroup) {
            AppToast.show("已开启群成员保护，无法查看非好友资料")
            return
        }
        navigator.push(
            FriendProfileScreen(
                peerUserID = ui.userId,
                showName = ui.nickname,
                faceURL = ui.portrait
            )
        )
    }
}
