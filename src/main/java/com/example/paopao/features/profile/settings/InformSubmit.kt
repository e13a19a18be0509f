/*
 * Forwards the chosen report type, the trimmed text and the uploaded image URLs to
 * InformScreenModel.submit, reading both states' current values.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState

/** 提交举报 */
private fun submitInform(
    screenModel: InformScreenModel,
    selectedType: MutableState<Int>,
    contentText: MutableState<String>,
    uploadedUrls: List<String>
) {
    screenModel.submit(
        informType = selectedType.value,
        content = contentText.value.trim(),
        images = uploadedUrls
    )
}
