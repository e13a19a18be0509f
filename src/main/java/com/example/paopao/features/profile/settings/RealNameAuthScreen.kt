package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.RealNameApi
import com.example.paopao.api.model.RealNameInfo
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.widgets.picker.IosStyleImagePickerSheet
import com.example.paopao.features.chat.widgets.picker.PhotoBytesLoader
import com.example.paopao.features.chat.widgets.picker.PhotoItem

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.card
import io.github.melrilio.iconsax.outline.user

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Real-name verification screen. It loads the current record, lets the user enter a name, an ID
 * number and both card photos, and submits them.
 */
class RealNameAuthScreen : Screen {

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()

        // ==================== 状态 ====================
        val realNameInfo = remember { mutableStateOf<RealNameInfo?>(null) }
        val isLoading = remember { mutableStateOf(true) }
        val realName = remember { mutableStateOf("") }
        val idCardNo = remember { mutableStateOf("") }
        val frontPhoto = remember { mutableStateOf<PhotoItem?>(null) }
        val frontBytes = remember { mutableStateOf<ByteArray?>(null) }
        val backPhoto = remember { mutableStateOf<PhotoItem?>(null) }
        val backBytes = remember { mutableStateOf<ByteArray?>(null) }
        val isSubmitting = remember { mutableStateOf(false) }
        val pickerVisible = remember { mutableStateOf(false) }
        val pickingFront = remember { mutableStateOf(true) }
        // Runs once when the screen enters composition. The finally clears the spinner even when
        // the fetch throws. A null result leaves both input fields empty.
        LaunchedEffect(Unit) {
            try {
                val result = RealNameApi.getMyRealName(allowNull = false)
                realNameInfo.value = result
                if (result != null) {
                    realName.value = result.realName
                    idCardNo.value = result.idCardNo
                }
            } finally {
                isLoading.value = false
            }
        }

        // ==================== 派生状态 ====================
        val status = RealNameStatus.from(realNameInfo.value?.status ?: -1)
        // PENDING and APPROVED hide the editable form and the submit button. Any other status
        // shows them.
        val isReadonly = status == RealNameStatus.PENDING || status == RealNameStatus.APPROVED

        // Only freshly picked photo bytes count. Images already on the server (existingUrl) never
        // satisfy this, so a rejected user must pick both sides again before resubmitting.
        val canSubmit = !isSubmitting.value &&
                !isReadonly &&
                realName.value.trim().isNotEmpty() &&
                isValidIdCard(idCardNo.value.trim()) &&
                frontBytes.value != null &&
                backBytes.value != null

        // ==================== UI ====================
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            RealNameHeader()

            // weight(1f) gives the scroll area all the height left under the header.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    // 键盘弹起时自动上移，避免输入框被遮盖
                    .imePadding()
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                StatusCard(status, realNameInfo.value, isLoading.value)
                Spacer(modifier = Modifier.height(20.dp))

