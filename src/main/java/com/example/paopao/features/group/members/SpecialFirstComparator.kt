/*
 * Ranks "#" as 1 and every other string as 0, so "#" sorts last and all other strings tie with
 * each other.
 */
package com.example.paopao.features.group.members

/**
 * 排序比较器：特殊分组（字符串 "#"）排在其他分组之后。
 */
class SpecialFirstComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val key1 = if (o1 == "#") 1 else 0
        val key2 = if (o2 == "#") 1 else 0
        return compareValues(key1, key2)
    }
}
