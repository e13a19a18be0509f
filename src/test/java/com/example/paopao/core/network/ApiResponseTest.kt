/*
 * Parses raw JSON envelopes into ApiResponse and checks success, message, the decoding of data and
 * rows, and paging.
 */
package com.example.paopao.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiResponseTest {
    @Serializable
    data class Item(val id: Int, val name: String = "")

    private fun parse(s: String) = ApiResponse(Json.parseToJsonElement(s))

    @Test
    fun pagedRowsAndHasMore() {
        /**
         * Item ignores the unknown extra key and defaults the missing name; a total of 25 is more
         * than page 2 of 10, which is 20 rows, so more remain.
         */
        val r = parse("""{"code":200,"msg":"ok","rows":[{"id":1,"name":"a","extra":true},{"id":2}],"total":25,"pageNum":2,"pageSize":10}""")
        assertTrue(r.isSuccess)
        assertEquals(listOf(Item(1, "a"), Item(2)), r.getList<Item>())
        assertTrue(r.hasMore)
        assertFalse(parse("""{"code":200,"rows":[],"total":20,"pageNum":2,"pageSize":10}""").hasMore)
    }

    @Test
    fun envelopeErrorAndNullData() {
        // Code 423 is not success; null data decodes to null, and absent rows decode to an empty
        // list.
        val r = parse("""{"code":423,"msg":"banned","data":null}""")
        assertFalse(r.isSuccess)
        assertEquals("banned", r.msg)
        assertNull(r.getData<Item>())
        assertEquals(emptyList<Item>(), r.getList<Item>())
    }
}
