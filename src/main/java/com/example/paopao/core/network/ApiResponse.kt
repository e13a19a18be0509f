/*
 * Wraps one parsed server reply and reads it on demand. Status, message and paging fields come
 * straight from the top-level object, with fallbacks when absent. The data payload is decoded
 * through one shared Json setup, either by reified type or by an explicit serializer. List readers
 * accept an array under data or under rows.
 */
package com.example.paopao.core.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.serializer

/**
 * 通用服务端响应封装类
 * 1. 基础解析
 * 2. 深度解析 data（Kotlinx JSON）
 * 3. 支持泛型反序列化
 * 4. 支持 data 数组和 rows 分页列表
 */
class ApiResponse(private val rawBody: JsonElement) {

    /**
     * jsonObject throws if the body is not a JSON object, so building an ApiResponse from an array
     * or primitive fails at once.
     */
    val jsonObj: JsonObject = rawBody.jsonObject

    /**
     * This is public because the public inline readers below can only touch public members.
     * coerceInputValues lets a null or unknown value fall back to a field's default.
     */
    val jsonParser: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * A missing code counts as 200, and thus as success, but a non-numeric code throws.
     */
    val code: Int
        get() = jsonObj["code"]?.jsonPrimitive?.int ?: 200

    val msg: String
        get() = jsonObj["msg"]?.jsonPrimitive?.content ?: ""

    val isSuccess: Boolean get() = code == 200

    /**
     * This renames the JVM method so it does not clash with the property getter of the same name.
     */
    @JvmName("isSuccessCall")
    fun isSuccess(): Boolean = isSuccess

    /** 提取 data 原始元素 */
    fun dataElement(): JsonElement {
        return jsonObj["data"] ?: JsonNull
    }

    /**
     * 统一 JSON 反序列化入口，使用配置好的 Json 解析
     *
     * 不预先转换为 `jsonObject` / `jsonArray`，直接交给反序列化器决定怎么读。
     */
    inline fun <reified T> dataToObject(el: JsonElement): T? {
        return if (el is JsonNull) null
        else jsonParser.decodeFromJsonElement(jsonParser.serializersModule.serializer<T>(), el)
    }

    // ==========================================
    // 基础获取data（支持任意类型）
    // ==========================================

    /**
     * 获取 data
     * @return data 缺失或显式 null 返回 null
     */
    inline fun <reified T> getData(): T? = dataToObject<T>(dataElement())

    /** 获取 data；缺失、显式 null 或解析失败均返回 null */
    inline fun <reified T> dataAs(): T? = try { getData<T>() } catch (_: Exception) { null }
    /**
     * These four aliases all behave exactly like dataAs.
     */
    inline fun <reified T> dataOrNull(): T? = dataAs<T>()
    inline fun <reified T> parseData(): T? = dataAs<T>()
    inline fun <reified T> dataObject(): T? = dataAs<T>()
    inline fun <reified T> data(): T? = dataAs<T>()

    /**
     * 获取 data 支持泛型
     */
    fun <T> getData(serializer: KSerializer<T>): T? {
        val el = dataElement()  // 把 data 拆出来再反序列化
        return if (el is JsonNull) null else jsonParser.decodeFromJsonElement(serializer, el)
    }

    // ==========================================
    // 列表专用
    // ==========================================

    /**
     * 获取列表数据
     * 支持：直接 data 数组、rows 分页列表
     */
    inline fun <reified T> getList(): List<T> {
        val listEl: JsonArray = when {
            // A data array wins over rows. When data is an object, only top-level rows is checked.
            jsonObj.containsKey("data") && jsonObj["data"] is JsonArray ->
                jsonObj["data"]!!.jsonArray

            jsonObj.containsKey("rows") && jsonObj["rows"] is JsonArray ->
                jsonObj["rows"]!!.jsonArray

            else -> return emptyList()
        }

        // A single element that fails to decode empties the whole list.
        return try {
            listEl.map { jsonParser.decodeFromJsonElement(jsonParser.serializersModule.serializer<T>(), it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun <T> getList(serializer: KSerializer<T>): List<T> {
        val listEl: JsonArray = when {
            jsonObj.containsKey("data") && jsonObj["data"] is JsonArray ->
                jsonObj["data"]!!.jsonArray

            jsonObj.containsKey("rows") && jsonObj["rows"] is JsonArray ->
                jsonObj["rows"]!!.jsonArray

            else -> return emptyList()
        }

        return try {
            listEl.map { jsonParser.decodeFromJsonElement(serializer, it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ==========================================
    // 分页信息
    // ==========================================

    val total: Long
        get() = jsonObj["total"]?.jsonPrimitive?.longOrNull ?: 0

    val pageNum: Int
        get() = jsonObj["pageNum"]?.jsonPrimitive?.intOrNull ?: 1

    /**
     * With pageNum 2, pageSize 10 and total 25, hasMore is true (20 < 25). A missing total gives
     * 0, so hasMore is false.
     */
    val pageSize: Int
        get() = jsonObj["pageSize"]?.jsonPrimitive?.intOrNull ?: 10

    /** 是否还有下一页，用于分页加载 */
    val hasMore: Boolean
        get() = (pageNum * pageSize) < total

    // ==========================================
    // 通用操作
    // ==========================================

    /**
     * 获取完整 data 对象
     */
    fun getJson(): JsonObject = dataElement().jsonObject

    /**
     * 返回原始响应
     */
    fun getRawBody(): JsonElement = rawBody

    /**
     * The whole raw body is printed, so logging this includes the full payload.
     */
    override fun toString(): String {
        return "ApiResponse(code=$code, msg=$msg, body=$rawBody)"
    }
}
