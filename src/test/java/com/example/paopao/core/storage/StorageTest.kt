/*
 * Runs AccountManager and the chat database on Robolectric's application context: saving,
 * reloading, switching and removing accounts, then group lookups and pin state scoped by account.
 */
package com.example.paopao.core.storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.paopao.api.model.ChatGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The saved accounts that account switching rests on, and the local database's per-account queries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The settings are set up first, and AccountManager.init runs after them, so each test
        // starts from the accounts the settings hold.
        SettingsManager.init(createSettings(context))
        AccountManager.init()
    }

    @After
    fun tearDown() = AccountManager.clearAll()

    @Test
    fun savedAccountsOutliveARestartAndRemovingTheCurrentOneLogsOut() {
        AccountManager.saveAccount("phone_1", token = "t1", imToken = "im1", loginType = AccountManager.LoginType.PASSWORD, phone = "1")
        AccountManager.saveAccount("phone_2", token = "t2", loginType = AccountManager.LoginType.SMS_CODE, phone = "2")
        // A later login that returns no IM token keeps the saved one.
        AccountManager.saveAccount("phone_1", token = "t1b", loginType = AccountManager.LoginType.PASSWORD)

        AccountManager.init()   // the next process start reads them back
        // phone_1 was saved last, so it is the current account after the reload.
        assertEquals("phone_1", AccountManager.currentAccountId)
        assertEquals("im1", AccountManager.getCurrentImToken())
        assertEquals("t1b", AccountManager.currentToken)
        // Three saves but two ids: saving an existing id updates that account instead of adding
        // another.
        assertEquals(setOf("phone_1", "phone_2"), AccountManager.getAllAccounts().map { it.accountId }.toSet())

        AccountManager.switchToAccount("phone_2")
        assertEquals("t2", AccountManager.currentToken)
        // An unknown id changes nothing, and phone_2 stays current.
        AccountManager.switchToAccount("unknown")
        assertEquals("phone_2", AccountManager.currentAccountId)

        AccountManager.removeAccount("phone_2")
        // Removing the current account leaves no one logged in, rather than switching to phone_1.
        assertFalse(AccountManager.isLoggedIn())
        assertEquals(listOf("phone_1"), AccountManager.getAllAccounts().map { it.accountId })
    }

    @Test
    fun groupsAreReadPerAccountAndAPinOutlivesASnapshotRefresh() {
        val db = ChatDatabaseManager.init(DatabaseDriverFactory(context).createDriver())
        db.insertGroup(ChatGroup(groupId = "g1", current = "userA", groupName = "A's group", openimGroupId = "im_g1"))
        assertEquals("A's group", db.getGroupById("g1", "userA")?.groupName)
        assertEquals("g1", db.getGroupByOpenIMId("im_g1", "userA")?.groupId)
        // Group lookups take the owning account, so the same group id under userB finds nothing.
        assertNull(db.getGroupById("g1", "userB"))

        db.updatePinStatus("si_a_b", true)
        db.saveConversationSnapshot("si_a_b", "B", "", "hello", 1L)
        // The pin set before any snapshot existed is still on it after the snapshot is saved.
        assertTrue(db.loadAllConversationSnapshots().getValue("si_a_b").isPinned)
        db.updatePinStatus("si_a_b", false)
        assertEquals(false, db.getPinStatus("si_a_b"))
        // false means unpinned, while null means no pin status was ever stored for that
        // conversation.
        assertNull(db.getPinStatus("si_none"))

        db.clearUserData("userB")
        assertEquals("A's group", db.getGroupById("g1", "userA")?.groupName)
        // Clearing userB left userA's group alone; clearing userA removes it.
        db.clearUserData("userA")
        assertNull(db.getGroupById("g1", "userA"))
    }
}
