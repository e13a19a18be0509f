package com.example.paopao.core.payment

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.example.paopao.api.MineApi
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.profile.settings.runRecharge
import com.example.paopao.testing.ServerTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Paying for a recharge through Alipay, whose stand-in answers as the cashier does when left unpaid:
 * the order stays open and no money or coins arrive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlipayPayTest : ServerTest() {

    /** A logged-in account, and the activity the cashier opens over (MainActivity binds its own). */
    @Before
    fun account() {
        register("13900000011", "pw")
        logIn("13900000011", "pw")
        AppToast.init(ApplicationProvider.getApplicationContext())
        AlipayPay.bindActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    /** A balance recharge order goes to the cashier, comes back unpaid, and the balance is unchanged. */
    @Test
    fun balanceRechargeLeftUnpaid() = runBlocking {
        val order = WalletApi.balanceRecharge(amountCents = 5000)!!
        assertEquals(AlipayPayResult.Failed("用户取消支付"), AlipayPay.pay(order.payPayload))
        assertEquals("0.00", WalletApi.getInfo().walletAmount)
    }

    /** Buying a coin package opens the cashier; left unpaid it says so, no coins arrive, the order stays pending. */
    @Test
    fun coinPurchaseLeftUnpaid() = runBlocking {
        val pkg = MineApi.getCoinPackages().getOrThrow().first()
        val wallet = mutableStateOf(WalletInfo())
        val recharging = mutableStateOf(true)
        runRecharge(pkg, "alipay", wallet, recharging)
        ShadowLooper.idleMainLooper()
        assertEquals("支付失败：用户取消支付", ShadowToast.getTextOfLatestToast())
        assertFalse(recharging.value)
        assertEquals(0, WalletApi.getInfo().coinBalance)
        assertEquals(listOf("pending"), WalletApi.getRechargeOrders()!!.list.map { it.status })
    }
}
