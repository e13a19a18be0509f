/*
 * Assigns a null content type to every member row.
 */
package com.example.paopao.features.group.members

val DefaultContentType: (AllMemberItemUI) -> Nothing? = { null }
