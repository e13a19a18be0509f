/*
 * Immutable draft row: conversation id, non-null text, update timestamp.
 */
package com.example.paopao.db

data class DraftEntity(
    val conversation_id: String,
    val draft_text: String,
    val updated_at: Long
)
