/*
 * Wraps the /wallet HTTP endpoints as suspend functions on a stateless singleton, so calls can be
 * made in any order. The endpoints cover wallet info and stats, coin and balance recharge, in-app
 * purchase verification, order and transaction history, coin exchange, withdrawals, payout
 * accounts and group rewards. Each call builds a path from PREFIX plus a query map or request
 * body, sends it through ToolsRequest with the caller's showError flag, checks isSuccess and
 * decodes the data payload into a model type. Most failures become null, false or an empty list
 * rather than an exception. Several write calls pass the server message, or a fixed fallback, to
 * the debug-only showToast helper after success.
 */
package com.example.paopao.api

import com.example.paopao.api.model.BalanceRechargePackage
import com.example.paopao.api.model.BalanceRechargePackageListResponse
import com.example.paopao.api.model.BalanceRechargeResponse
import com.example.paopao.api.model.CoinPackageItem
import com.example.paopao.api.model.CoinPackageListResponse
import com.example.paopao.api.model.ExchangeResponse
import com.example.paopao.api.model.PaymentAccountBindResponse
import com.example.paopao.api.model.PaymentAccountItem
import com.example.paopao.api.model.PaymentAccountListResponse
import com.example.paopao.api.model.RechargeOrderItem
import com.example.paopao.api.model.RechargeOrderListData
import com.example.paopao.api.model.RechargeResponse
import com.example.paopao.api.model.RewardDoResponse
import com.example.paopao.api.model.RewardRecordListData
import com.example.paopao.api.model.RewardSettingData
import com.example.paopao.api.model.TransactionRecordDetail
import com.example.paopao.api.model.TransactionRecordListData
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.api.model.WalletStats
import com.example.paopao.api.model.WithdrawRecord
import com.example.paopao.api.model.WithdrawRecordListData
import com.example.paopao.api.model.WithdrawResponse
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ApiResponse
import com.example.paopao.core.network.ToolsRequest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray

/**
 * 钱包与充值 API
 * 路径前缀：/wallet
 */
object WalletApi {

    /**
     * Every endpoint path is PREFIX followed by a sub-path, so changing this value moves all calls
     * together.
     */
    private const val PREFIX = "/wallet"

    /**
     * Writes the receiver string with a [WalletApi] tag to standard output, and only when
     * AppConfig.App.debug is true, so the success messages passed here produce no output
     * otherwise.
     */
    private fun String.showToast() {
        if (AppConfig.App.debug) println("🟢 [WalletApi] $this")
    }

    // ========================= 钱包信息 =========================

    /** 获取钱包信息 GET /wallet/info */
    suspend fun getInfo(showError: Boolean = true): WalletInfo {
        // There is no isSuccess check: if the data cannot be parsed into WalletInfo, a
        // default-constructed WalletInfo is returned. Callers therefore always get a non-null
        // object and cannot tell a failed request from an empty wallet by the return value.
        return ToolsRequest.get("$PREFIX/info", showError = showError)
            .parseData<WalletInfo>() ?: WalletInfo()
    }

    /** 获取钱包明细统计 GET /wallet/stats */
    suspend fun getStats(startDate: String? = null, endDate: String? = null, showError: Boolean = true): WalletStats? {
        // The whole request is wrapped in try/catch, so any exception thrown while building,
        // sending or parsing becomes null instead of propagating to the caller.
        return try {
            val params = mutableMapOf<String, Any>().apply {
                // Null or blank dates are dropped rather than sent as empty strings; for example,
                // startDate "  " with endDate null leaves params empty, so no date filter is sent.
                startDate?.takeIf { it.isNotBlank() }?.let { put("start_date", it) }
                endDate?.takeIf { it.isNotBlank() }?.let { put("end_date", it) }
            }
            ToolsRequest.get("$PREFIX/stats", params, showError).parseData<WalletStats>()
        } catch (_: Exception) { null }
    }

    // ========================= 充值（金币充值）=========================

    /** 获取金币充值套餐列表 GET /wallet/coinPackages */
    suspend fun getCoinPackages(showError: Boolean = true): List<CoinPackageItem> {
        val resp = ToolsRequest.get("$PREFIX/coinPackages", showError = showError)
        // An unsuccessful response returns an empty list before any parsing, and a successful
        // response whose data has no list also yields an empty list.
        if (!resp.isSuccess) return emptyList()
        return resp.parseData<CoinPackageListResponse>()?.list ?: emptyList()
    }

    /** 下单（金币充值）POST /wallet/recharge/orders */
    suspend fun recharge(
        configId: Int,
        payMethod: String = "app",
        showError: Boolean = true
    ): RechargeResponse? {
        val body = mapOf("config_id" to configId, "pay_method" to payMethod)
        val resp = ToolsRequest.post("$PREFIX/recharge/orders", body, showError)
        if (!resp.isSuccess) return null
        // After a successful order, the server message, or "下单成功" when it is blank, is printed
        // before the payload is decoded with dataObject rather than parseData.
        resp.msg.ifBlank { "下单成功" }.showToast()
        return resp.dataObject<RechargeResponse>()
    }

