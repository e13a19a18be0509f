/*
 * Opens a member's profile when tapped. If the screen's canViewBusinessCard flag equals "N", it
 * shows a toast instead and does not navigate.
 */
package com.example.paopao.features.group.members

import cafe.adriel.voyager.navigator.Navigator

import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.profile.FriendProfileScreen

private class OpenMemberProfileAction(
    private val screen: AllMembersScreen,
    private val navigator: Navigator,
    private val member: AllMemberItemUI
) : () -> Unit {
    override fun invoke() {

        // Any other value falls through to pushing FriendProfileScreen with the member's userId,
        // nickname and portrait.
        if (screen.canViewBusinessCard == "N") {

            AppToast.show("已开启群成员保护，无法查看非好友资料")
        } else {

            navigator.push(FriendProfileScreen(member.userId, member.nickname, member.portrait))
        }
    }
}
