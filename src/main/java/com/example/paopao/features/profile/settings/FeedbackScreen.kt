/*
 * Builds the feedback form as a Voyager screen with three type chips, a multi-line content field,
 * a single-line contact field and a submit button, stacked inside ProfileScreen. The selected
 * type, content and contact live only in remembered Compose state inside Content. The only state
 * taken from FeedbackScreenModel is its submitting flag, which is collected here to disable the
 * button while a request runs. Pressing the button hands the trimmed content, the trimmed contact
 * and the selected type key to the model, which performs the request and shows the result.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.SettingsTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator

/** 反馈类型：[type] 是提交给服务端的键，[label] 是显示文字 */
private data class FeedbackTypeOption(val type: String, val label: String)

/**
 * The list order sets the chip order left to right, and the first entry's key "bug" is the initial
 * selection in Content.
 */
private val feedbackTypeOptions = listOf(
    FeedbackTypeOption("bug", "问题反馈"),
    FeedbackTypeOption("feature", "功能建议"),
    FeedbackTypeOption("suggestion", "其他建议")
)

/**
 * The RowScope receiver is needed for weight(1f), so every chip gets an equal share of the row's
 * width. The selected flag switches the background, text and border colors from
 * SettingsTheme.Feedback and makes the label semi-bold.
 */
@Composable
private fun RowScope.FeedbackTypeChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val bg = if (selected) SettingsTheme.Feedback.typeChipSelectedBg else SettingsTheme.Feedback.typeChipUnselectedBg
    val textColor = if (selected) SettingsTheme.Feedback.typeChipSelectedText else SettingsTheme.Feedback.typeChipUnselectedText
    val border = if (selected) SettingsTheme.Feedback.typeChipSelectedBorder else SettingsTheme.Feedback.typeChipUnselectedBorder

    /**
     * Clipping before background and clickable keeps both the fill and the ripple inside the
     * rounded corners. The border reuses the same 8dp shape so it follows that outline. Padding
     * comes last, so the 10dp vertical space is part of the clickable area.
     */
    Box(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(8.dp))
            .background(bg)
            .border(1.dp, border, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = textColor,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}

/**
 * 建议反馈：选择类型，填写内容（至少 5 个字）与联系方式后提交。
 */
class FeedbackScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps the same model instance across recompositions of this screen,
        // so the submitting flag is not reset when the UI redraws.
        val model = rememberScreenModel { FeedbackScreenModel() }
        // Each change of the flow recomposes this screen, which is how the button's enabled state
        // follows an in-flight request.
        val submitting by model.submitting.collectAsState()
        // This holds the server key, for example "bug", not the visible label. The chips compare
        // against it to decide which one is highlighted.
        var type by remember { mutableStateOf(feedbackTypeOptions.first().type) }
        // Content and contact are stored exactly as typed, and trimming happens only when the
        // button's state is checked and on submit.
        var content by remember { mutableStateOf("") }
        var contact by remember { mutableStateOf("") }
        // One color set is shared by both text fields so their borders and fill look the same.
        val fieldColors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = SettingsTheme.Input.focusedBorder,
            unfocusedBorderColor = SettingsTheme.Input.unfocusedBorder,
            focusedContainerColor = SettingsTheme.Input.containerBackground,
            unfocusedContainerColor = SettingsTheme.Input.containerBackground,
        )

        ProfileScreen(
            title = "建议反馈",
            onBack = { AppNavigator.pop() },
        ) {
            item {
                Row(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Exactly one chip is selected at a time, because tapping a chip overwrites
                    // type with that chip's key.
                    feedbackTypeOptions.forEach { option ->
                        FeedbackTypeChip(option.label, option.type == type) { type = option.type }
                    }
                }
            }
            item { ProfileSpacer(height = 16.dp) }
            item {
                // With no singleLine flag and a fixed 160dp height, the field wraps long text onto
                // several lines inside that box.
                OutlinedTextField(
                    value = content,
                    onValueChange = { content = it },
                    placeholder = { Text("请详细描述你的问题或建议...", color = SettingsTheme.Text.placeholder) },
                    colors = fieldColors,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(160.dp)
                )
            }
            item { ProfileSpacer(height = 12.dp) }
            item {
                // The contact field is optional. Left empty, it submits an empty string after
                // trimming.
                OutlinedTextField(
                    value = contact,
                    onValueChange = { contact = it },
                    placeholder = { Text("手机号或邮箱，方便我们联系你", color = SettingsTheme.Text.placeholder) },
                    singleLine = true,
                    colors = fieldColors,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()
                )
            }
            item { ProfileSpacer(height = 24.dp) }
            // The same trimmed string is both measured and submitted. For example, "  abcd " trims
            // to "abcd", which has length 4, so the button stays disabled. "abcde " trims to five
            // characters and enables it.
            item {
                // The model ignores content under 5 characters, so the button stays disabled until then.
                Button(
                    onClick = { model.submit(content.trim(), contact.trim(), type) },
                    enabled = !submitting && content.trim().length >= 5,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SettingsTheme.Feedback.submitButtonBg,
                        disabledContainerColor = SettingsTheme.Feedback.submitButtonDisabledBg,
                    ),
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(48.dp),
                ) {
                    Text("提交反馈", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
