package com.example.paopao.features.contacts

/** items 未指定 contentType 时使用的默认 contentType Lambda，始终返回 null。 */
internal object ContactsPageItemDefaultKey : Function1<@ParameterName(name = "item") Any?, Nothing?> {
    /**
     * Declared as an object, so every caller shares one instance.
     */
    override fun invoke(item: Any?): Nothing? = null
}