    /** 解析下单响应 */
    fun parseRechargeOrder(resp: ApiResponse): RechargeResponse? {
        // Applies the same success check and dataObject decode as the end of recharge, for callers
        // that already hold an ApiResponse; it prints nothing.
        if (!resp.isSuccess) return null
        return resp.dataObject<RechargeResponse>()
    }

    // ========================= 余额充值（RMB）=========================

    /** 获取余额充值套餐 GET /wallet/balance_recharge/packages */
    suspend fun getBalanceRechargePackages(showError: Boolean = true): List<BalanceRechargePackage> {
        val resp = ToolsRequest.get("$PREFIX/balance_recharge/packages", showError = showError)
        if (!resp.isSuccess) return emptyList()
        return resp.parseData<BalanceRechargePackageListResponse>()?.list ?: emptyList()
    }

    /** 余额充值下单 POST /wallet/balance_recharge/orders */
    suspend fun balanceRecharge(
        configId: Long? = null, amountCents: Long? = null,
        payMethod: String = "alipay_app", showError: Boolean = true
    ): BalanceRechargeResponse? {
        val body = mutableMapOf<String, Any>("pay_method" to payMethod)
        // At most one amount source is sent, and a positive configId wins. For example, configId 3
        // with amountCents 5000 sends only config_id 3, while a null or zero configId with
        // amountCents 5000 sends custom_amount_cents 5000. If neither value is positive, the body
        // carries only pay_method.
        when {
            configId != null && configId > 0 -> body["config_id"] = configId
            amountCents != null && amountCents > 0 -> body["custom_amount_cents"] = amountCents
        }
        val resp = ToolsRequest.post("$PREFIX/balance_recharge/orders", body, showError)
        if (!resp.isSuccess) return null
        resp.msg.ifBlank { "下单成功" }.showToast()
        return resp.dataObject<BalanceRechargeResponse>()
    }

    // ========================= iOS 内购 =========================

    /** iOS 内购验证 POST /wallet/recharge/app-store */
    suspend fun appStorePurchase(
        productId: String, receipt: String, configId: Int,
        showError: Boolean = true
    ): Boolean {
        val body = mapOf("config_id" to configId, "product_id" to productId, "receipt" to receipt)
        val resp = ToolsRequest.post("$PREFIX/recharge/app-store", body, showError)
        // The result is only the success flag and no data is decoded; also runs the print only
        // when the flag is true, then returns it unchanged.
        return resp.isSuccess.also { if (it) resp.msg.ifBlank { "充值成功" }.showToast() }
    }

    // ========================= 充值订单记录 =========================

    /** 充值订单列表 GET /wallet/recharge/orders */
    suspend fun getRechargeOrders(
        page: Int = 1, pageSize: Int = 15,
        startDate: String? = null, endDate: String? = null, status: String? = null,
        showError: Boolean = true
    ): RechargeOrderListData? {
        // page and pageSize are sent as strings, with a default of page 1 holding 15 rows. Null or
        // blank date and status filters are omitted.
        val params = mutableMapOf<String, Any>("page" to page.toString(), "page_size" to pageSize.toString()).apply {
            if (!startDate.isNullOrBlank()) put("start_date", startDate)
            if (!endDate.isNullOrBlank()) put("end_date", endDate)
            if (!status.isNullOrBlank()) put("status", status)
        }
        val resp = ToolsRequest.get("$PREFIX/recharge/orders", params, showError)
        return if (resp.isSuccess) resp.parseData<RechargeOrderListData>() else null
    }

    /** 充值订单详情 GET /wallet/recharge/orders/{order_no} */
    suspend fun getRechargeOrderDetail(orderNo: String, showError: Boolean = true): RechargeOrderItem? {
        // The order number becomes the last path segment as given; a failed response returns null
        // without parsing.
        val resp = ToolsRequest.get("$PREFIX/recharge/orders/$orderNo", showError = showError)
        return if (resp.isSuccess) resp.parseData<RechargeOrderItem>() else null
    }

    // ========================= 金币兑换 =========================

    /** 兑换 POST /wallet/exchange */
    suspend fun exchange(coins: Int, payPwd: String? = null, showError: Boolean = true): ExchangeResponse? {
        val body = mutableMapOf<String, Any>("coins" to coins).apply {
            // payPwd is sent under the camel-case key "payPwd" only when non-blank, while coins is
            // always sent, including zero or negative values.
            if (!payPwd.isNullOrBlank()) put("payPwd", payPwd)
        }
        val resp = ToolsRequest.post("$PREFIX/exchange", body, showError)
        return if (resp.isSuccess) resp.parseData<ExchangeResponse>() else null
    }

