/*
 * Serializable body for creating a favorite. It holds a type string plus the payload field for
 * that kind, and serializes the source message id as source_msg_id. The companion factories take
 * the type string from FavoriteType and leave the unused payload fields at their empty defaults.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FavoriteCreateRequest(
    val type: String,
    val content: String = "",
    val urls: List<String> = emptyList(),
    val url: String = "",
    val title: String = "",
    val desc: String = "",
    @SerialName("source_msg_id") val sourceMsgId: String = "",
) {
    /**
     * Each factory sets only its kind's payload. For example, text("hi", "m1") leaves urls empty
     * and url blank.
     */
    companion object {
        fun text(content: String, sourceMsgId: String) = FavoriteCreateRequest(FavoriteType.TEXT.value, content = content, sourceMsgId = sourceMsgId)
        /**
         * Images take a list of URLs, while voice and video share the single url field.
         */
        fun image(urls: List<String>, sourceMsgId: String) = FavoriteCreateRequest(FavoriteType.IMAGE.value, urls = urls, sourceMsgId = sourceMsgId)
        fun voice(url: String, sourceMsgId: String) = FavoriteCreateRequest(FavoriteType.VOICE.value, url = url, sourceMsgId = sourceMsgId)
        fun video(url: String, sourceMsgId: String) = FavoriteCreateRequest(FavoriteType.VIDEO.value, url = url, sourceMsgId = sourceMsgId)
    }
}
