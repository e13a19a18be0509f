/*
 * Shows a real-name verification form. On entry it fetches the user's current record, turns its
 * status into a RealNameStatus, and then either shows the record read-only or lets the user edit
 * the name, the ID number and both ID card photos. Each photo pick asks for photo library
 * permission, opens the shared image picker and loads the chosen image as bytes. The submit button
 * sends the trimmed text and both byte arrays, then fetches the record again. All state lives in
 * remembered values inside Content, and the private composables below only draw what they are
 * given and report clicks back.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import io.github.melrilio.iconsax.outline.arrowLeft
import kotlinx.coroutines.CoroutineScope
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
 * Voyager screen with no constructor arguments. Everything it shows comes from the fetch in
 * Content, so each new instance starts out blank and loading.
 */
class RealNameAuthScreen : Screen {

    @Composable
    override fun Content() {
        // This scope is tied to the composition, so its submit, permission and byte-loading
        // coroutines are cancelled when the screen leaves.
        val scope = rememberCoroutineScope()

        // ==================== 状态 ====================
        val realNameInfo = remember { mutableStateOf<RealNameInfo?>(null) }
        // Starts as true so the status card shows the loading text, not the no-record text, until
        // the first fetch ends.
        val isLoading = remember { mutableStateOf(true) }
        val realName = remember { mutableStateOf("") }
        val idCardNo = remember { mutableStateOf("") }
        val frontPhoto = remember { mutableStateOf<PhotoItem?>(null) }
        val frontBytes = remember { mutableStateOf<ByteArray?>(null) }
        val backPhoto = remember { mutableStateOf<PhotoItem?>(null) }
        val backBytes = remember { mutableStateOf<ByteArray?>(null) }
        val isSubmitting = remember { mutableStateOf(false) }
        val pickerVisible = remember { mutableStateOf(false) }
        // Records which side the next picked image belongs to. The upload card sets it just before
        // opening the picker, and onConfirm reads it.
        val pickingFront = remember { mutableStateOf(true) }
        // Keyed on Unit, so the record is fetched once per composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            try {
                val result = RealNameApi.getMyRealName()
                realNameInfo.value = result
                if (result != null) {
                    // Prefills the text fields from the server record so a rejected user can edit
                    // and resubmit. The server images are only shown as URLs and are not loaded
                    // into frontBytes or backBytes, so both photos must be picked again before
                    // canSubmit can be true.
                    realName.value = result.realName
                    idCardNo.value = result.idCardNo
                }
            } finally {
                // In finally so the loading state ends whether the fetch returns a record, returns
                // null or throws.
                isLoading.value = false
            }
        }

        // ==================== 派生状态 ====================
        val status = RealNameStatus.from(realNameInfo.value?.status ?: -1)
        // Only PENDING and APPROVED lock the form. REJECTED and any other status keep it editable.
        val isReadonly = status == RealNameStatus.PENDING || status == RealNameStatus.APPROVED

        // Recomputed on every recomposition. For example, a name of three spaces trims to empty
        // and disables the button. A 17-character number fails isValidIdCard. A valid form is
        // still disabled while isSubmitting is true.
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

            // weight(1f) lets this scrolling column take all the height below the header, so the
            // header stays fixed while the form scrolls.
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
                // The loading flag is passed separately because, before the fetch returns,
                // realNameInfo is null and status comes from the -1 fallback.
                StatusCard(status, realNameInfo.value, isLoading.value)
                Spacer(modifier = Modifier.height(20.dp))

                if (isReadonly) {
                    // Shows the name and ID number stored on the server in place of the editable
                    // fields.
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
                                // An edit that breaks a rule is dropped, and the field keeps its
                                // previous value. For example, "12345678901234567x" becomes
                                // "12345678901234567X", while a 19th character or a "-" is
                                // ignored. Locale.ROOT keeps the uppercasing the same whatever the
                                // device language.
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
                        // existingUrl lets a previously submitted image show as a preview until a
                        // new photo is picked.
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

                // Shown in both the editable and the read-only layout.
                HintCard(
                    listOf(
                        "请上传清晰的身份证原件照片，确保边框完整",
                        "姓名与身份证号必须与证件一致，提交后无法修改",
                        "审核结果将在 1～3 个工作日内反馈",
                        "信息仅用于实名核验，平台严格保密",
                    )
                )
                Spacer(modifier = Modifier.height(24.dp))

                // The submit button is left out entirely for PENDING and APPROVED, not just
                // disabled.
                if (!isReadonly) {
                    SubmitButton(
                        enabled = canSubmit,
                        isSubmitting = isSubmitting.value,
                        label = if (status == RealNameStatus.REJECTED) "重新提交" else "提交认证",
                        onClick = {
                            scope.launch {
                                // Set before any suspension, so canSubmit turns false and the
                                // button disables and shows its spinner. A second tap cannot start
                                // another request.
                                isSubmitting.value = true
                                try {
                                    val front = frontBytes.value
                                    val back = backBytes.value
                                    // The bytes are read again inside the coroutine. canSubmit
                                    // already required them, but this keeps the upload from using
                                    // a null value. The early return still runs finally, which
                                    // clears isSubmitting.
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
                                    // A null result shows no toast and keeps every field as it is,
                                    // so the user can try again.
                                    if (result != null) {
                                        AppToast.show("提交成功，请等待审核")
                                        // Clearing the bytes disables the button again, so the
                                        // same photos are not sent twice without a new pick.
                                        frontBytes.value = null
                                        backBytes.value = null
                                        // Fetching again picks up the new status from the server.
                                        // If it comes back PENDING, isReadonly hides the form and
                                        // the button.
                                        realNameInfo.value = RealNameApi.getMyRealName()
                                    }
                                } catch (e: Exception) {
                                    // The exception text is only printed when debug is on. The
                                    // user always sees the generic failure toast.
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
            onCameraClick = {
                pickerVisible.value = false
                AppToast.show("拍照功能开发中")
            },
            onVideoCameraClick = {
                pickerVisible.value = false
                AppToast.show("视频录制功能开发中")
            },
            onConfirm = { picked ->
                pickerVisible.value = false
                val first = picked.firstOrNull() ?: return@IosStyleImagePickerSheet
                val toFront = pickingFront.value
                scope.launch {
                    // Looks up the picked photo's bytes by its id. A null or empty result counts
                    // as a failure and leaves the earlier photo for that side unchanged.
                    val bytes = PhotoBytesLoader.loadBytes(first.id)
                    if (bytes == null || bytes.isEmpty()) {
                        AppToast.show("读取图片失败，请重试")
                        return@launch
                    }
                    // The target side is captured when the pick is confirmed. Photo and bytes are set
                    // together, so the preview always matches what gets uploaded.
                    if (toFront) {
                        frontPhoto.value = first
                        frontBytes.value = bytes
                    } else {
                        backPhoto.value = first
                        backBytes.value = bytes
                    }
                }
            },
            confirmText = "选择",
            maxSelectCount = 1,
        )
    }
}

/** 18 characters: 17 digits then a digit or X. */
private fun isValidIdCard(idCard: String): Boolean = Regex("^\\d{17}[\\dX]$").matches(idCard)

/** Opens the picker once photo access is granted. */
private fun requestPicker(scope: CoroutineScope, onOpen: () -> Unit) {
    // The permission request runs in the screen's scope, so it is dropped if the screen leaves
    // first. The picker only opens when access is granted. Otherwise a toast is shown and nothing
    // else changes.
    scope.launch {
        if (PermissionManager.request(PermissionType.PHOTO_LIBRARY)) onOpen() else AppToast.show("未授权相册权限")
    }
}

@Composable
private fun RealNameHeader() {
    // statusBarsPadding comes before height(52.dp), so the 52 dp bar sits below the status bar
    // instead of behind it.
    Row(
        modifier = Modifier.fillMaxWidth().background(SettingsTheme.TopBar.background).statusBarsPadding().height(52.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back only pops the navigator. Typed values and picked photos are kept in remembered
        // state only, so they are lost.
        IconButton(onClick = { AppNavigator.pop() }) {
            Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
        }
        Text("实名认证", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun StatusCard(status: RealNameStatus, info: RealNameInfo?, isLoading: Boolean) {
    // Loading is checked first, so during the fetch the card never shows a status taken from the
    // fallback.
    val (text, color) = when {
        isLoading -> "正在查询认证状态…" to SettingsTheme.Text.secondary
        status == RealNameStatus.PENDING -> "审核中，请耐心等待" to Color(0xFFF59E0B)
        status == RealNameStatus.APPROVED -> "已通过实名认证" to Color(0xFF10B981)
        // A null rejectReason becomes an empty string, so the text ends right after the colon.
        status == RealNameStatus.REJECTED -> "审核未通过：${info?.rejectReason.orEmpty()}" to SettingsTheme.Danger.primary
        else -> "尚未实名认证" to SettingsTheme.Text.secondary
    }
    Text(
        text,
        color = color,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Base.cardBackground).padding(16.dp),
    )
}

@Composable
private fun ReadonlyInfoCard(info: RealNameInfo?) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Base.cardBackground).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("真实姓名：${info?.realName.orEmpty()}", color = SettingsTheme.Text.primary, fontSize = 14.sp)
        Text("身份证号：${info?.idCardNo.orEmpty()}", color = SettingsTheme.Text.primary, fontSize = 14.sp)
    }
}

@Composable
private fun SectionLabel(text: String) {
    Text(text, color = SettingsTheme.Text.secondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
}

@Composable
private fun FormInput(value: String, onChange: (String) -> Unit, placeholder: String, leadingIcon: ImageVector, keyboardType: KeyboardType) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(SettingsTheme.Base.cardBackground)
            .border(1.dp, SettingsTheme.Input.unfocusedBorder, RoundedCornerShape(10.dp)).padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(leadingIcon, contentDescription = null, tint = SettingsTheme.Icon.default, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        // The placeholder is drawn under the inner field only while the value is empty.
        // BasicTextField has no built-in placeholder.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            modifier = Modifier.weight(1f),
            decorationBox = { inner ->
                if (value.isEmpty()) Text(placeholder, color = SettingsTheme.Text.placeholder, fontSize = 14.sp)
                inner()
            },
        )
    }
}

/** A picked photo wins over the image already on the server. */
@Composable
private fun IdCardUploadCard(modifier: Modifier, label: String, photo: PhotoItem?, existingUrl: String?, onPick: () -> Unit) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.fillMaxWidth().height(100.dp).clip(RoundedCornerShape(10.dp)).background(SettingsTheme.Base.cardBackground)
                .border(1.dp, SettingsTheme.Input.unfocusedBorder, RoundedCornerShape(10.dp)).clickable { onPick() },
            contentAlignment = Alignment.Center,
        ) {
            // The newly picked photo's id comes first, then the server URL. A blank URL counts as
            // absent, so "+ 上传" appears when neither exists.
            val model = photo?.id ?: existingUrl?.takeIf { it.isNotBlank() }
            if (model != null) {
                AsyncImage(model = model, contentDescription = label, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            } else {
                Text("+ 上传", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(label, color = SettingsTheme.Text.secondary, fontSize = 12.sp)
    }
}

@Composable
private fun SubmitButton(enabled: Boolean, isSubmitting: Boolean, label: String, onClick: () -> Unit) {
    // The container color is set only for the enabled state. The disabled look comes from
    // ButtonDefaults.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = SettingsTheme.Button.activeBackground),
    ) {
        // The spinner replaces the label only while a submit is running. The button is disabled at
        // the same time, because canSubmit includes isSubmitting.
        if (isSubmitting) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        else Text(label, fontSize = 16.sp)
    }
}