    // ========================= 交易记录 =========================

    /** 交易记录列表 GET /wallet/records */
    suspend fun getRecords(
        actionTypes: List<Int>? = null, startTime: String? = null, endTime: String? = null,
        relatedUserId: Long? = null, page: Int = 1, pageSize: Int = 20, showError: Boolean = true
    ): TransactionRecordListData? {
        val params = mutableMapOf<String, Any>("page" to page.toString(), "page_size" to pageSize.toString()).apply {
            // Several action types are joined into one comma-separated value, so listOf(1, 4, 7)
            // becomes action_type=1,4,7; a null or empty list omits the key.
            actionTypes?.takeIf { it.isNotEmpty() }?.let { put("action_type", it.joinToString(",")) }
            // Unlike the date filters of the other list calls, start_time and end_time are only
            // null-checked, so an empty string is still sent.
            if (startTime != null) put("start_time", startTime)
            if (endTime != null) put("end_time", endTime)
            if (relatedUserId != null) put("related_user_id", relatedUserId.toString())
        }
        val resp = ToolsRequest.get("$PREFIX/records", params, showError)
        return if (resp.isSuccess) resp.parseData<TransactionRecordListData>() else null
    }

    /** 交易记录详情 GET /wallet/records/{id} */
    suspend fun getRecordDetail(id: Long, showError: Boolean = true): TransactionRecordDetail? {
        // The numeric id is inserted into the path; there is no query map, and a failed response
        // yields null.
        val resp = ToolsRequest.get("$PREFIX/records/$id", showError = showError)
        return if (resp.isSuccess) resp.parseData<TransactionRecordDetail>() else null
    }

    // ========================= 提现 =========================

    /** 提现申请 POST /wallet/withdraw */
    suspend fun withdraw(
        amount: Long, accountType: String, accountNo: String,
        realName: String, remark: String = "", payPwd: String? = null,
        showError: Boolean = true
    ): WithdrawResponse? {
        // remark is always sent, as an empty string by default, while payPwd is added only when
        // non-blank, using the same key as exchange.
        val body = mutableMapOf<String, Any>(
            "amount" to amount, "account_type" to accountType,
            "account_no" to accountNo, "real_name" to realName, "remark" to remark
        ).apply { if (!payPwd.isNullOrBlank()) put("payPwd", payPwd) }
        val resp = ToolsRequest.post("$PREFIX/withdraw", body, showError)
        return if (resp.isSuccess) resp.parseData<WithdrawResponse>() else null
    }

    /** 提现记录列表（分页）GET /wallet/withdraw/list */
    suspend fun getWithdrawListPaginated(
        page: Int = 1, pageSize: Int = 20, status: Int? = null,
        startDate: String? = null, endDate: String? = null, showError: Boolean = true
    ): WithdrawRecordListData? {
        val params = mutableMapOf<String, Any>("page" to page.toString(), "page_size" to pageSize.toString()).apply {
            // status is only null-checked, so status 0 is still sent as a filter; omit it by
            // passing null.
            status?.let { put("status", it.toString()) }
            if (!startDate.isNullOrBlank()) put("start_date", startDate)
            if (!endDate.isNullOrBlank()) put("end_date", endDate)
        }
        val resp = ToolsRequest.get("$PREFIX/withdraw/list", params, showError)
        return if (resp.isSuccess) resp.parseData<WithdrawRecordListData>() else null
    }

