package com.example.paopao.features.chat

/** 按字符串长度降序比较，供 buildAtSendPayload 中的 sortedByDescending 使用 */
private class BuildAtSendPayloadComparator : Comparator<String> {
    /**
     * Arguments are swapped so longer strings sort first, e.g. "abc" before "ab".
     */
    override fun compare(p0: String, p1: String): Int = compareValues(p1.length, p0.length)
}
