/*
 * Wraps the number-mall endpoints under one path prefix: item listing, order creation, order
 * listing and single-order lookup. Each call builds a parameter map and passes it to ToolsRequest
 * along with the caller's showError flag. The response data is decoded with the response's own
 * JSON parser. On failure or null data, list calls return an empty default object and single-order
 * calls return null.
 */
package com.example.paopao.api

import com.example.paopao.api.model.NumberMallItemList
import com.example.paopao.api.model.NumberMallOrderItem
import com.example.paopao.api.model.NumberMallOrderList
import com.example.paopao.api.model.NumberMallOrderResponse
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ToolsRequest
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 靓号商城 API
 */
object NumberMallApi {

    /**
     * Prints a tagged line to standard output, and only when AppConfig.App.debug is true.
     */
    private fun showToast(msg: String) { if (AppConfig.App.debug) println("🟢 [NumberMallApi] $msg") }

    private const val PREFIX = "/number_mall"

    suspend fun getItems(
        type: String? = null,
        category: String? = null,
        keyword: String? = null,
        page: Int = 1,
        pageSize: Int = 20,
        showError: Boolean = true
    ): NumberMallItemList {
        val params = mutableMapOf("page" to page.toString(), "page_size" to pageSize.toString())
        // Null or blank filters are left out of the query entirely rather than sent empty.
        type?.takeIf { it.isNotBlank() }?.let { params["type"] = it }
        category?.takeIf { it.isNotBlank() }?.let { params["category"] = it }
        keyword?.takeIf { it.isNotBlank() }?.let { params["keyword"] = it }
        val resp = ToolsRequest.get("$PREFIX/items", params, showError)
        return if (resp.isSuccess()) {
            val el = resp.dataElement()
            // A success with null data gives the same empty object as a failed request.
            if (el is JsonNull) NumberMallItemList() else resp.jsonParser.decodeFromJsonElement<NumberMallItemList>(el)
        } else NumberMallItemList()
    }

    suspend fun createOrder(
        itemId: String,
        payMethod: String = "balance",
        groupId: Long? = null,
        returnUrl: String? = null,
        showError: Boolean = true
    ): NumberMallOrderResponse? {
        // The item id is sent as a number: "42" becomes 42, while text that does not parse as Int
        // becomes 0.
        val map = mutableMapOf<String, Any>(
            "item_id" to (itemId.toIntOrNull() ?: 0),
            "pay_method" to payMethod
        )
        // Group id is sent only when positive, so 0 is omitted; the return URL is sent only when
        // non-blank.
        groupId?.takeIf { it > 0 }?.let { map["group_id"] = it }
        returnUrl?.takeIf { it.isNotBlank() }?.let { map["return_url"] = it }
        val resp = ToolsRequest.post("$PREFIX/orders", map, showError)
        return if (resp.isSuccess()) {
            val msg = resp.msg
            // Uses a fixed success text when the server message is blank; it only reaches debug
            // output.
            showToast(msg.ifBlank { "下单成功" })
            val el = resp.dataElement()
            // A success with null data still returns null, so null alone does not mean the order
            // failed.
            if (el is JsonNull) null else resp.jsonParser.decodeFromJsonElement<NumberMallOrderResponse>(el)
        } else null
    }

    suspend fun getOrders(
        page: Int = 1,
        pageSize: Int = 20,
        status: String? = null,
        showError: Boolean = true
    ): NumberMallOrderList {
        val params = mutableMapOf("page" to page.toString(), "page_size" to pageSize.toString())
        // Blank status means no status parameter, the same rule as the item filters.
        status?.takeIf { it.isNotBlank() }?.let { params["status"] = it }
        val resp = ToolsRequest.get("$PREFIX/orders", params, showError)
        return if (resp.isSuccess()) {
            val el = resp.dataElement()
            if (el is JsonNull) NumberMallOrderList() else resp.jsonParser.decodeFromJsonElement<NumberMallOrderList>(el)
        } else NumberMallOrderList()
    }

    suspend fun getOrderDetail(merchantOrderNo: String, showError: Boolean = true): NumberMallOrderItem? {
        // The order number goes into the URL path as is; showError is named because the params
        // argument is skipped.
        val resp = ToolsRequest.get("$PREFIX/orders/$merchantOrderNo", showError = showError)
        return if (resp.isSuccess()) {
            val el = resp.dataElement()
            if (el is JsonNull) null else resp.jsonParser.decodeFromJsonElement<NumberMallOrderItem>(el)
        } else null
    }
}
