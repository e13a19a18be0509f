/*
 * Decodes a boolean from any JSON primitive form and always encodes it back as a plain JSON
 * boolean.
 */
package com.example.paopao.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * 宽松布尔：服务端可能给 true/false、1/0 或 "Y"/"N"、"true"/"1" 字符串，都读成 Boolean；写出为 JSON 布尔。
 */
object FlexibleBooleanSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleBoolean", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean {
        // JsonPrimitive.content is the text without quotes, so true, "true", 1 and "1" compare
        // alike. A decoder that is not a JsonDecoder falls back to decodeBoolean.
        val content = ((decoder as? JsonDecoder)?.decodeJsonElement() as? JsonPrimitive)?.content
            ?: return decoder.decodeBoolean()
        // Anything else reads as false, for example "N", "0", "yes", or a JSON null, whose content
        // is "null".
        return content.equals("true", ignoreCase = true) || content == "1" || content.equals("Y", ignoreCase = true)
    }

    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeBoolean(value)
}
