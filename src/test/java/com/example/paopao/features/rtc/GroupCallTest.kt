package com.example.paopao.features.rtc

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.paopao.api.model.CallType
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.openChat
import com.example.paopao.testing.waitForText
import io.livekit.android.room.Room
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.Group
import stubserver.User
import stubserver.imStore
import stubserver.liveKitUrl

/** Group voice/video calls: the group call manager as the app runs it, the other members played on the server. */
@RunWith(RobolectricTestRunner::class)
class GroupCallTest : CallTestBase() {
    private lateinit var li: User
    private lateinit var wang: User
    private lateinit var g: Group

    /** A group of me (owner), 小李 and 小王, then logged in. */
    private fun groupAndLogIn(name: String = "周末球队") {
        li = user("小李")
        wang = user("小王")
        g = group(name, me, li, wang)
        rule.logInWithPassword()
    }

    private fun connectedIds() = GroupCallManager.connectedParticipants.value.map { it.userID }.toSet()

    /** Start: a group call rings each invitee, joins LiveKit; members answer or join the room, one hangs up, then I do. */
    @Test
    fun startGroupCallMembersAnswerJoinAndLeave() {
        groupAndLogIn()
        rule.runOnUiThread {
            GroupCallManager.startGroupCall(g.groupId, g.groupName, "",
                listOf(GroupCallParticipant(li.userId, "小李", ""), GroupCallParticipant(wang.userId, "小王", "")), CallType.VOICE)
        }
        waitFor { GroupCallManager.bridge.isConnected() }
        val room = rooms().single { it["inviterID"] == me.userId && it["groupID"] == g.groupId }
        assertEquals(2, room["sessionType"]); assertEquals(listOf(li.userId, wang.userId), room["inviteeIDs"])
        assertEquals(server.liveKitUrl, liveKitUrlOf(GroupCallManager.bridge))
        waitFor { signalsFrom(me.userId, li.userId) == listOf("invite") && signalsFrom(me.userId, wang.userId) == listOf("invite") }
        assertEquals(RtcCallState.CALLING, GroupCallManager.state.value)
        val roomID = room["roomID"] as String

        // 小李 answers (to the group): the call is on, 小李 is in it, only 小王 is still awaited.
        signal(li.userId, roomID, "accept", "voice", toGroup = g.groupId, inviter = me.userId)
        waitFor { GroupCallManager.state.value == RtcCallState.CONNECTED && li.userId in connectedIds() }
        assertEquals(listOf(wang.userId), GroupCallManager.invitees.value.map { it.userID })

        // 小王 joins the LiveKit room without a signal: the room's report puts him in the call.
        rule.runOnUiThread { (GroupCallManager.bridge.getNativeRoom() as Room).addRemoteParticipant(wang.userId) }
        waitFor { wang.userId in connectedIds() }
        assertEquals(emptyList<GroupCallParticipant>(), GroupCallManager.invitees.value)

        // 小李 hangs up (to the group): he leaves the call, which goes on.
        signal(li.userId, roomID, "hangup", "voice", toGroup = g.groupId, inviter = me.userId)
        waitFor { li.userId !in connectedIds() }
        assertEquals(RtcCallState.CONNECTED, GroupCallManager.state.value)

        rule.runOnUiThread { GroupCallManager.hangup() }
        waitFor { signalsFrom(me.userId, li.userId, groupID = g.groupId) == listOf("hangup") }
        assertEquals(RtcCallState.ENDED, GroupCallManager.state.value)
    }

    /** From the chat: the group chat's plus drawer 通话 → 语音通话 rings every other member; 小李 answers and joins. */
    @Test
    fun startGroupCallFromTheGroupChat() {
        groupAndLogIn("篮球群")
        server.imStore.send(li.userId, null, textMsg("今晚打球"), "", g.groupId)
        rule.openChat("篮球群", "今晚打球")
        rule.onAllNodesWithContentDescription("更多").onLast().performClick()   // the input bar's "+"
        rule.waitForText("通话")
        rule.onNodeWithText("通话").performClick()
        rule.waitForText("语音通话")
        rule.onNodeWithText("语音通话").performClick()

        waitFor { GroupCallManager.bridge.isConnected() }
        val room = rooms().single { it["inviterID"] == me.userId && it["groupID"] == g.groupId }
        assertEquals("voice", room["callType"]); assertEquals(setOf(li.userId, wang.userId), (room["inviteeIDs"] as List<*>).toSet())
        waitFor { signalsFrom(me.userId, li.userId) == listOf("invite") && signalsFrom(me.userId, wang.userId) == listOf("invite") }

        signal(li.userId, room["roomID"] as String, "accept", "voice", toGroup = g.groupId, inviter = me.userId)
        waitFor { GroupCallManager.state.value == RtcCallState.CONNECTED && li.userId in connectedIds() }
        waitFor { rule.onAllNodesWithContentDescription("挂断").fetchSemanticsNodes().isNotEmpty() }   // the group call screen
        rule.onNodeWithContentDescription("挂断").performClick()
        waitFor { signalsFrom(me.userId, li.userId, groupID = g.groupId) == listOf("hangup") }
    }

    /** Answer/join: an invite to a group call rings; answered, it joins the room; joining the running call again reconnects. */
    @Test
    fun answerAndJoinIncomingGroupCall() {
        groupAndLogIn()
        val roomID = roomBy(li.userId, listOf(me.userId, wang.userId), "video", groupID = g.groupId)
        signal(li.userId, roomID, "invite", "video", to = me.userId, groupID = g.groupId)
        rule.waitForText("的群视频通话")
        rule.onNodeWithContentDescription("接听").performClick()
        waitFor { GroupCallManager.state.value == RtcCallState.CONNECTED }
        assertEquals(server.liveKitUrl, liveKitUrlOf(GroupCallManager.bridge))
        waitFor { signalsFrom(me.userId, li.userId, groupID = g.groupId) == listOf("accept") }

        // Back in the running call (the group chat's banner): a fresh token, the room joined again.
        var ready = false
        rule.runOnUiThread { GroupCallManager.joinCall { ready = true } }
        waitFor { ready && GroupCallManager.bridge.isConnected() }
        assertEquals(RtcCallState.CONNECTED, GroupCallManager.state.value)

        waitFor { rule.onAllNodesWithContentDescription("挂断").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("挂断").performClick()
        waitFor { signalsFrom(me.userId, li.userId, groupID = g.groupId) == listOf("accept", "hangup") }
        waitFor { GroupCallManager.state.value == RtcCallState.IDLE }   // the call screen resets and goes back
    }
}
