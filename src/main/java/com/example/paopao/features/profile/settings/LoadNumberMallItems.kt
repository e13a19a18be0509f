package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState

import com.example.paopao.api.NumberMallApi
import com.example.paopao.api.model.NumberMallItem
import com.example.paopao.core.ui.AppToast

suspend fun loadNumberMallItems(
    userItems: MutableState<List<NumberMallItem>>,
    groupItems: MutableState<List<NumberMallItem>>,
    isLoading: MutableState<Boolean>,
) {
    try {
        val userRes = NumberMallApi.getItems(category = "user", forceRefresh = false)
        userItems.value = userRes.list
        // Runs only after the user list loads, so a failure there leaves group items unchanged.
        val groupRes = NumberMallApi.getItems(category = "group", forceRefresh = false)
        groupItems.value = groupRes.list
    } catch (e: Exception) {
        AppToast.show("加载失败，请重试")
    } finally {
        // Cleared on success and failure alike, so loading never sticks.
        isLoading.value = false
    }
}
