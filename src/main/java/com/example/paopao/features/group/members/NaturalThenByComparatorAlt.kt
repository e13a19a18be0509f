/*
 * Compares with thenBy and falls back to compareValues only when thenBy returns 0, which gives a
 * lexicographic tiebreak.
 */
package com.example.paopao.features.group.members

class NaturalThenByComparatorAlt(private val thenBy: Comparator<String>) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val first = thenBy.compare(a, b)
        if (first != 0) return first
        return compareValues(a, b)
    }
}
