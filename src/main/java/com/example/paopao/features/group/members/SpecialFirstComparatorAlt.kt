/*
 * Maps "#" to 1 and every other string to 0. For example, ("#", "A") returns 1, so "#" sorts after
 * "A".
 */
package com.example.paopao.features.group.members

class SpecialFirstComparatorAlt : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val k1 = if (a == "#") 1 else 0
        val k2 = if (b == "#") 1 else 0
        return compareValues(k1, k2)
    }
}
