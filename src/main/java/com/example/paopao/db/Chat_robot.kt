/*
 * Holds a robot's display and setting strings; only robotId is required.
 */
package com.example.paopao.db

data class Chat_robot(
    val robotId: String,
    val nickname: String?,
    val portrait: String?,
    val menu: String?,
    val top: String?,
    val disturb: String?
){

}
