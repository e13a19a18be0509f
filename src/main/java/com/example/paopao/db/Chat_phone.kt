/*
 * Pairs a required phone string with a token that may be null.
 */
package com.example.paopao.db

data class Chat_phone(
    val phone: String,
    val token:String?
){

}
