package com.example.paopao.features.contacts.group

/** items 默认的 contentType：始终返回 null */
private val NullContentType: (Any?) -> Any? = { null as Any? }
