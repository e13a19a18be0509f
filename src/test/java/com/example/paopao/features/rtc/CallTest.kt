package com.example.paopao.features.rtc

import android.Manifest
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.openChat
import com.example.paopao.testing.waitForText
import io.livekit.android.room.Room
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.User
import stubserver.imStore
import stubserver.liveKitUrl

/** What the call tests share: microphone and camera granted, the other side's signals and the server's rooms. */
abstract class CallTestBase : AppTest() {
    @Before
    fun grantCallPermissions() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

    /** The call managers are objects that outlast a test. */
    @After
    fun resetCalls() {
        RtcCallManager.bridge.disconnect(); RtcCallManager.reset()
        GroupCallManager.bridge.disconnect(); GroupCallManager.reset()
    }

    /**
     * [from] sends a call signal (an IM custom message, as the app sends them): to user [to], or to group
     * [toGroup]; [groupID] is the call's group, which a group invite carries though it goes to one user.
     */
    fun signal(from: String, roomID: String, action: String, callType: String, to: String = "", toGroup: String = "",
               groupID: String = toGroup, inviter: String = from) {
        val data = JsonObject(mapOf("roomID" to JsonPrimitive(roomID), "callType" to JsonPrimitive(callType),
            "inviterID" to JsonPrimitive(inviter), "action" to JsonPrimitive(action), "groupID" to JsonPrimitive(groupID),
            "inviteTimestamp" to JsonPrimitive(if (action == "invite" && groupID.isNotEmpty()) System.currentTimeMillis() else 0L)))
        server.imStore.send(from, null, customMsg(data.toString(), ""), to, toGroup)
    }

    /** The actions of the call signals [sender] sent, as [who] sees them 1:1 or in [groupID], oldest first. */
    fun signalsFrom(sender: String, who: String, groupID: String = ""): List<String> {
        val cid = if (groupID.isEmpty()) server.imStore.singleId(who, sender) else "sg_$groupID"
        return serverHistory(who, cid).filter { (it["sendID"] as? JsonPrimitive)?.content == sender }
            .mapNotNull { ((it["customElem"] as? JsonObject)?.get("data") as? JsonPrimitive)?.content }
            .mapNotNull { Regex("\"action\":\"(\\w+)\"").find(it)?.groupValues?.get(1) }
    }

    /** A room the other side made through /rtc/initiate_call, as the server keeps it. */
    fun roomBy(inviter: String, invitees: List<String>, callType: String, groupID: String = ""): String {
        val roomID = "room" + store.nextId()
        store.table("rtc_rooms") += mutableMapOf("roomID" to roomID, "inviterID" to inviter, "inviteeIDs" to invitees,
            "callType" to callType, "sessionType" to if (groupID.isEmpty()) 1 else 2, "groupID" to groupID, "createTime" to store.now())
        return roomID
    }

    fun rooms() = store.table("rtc_rooms")

    /** The LiveKit stand-in's room a call manager's bridge holds: its address once connected. */
    fun liveKitUrlOf(bridge: com.example.paopao.core.service.LiveKitBridge) = (bridge.getNativeRoom() as? Room)?.url
}

@RunWith(RobolectricTestRunner::class)
class CallTest : CallTestBase() {

    /** A friend who has said [greeting]: logged in, their chat opened, 通话 → [pick]. */
    private fun callFriendFromChat(name: String, greeting: String, pick: String): User {
        val other = friend(name)
        server.imStore.send(other.userId, null, textMsg(greeting), me.userId, "")
        rule.logInWithPassword()
        rule.openChat(name, greeting)
        rule.onNodeWithContentDescription("通话").performClick()
        rule.waitForText(pick)
        rule.onNodeWithText(pick).performClick()
        return other
    }

