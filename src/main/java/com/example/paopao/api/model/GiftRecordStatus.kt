/*
 * Names the two gift record status codes stored in GiftRecordItem.status.
 */
package com.example.paopao.api.model

object GiftRecordStatus {
    const val UNCLAIMED = 0
    const val CLAIMED = 1
}
