package com.example.paopao.features.group.management

import cafe.adriel.voyager.core.model.ScreenModelStore

// Every screen-model key resolves to the shared store.
private fun GroupManagementScreen_contentRememberScreenModel(
    key: String,
): ScreenModelStore = ScreenModelStore