    /** From a 1:1 chat the call button (视频通话) rings the friend: room on the server, invite sent, LiveKit joined; the friend answers, then the call is hung up. */
    @Test
    fun callAFriendWhoAnswers() {
        val xm = callFriendFromChat("小明", "在吗", "视频通话")
        rule.waitForText("正在发起视频通话")

        waitFor { RtcCallManager.bridge.isConnected() }
        val room = rooms().single { it["inviterID"] == me.userId && it["inviteeIDs"] == listOf(xm.userId) }
        assertEquals(me.userId, room["inviterID"]); assertEquals(listOf(xm.userId), room["inviteeIDs"]); assertEquals("video", room["callType"])
        assertEquals(server.liveKitUrl, liveKitUrlOf(RtcCallManager.bridge))
        waitFor { signalsFrom(me.userId, xm.userId) == listOf("invite") }
        assertEquals(RtcCallState.CALLING, RtcCallManager.state.value)

        signal(xm.userId, room["roomID"] as String, "accept", "video", to = me.userId, inviter = me.userId)
        waitFor { RtcCallManager.state.value == RtcCallState.CONNECTED }
        waitFor { rule.onAllNodesWithContentDescription("挂断").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("挂断").performClick()
        waitFor { signalsFrom(me.userId, xm.userId) == listOf("invite", "hangup") }
        rule.waitForText("小明")   // back in the chat
    }

    /** Voice: the call button offers 语音通话 too; picked, it rings the friend for a voice call, which the friend answers. */
    @Test
    fun voiceCallAFriendFromTheSheet() {
        val xg = callFriendFromChat("小刚", "有空吗", "语音通话")
        rule.waitForText("正在等待对方接听")

        waitFor { RtcCallManager.bridge.isConnected() }
        val room = rooms().single { it["inviterID"] == me.userId && it["inviteeIDs"] == listOf(xg.userId) }
        assertEquals("voice", room["callType"])
        waitFor { signalsFrom(me.userId, xg.userId) == listOf("invite") }
        signal(xg.userId, room["roomID"] as String, "accept", "voice", to = me.userId, inviter = me.userId)
        waitFor { RtcCallManager.state.value == RtcCallState.CONNECTED }

        // Muted mid-call, a call screen built again (as on coming back to it) starts muted, and one tap unmutes.
        waitFor { rule.onAllNodesWithContentDescription("静音").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("静音").performClick()
        val mic = (RtcCallManager.bridge.getNativeRoom() as Room).localParticipant
        waitFor { !mic.isMicrophoneEnabled }
        val again = CallScreenModel()
        assertTrue(again.isMuted.value)
        again.toggleMute()
        waitFor { mic.isMicrophoneEnabled }
    }

    /** An incoming call (the caller's invite signal) rings; answered it joins the room; a second one is rejected. */
    @Test
    fun answerThenRejectIncomingCalls() {
        val xm = friend("小红")
        rule.logInWithPassword()

        val first = roomBy(xm.userId, listOf(me.userId), "voice")
        signal(xm.userId, first, "invite", "voice", to = me.userId)
        rule.waitForText("邀请你语音通话")
        rule.onNodeWithContentDescription("接听").performClick()
        waitFor { RtcCallManager.state.value == RtcCallState.CONNECTED }
        assertEquals(server.liveKitUrl, liveKitUrlOf(RtcCallManager.bridge))
        waitFor { signalsFrom(me.userId, xm.userId) == listOf("accept") }

        // The caller hangs up: the call ends and the screen goes back.
        signal(xm.userId, first, "hangup", "voice", to = me.userId)
        waitFor { RtcCallManager.state.value == RtcCallState.IDLE }

        val second = roomBy(xm.userId, listOf(me.userId), "video")
        signal(xm.userId, second, "invite", "video", to = me.userId)
        rule.waitForText("邀请你视频通话")
        rule.onNodeWithContentDescription("拒绝").performClick()
        waitFor { signalsFrom(me.userId, xm.userId) == listOf("accept", "reject") }
        assertEquals(null, liveKitUrlOf(RtcCallManager.bridge))
        waitFor { RtcCallManager.state.value == RtcCallState.IDLE }

        // The microphone not allowed: 接听 asks for it, I tap 暂不; the caller is told (reject) and my call ends.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val third = roomBy(xm.userId, listOf(me.userId), "voice")
        signal(xm.userId, third, "invite", "voice", to = me.userId)
        rule.waitForText("邀请你语音通话")
        rule.onNodeWithContentDescription("接听").performClick()
        rule.waitForText("暂不")
        rule.onNodeWithText("暂不").performClick()
        waitFor { signalsFrom(me.userId, xm.userId) == listOf("accept", "reject", "reject") }
        waitFor { RtcCallManager.state.value == RtcCallState.IDLE }
    }
}