    /** 提现记录列表（简化版）GET /wallet/withdraw/list，数组取自 data 或 rows */
    suspend fun getWithdrawList(showError: Boolean = true): List<WithdrawRecord> {
        // Unlike the paginated variant, isSuccess is not checked here; the top-level JSON object
        // is read directly instead of going through parseData.
        val resp = ToolsRequest.get("$PREFIX/withdraw/list", showError = showError)
        // An array is taken from the top-level "data" key first, then from "rows". If neither key
        // holds a JsonArray, for example when data is an object with paging fields, an empty list
        // is returned.
        val rawArray = when {
            resp.jsonObj.containsKey("data") && resp.jsonObj["data"] is JsonArray -> resp.jsonObj["data"]!!.jsonArray
            resp.jsonObj.containsKey("rows") && resp.jsonObj["rows"] is JsonArray -> resp.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        // Decoding is all-or-nothing: if any single element fails to decode as WithdrawRecord, the
        // catch returns an empty list rather than the elements that did decode.
        return try {
            rawArray.map { el -> resp.jsonParser.decodeFromJsonElement<WithdrawRecord>(el) }
        } catch (_: Exception) { emptyList() }
    }

    // ========================= 收款账户 =========================

    /** 绑定收款账户 POST /wallet/payment/bind */
    suspend fun bindPaymentAccount(
        type: String, realName: String, accountNo: String,
        bankName: String = "", bankCode: String = "", branchName: String = "",
        showError: Boolean = true
    ): PaymentAccountBindResponse? {
        val body = mutableMapOf<String, Any>("type" to type, "real_name" to realName, "account_no" to accountNo).apply {
            // Bank fields are added only when type equals "bank_card" exactly. For any other type
            // they are left out even if non-empty values were passed.
            if (type == "bank_card") { put("bank_name", bankName); put("bank_code", bankCode); put("branch_name", branchName) }
        }
        val resp = ToolsRequest.post("$PREFIX/payment/bind", body, showError)
        if (!resp.isSuccess) return null
        resp.msg.ifBlank { "绑定成功" }.showToast()
        return resp.dataObject<PaymentAccountBindResponse>()
    }

    /** 收款账户列表 GET /wallet/payment/list */
    suspend fun getPaymentAccounts(showError: Boolean = true): List<PaymentAccountItem> {
        val resp = ToolsRequest.get("$PREFIX/payment/list", showError = showError)
        if (!resp.isSuccess) return emptyList()
        return resp.parseData<PaymentAccountListResponse>()?.list ?: emptyList()
    }

    /** 解绑收款账户 DELETE /wallet/payment/{id} */
    suspend fun unbindPaymentAccount(id: Long, showError: Boolean = true): Boolean {
        val resp = ToolsRequest.delete("$PREFIX/payment/$id", showError = showError)
        // Sends a DELETE with the id in the path and returns only the success flag, printing the
        // message or "解绑成功" when it is true.
        return resp.isSuccess.also { if (it) resp.msg.ifBlank { "解绑成功" }.showToast() }
    }

    // ============================================================
    // ======================== 群打赏 API ========================
    // ============================================================

    /** 设置/更新群打赏配置 POST /wallet/reward/setting */
    suspend fun setRewardSetting(
        groupId: Long, receiverUserNo: String, minRewardAmount: Long,
        showError: Boolean = true
    ): RewardSettingData? {
        // All three fields are always sent and the result is decoded with parseData; unlike the
        // other write calls, no message is printed here.
        val body = mapOf("group_id" to groupId, "receiver_user_no" to receiverUserNo, "min_reward_amount" to minRewardAmount)
        val resp = ToolsRequest.post("$PREFIX/reward/setting", body, showError)
        return if (resp.isSuccess) resp.parseData<RewardSettingData>() else null
    }

    /** 查看群打赏配置 GET /wallet/reward/setting */
    suspend fun getRewardSetting(groupId: String, showError: Boolean = true): RewardSettingData? {
        // groupId is a String here and in getRewardRecords, while setRewardSetting and doReward
        // take a Long.
        val params = mapOf<String, Any>("group_id" to groupId)
        val resp = ToolsRequest.get("$PREFIX/reward/setting", params, showError)
        return if (resp.isSuccess) resp.parseData<RewardSettingData>() else null
    }

    /** 打赏流水列表 GET /wallet/reward/records */
    suspend fun getRewardRecords(
        groupId: String, recordId: String? = null, startTime: String? = null,
        endTime: String? = null, page: Int = 1, pageSize: Int = 20,
        showError: Boolean = true
    ): RewardRecordListData? {
        val params = mutableMapOf<String, Any>("group_id" to groupId, "page" to page.toString(), "page_size" to pageSize.toString()).apply {
            // recordId is sent under the key "id" only when non-blank, whereas startTime and
            // endTime are only null-checked, so empty strings still go out.
            recordId?.takeIf { it.isNotBlank() }?.let { put("id", it) }
            startTime?.let { put("start_time", it) }
            endTime?.let { put("end_time", it) }
        }
        val resp = ToolsRequest.get("$PREFIX/reward/records", params, showError)
        return if (resp.isSuccess) resp.parseData<RewardRecordListData>() else null
    }

    /** 群打赏 POST /wallet/reward/do */
    suspend fun doReward(
        groupId: Long, amount: Long? = null, remark: String = "群打赏",
        showError: Boolean = true
    ): RewardDoResponse? {
        val body = mutableMapOf<String, Any>("group_id" to groupId, "remark" to remark).apply {
            // amount is left out of the body when null; zero or negative values are still sent.
            // remark always goes out, defaulting to "群打赏".
            if (amount != null) put("amount", amount)
        }
        val resp = ToolsRequest.post("$PREFIX/reward/do", body, showError)
        if (!resp.isSuccess) return null
        // The print happens only after the success check, just before the payload is decoded with
        // dataObject, matching recharge and bindPaymentAccount.
        resp.msg.ifBlank { "打赏成功" }.showToast()
        return resp.dataObject<RewardDoResponse>()
    }
}
