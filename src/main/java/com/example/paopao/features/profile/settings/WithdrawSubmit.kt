/*
 * Submits a withdrawal request and drives two Compose state flags. The submitting flag is true
 * only while the call runs. The success dialog opens only when the API returns a non-null result.
 * Other failures are logged, not shown.
 */
package com.example.paopao.features.profile.settings

import android.util.Log
import androidx.compose.runtime.MutableState
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.PaymentAccountItem
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun submitWithdraw(
    amountFen: Long,
    acc: PaymentAccountItem,
    payPwd: String,
    isSubmitting: MutableState<Boolean>,
    showSuccessDialog: MutableState<Boolean>
) {
    isSubmitting.value = true
    try {
        val apply = WalletApi.withdraw(
            amount = amountFen,
            accountType = toWithdrawAccountType(acc.type),
            accountNo = acc.accountNo,
            realName = acc.realName,
            payPwd = payPwd
        )
        // A null result leaves the dialog closed and shows no message.
        if (apply != null) {
            showSuccessDialog.value = true
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not logged as a failure and still stops the
        // caller.
        throw e
    } catch (e: Exception) {
        // 失败时记录错误并复位提交状态
        Log.w("submitWithdraw", "withdraw failed", e)
    } finally {
        isSubmitting.value = false
    }
}

/** Payment accounts are stored as "bank_card"; the withdraw API names that type "bank". */
private fun toWithdrawAccountType(type: String): String = if (type == "bank_card") "bank" else type
