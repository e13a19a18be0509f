package com.example.paopao.features.group

/** Actions available on a specific member row. */
enum class MemberAction { KICK, SET_ADMIN, TRANSFER_OWNER, EDIT_NICKNAME, MUTE }
