/*
 * Loads number mall items for the "user" category, then the "group" category, handing each list to
 * its own callback.
 */
package com.example.paopao.features.profile.settings


import com.example.paopao.api.NumberMallApi
import com.example.paopao.api.model.NumberMallItem
import com.example.paopao.core.ui.AppToast

suspend fun loadNumberMallItems(
    firstList: (List<NumberMallItem>) -> Unit,
    secondList: (List<NumberMallItem>) -> Unit,
    isLoading: (Boolean) -> Unit,
) {
    try {
        val userRes = NumberMallApi.getItems(category = "user")
        firstList(userRes.list)
        // If the user request throws, neither the group request nor secondList runs, and
        // isLoading(false) is still sent either way.
        val groupRes = NumberMallApi.getItems(category = "group")
        secondList(groupRes.list)
    } catch (e: Exception) {
        AppToast.show("加载失败，请重试")
    } finally {
        isLoading(false)
    }
}
