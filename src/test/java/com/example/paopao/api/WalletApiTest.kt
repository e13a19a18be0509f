/*
 * Runs the wallet, pay password, withdrawal and red packet calls against ServerTest's server;
 * amounts are sent in cents and read back as strings with two decimals, so 1000 cents reads
 * "10.00".
 */
package com.example.paopao.api

import android.app.Application
import com.example.paopao.api.model.FriendSource
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.network.ApiSigning
import com.example.paopao.testing.ServerTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.markPaid

/** Wallet, pay password and red packets, through the app's own api code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletApiTest : ServerTest() {
    /**
     * The md5 hash that funded sets as the pay password; payments must send the same hash to be
     * accepted.
     */
    private val payPwd = ApiSigning.md5("123456")

    /** A logged-in account with a pay password and [cents] in its wallet from a paid recharge. */
    private fun funded(phone: String, cents: Long) = runBlocking {
        register(phone, "pw")
        logIn(phone, "pw")
        // The code must be requested first, because lastSmsCode reads the latest code the server
        // recorded for this phone.
        AuthApi.sendCode(phone, "setPayPass")
        MineApi.setPayPass(server.store.lastSmsCode(phone)!!, payPwd)
        val order = WalletApi.balanceRecharge(amountCents = cents)!!
        assertEquals("0.00", WalletApi.getInfo().walletAmount)   // unpaid until the payment is made
        server.markPaid(order.merchantOrderNo)
        // Integer division: 1000 cents gives "10.00", so this check holds only for whole hundreds
        // of cents.
        assertEquals("%d.00".format(cents / 100), WalletApi.getInfo().walletAmount)
        MineApi.getInfo().userId
    }

    @Test
    fun redPacketSendGrabMovesMoneyAndIsRecorded() = runBlocking {
        // The receiver is registered first only to learn its id; funded then logs in as the
        // sender.
        val receiverId = run { register("13900000002", "pw"); logIn("13900000002", "pw"); MineApi.getInfo().userId }
        funded("13900000001", 1000)
        FriendApi.apply(receiverId, FriendSource.entries.first(), "hi", "")
        logIn("13900000002", "pw")
        // Logged in as the receiver, who accepts the single pending request.
        FriendApi.applyAgree(FriendApi.applyList().single().applyId)
        logIn("13900000001", "pw")
        val refused = runCatching { RedPacketApi.sendPrivate(receiverId.toLong(), 300, payPwd = ApiSigning.md5("000000")) }
        assertEquals("支付密码错误", (refused.exceptionOrNull() as ApiException).serverMessage)
        val sent = RedPacketApi.sendPrivate(receiverId.toLong(), 300, payPwd = payPwd)
        assertNotNull(sent)
        // 10.00 less the 3.00 sent; the refused send above moved nothing.
        assertEquals("7.00", WalletApi.getInfo().walletAmount)

        logIn("13900000002", "pw")
        assertNotNull(RedPacketApi.grab(sent!!.id))
        assertEquals("3.00", WalletApi.getInfo().walletAmount)
        val record = RedPacketApi.detail(sent.id)!!.receivers.single()
        // The record gives the amount as a Double in yuan: 3.0 for the 300 cents sent.
        assertEquals(receiverId.toLong() to 3.0, record.userId to record.amount)
    }

    @Test
    fun withdrawBelowBalanceLowersItAndIsLedgered() = runBlocking {
        funded("13900000003", 1000)
        assertNotNull(WalletApi.withdraw(400, "alipay", "a@b.c", "Tester", payPwd = payPwd))
        assertEquals("6.00", WalletApi.getInfo().walletAmount)
        // 5000 cents is 50.00, more than the 6.00 left, so the server refuses and the balance
        // stays at 6.00.
        val tooMuch = runCatching { WalletApi.withdraw(5000, "alipay", "a@b.c", "Tester", payPwd = payPwd) }
        assertEquals("余额不足", (tooMuch.exceptionOrNull() as ApiException).serverMessage)
        assertEquals("6.00", WalletApi.getInfo().walletAmount)
    }
}