                if (isReadonly) {
                    ReadonlyInfoCard(realNameInfo.value)
                } else {
                    SectionLabel(text = "真实姓名")
                    Spacer(modifier = Modifier.height(8.dp))
                    FormInput(
                        value = realName.value,
                        onChange = { realName.value = it },
                        placeholder = "请输入身份证上的真实姓名",
                        leadingIcon = Iconsax.Outline.user,
                        keyboardType = KeyboardType.Text,
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    SectionLabel(text = "身份证号")
                    Spacer(modifier = Modifier.height(8.dp))
                    FormInput(
                        value = idCardNo.value,
                        onChange = { newVal ->
                            // 仅允许数字和 X，最大 18 位；自动大写
                            if (newVal.length <= 18 && newVal.all { it.isDigit() || it == 'X' || it == 'x' }) {
                                // Locale.ROOT keeps the result the same whatever the device
                                // language is.
                                idCardNo.value = newVal.uppercase(Locale.ROOT)
                            }
                        },
                        placeholder = "请输入 18 位身份证号",
                        leadingIcon = Iconsax.Outline.card,
                        keyboardType = KeyboardType.Ascii,
                    )
                    Spacer(modifier = Modifier.height(20.dp))

                    SectionLabel(text = "身份证照片")
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // existingUrl shows the stored image until a new photo is picked for this
                        // side.
                        IdCardUploadCard(
                            modifier = Modifier.weight(1f),
                            label = "正面（人像面）",
                            photo = frontPhoto.value,
                            existingUrl = realNameInfo.value?.frontImage,
                            onPick = {
                                pickingFront.value = true
                                requestPicker(scope = scope, onOpen = { pickerVisible.value = true })
                            },
                        )
                        IdCardUploadCard(
                            modifier = Modifier.weight(1f),
                            label = "反面（国徽面）",
                            photo = backPhoto.value,
                            existingUrl = realNameInfo.value?.backImage,
                            onPick = {
                                pickingFront.value = false
                                requestPicker(scope = scope, onOpen = { pickerVisible.value = true })
                            },
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                HintCard(
                    listOf(
                        "请上传清晰的身份证原件照片，确保边框完整",
                        "姓名与身份证号必须与证件一致，提交后无法修改",
                        "审核结果将在 1～3 个工作日内反馈",
                        "信息仅用于实名核验，平台严格保密",
                    )
                )
                Spacer(modifier = Modifier.height(24.dp))

                if (!isReadonly) {
                    SubmitButton(
                        enabled = canSubmit,
                        isSubmitting = isSubmitting.value,
                        label = if (status == RealNameStatus.REJECTED) "重新提交" else "提交认证",
                        onClick = {
                            scope.launch {
                                // The bytes are read again inside the coroutine because the state
                                // may have changed since the button was enabled. The early return
                                // still passes through finally, which resets isSubmitting.
                                isSubmitting.value = true
                                try {
                                    val front = frontBytes.value
                                    val back = backBytes.value
                                    if (front == null || back == null) {
                                        AppToast.show("请先选择身份证正反面照片")
                                        return@launch
                                    }
                                    val result = RealNameApi.submit(
                                        realName = realName.value.trim(),
                                        idCardNo = idCardNo.value.trim(),
                                        frontImage = front,
                                        backImage = back,
                                    )
                                    // A null result shows no toast and keeps the picked photos, so
                                    // the same submission can be sent again.
                                    if (result != null) {
                                        AppToast.show("提交成功，请等待审核")
                                        // Clearing the bytes makes canSubmit false. The PhotoItem
                                        // previews stay on screen.
                                        frontBytes.value = null
                                        backBytes.value = null
                                        // Fetching again picks up the new status. If that status
                                        // is PENDING, the form switches to the read-only card.
                                        realNameInfo.value = RealNameApi.getMyRealName(allowNull = false)
                                    }
                                } catch (e: Exception) {
                                    // The exception text is printed only in debug builds. The user
                                    // always sees the generic retry message.
                                    val msg = "提交认证异常: ${e.message}"
                                    if (AppConfig.App.debug) println("🟡 [RealNameAuthScreen] $msg")
                                    AppToast.show("提交认证失败，请重试")
                                } finally {
                                    isSubmitting.value = false
                                }
                            }
                        },
                    )
                }

                Spacer(modifier = Modifier.height(32.dp))
            }
        }

        // ==================== Picker ====================
        IosStyleImagePickerSheet(
            visible = pickerVisible.value,
            onDismiss = { pickerVisible.value = false },
            onTakePhoto = {
                pickerVisible.value = false
                AppToast.show("拍照功能开发中")
            },
            onRecordVideo = {
                pickerVisible.value = false
                AppToast.show("视频录制功能开发中")
            },
            onPickImage = { picked ->
                pickerVisible.value = false
                val first = picked.firstOrNull() ?: return@IosStyleImagePickerSheet
                scope.launch {
                    // Bytes are loaded asynchronously by id. A null or empty result leaves both
                    // the previous photo and its bytes untouched.
                    val bytes = PhotoBytesLoader.loadBytes(first.id)
                    if (bytes == null || bytes.isEmpty()) {
                        AppToast.show("读取图片失败，请重试")
                        return@launch
                    }
                    // pickingFront is read only once loading has finished. Photo and bytes are set
                    // together, so the preview always matches what gets uploaded.
                    if (pickingFront.value) {
                        frontPhoto.value = first
                        frontBytes.value = bytes
                    } else {
                        backPhoto.value = first
                        backBytes.value = bytes
                    }
                }
            },
            actionLabel = "选择",
            maxSelection = 1,
        )
    }
}
