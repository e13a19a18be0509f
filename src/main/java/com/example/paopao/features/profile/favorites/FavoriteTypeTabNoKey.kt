package com.example.paopao.features.profile.favorites

/**
 * Item lookup that yields `null` for every tab item.
 */
internal val FavoriteTypeTabNoKey: (Any?) -> Nothing? = { null }
