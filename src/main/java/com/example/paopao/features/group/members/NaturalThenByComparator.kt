/*
 * Chains thenBy with natural String order. For example, if thenBy ties "B" and "A", compareValues
 * puts "A" first.
 */
package com.example.paopao.features.group.members

/**
 * 先按给定比较器排序，相同时按字母升序
 */
class NaturalThenByComparator(private val thenBy: Comparator<String>) : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val first = thenBy.compare(o1, o2)
        if (first != 0) return first
        return compareValues(o1, o2)
    }
}
