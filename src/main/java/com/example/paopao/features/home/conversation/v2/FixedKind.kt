package com.example.paopao.features.home.conversation.v2

/** Which special-conversation the FIXED row represents. */
enum class FixedKind { FOLLOWER, INTERACTION, GIFT }
