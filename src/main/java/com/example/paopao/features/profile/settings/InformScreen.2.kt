/*
 * A Compose screen for reporting a user or a group chat. The user picks a report type chip, writes
 * a description of up to 500 characters, and may attach up to 9 evidence images. Each image is
 * uploaded to OSS as soon as it is picked. Two snapshot lists stay aligned by position:
 * `uploadImages` holds each slot's upload state and `uploadPhotos` holds the source photo. The
 * picker appends to both lists and launches one `uploadSingleImage` coroutine per photo, and each
 * coroutine finds its slot again before every write. Submitting sends the type, the text and the
 * URLs of finished uploads only, through `InformScreenModel.submit`.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import coil3.compose.AsyncImage
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.upload.OssUploadResult
import com.example.paopao.core.upload.OssUploader
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.chat.widgets.picker.PhotoBytesLoader
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.chat.widgets.wxpicker.WxImagePickerHost
import com.example.paopao.features.chat.widgets.wxpicker.WxPickerConfig
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Add
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.Danger
import io.github.melrilio.iconsax.outline.Image
import kotlinx.coroutines.launch

/**
 * These are the danger palette used by the warning badge and by selected chips, and the gradient
 * that fills the submit button while it is enabled.
 */
private val InformDanger = Color(0xFFEF4444)
private val InformDangerBg = Color(0xFFFEF2F2)
private val InformGradient = Brush.horizontalGradient(
    listOf(Color(0xFFFF7A8A), Color(0xFFFFA9BA))
)

/**
 * Draws the 18dp back arrow in the top bar's tint. It has no content description, so the enclosing
 * IconButton is the only click target.
 */
@Composable
private fun backIcon() {
    androidx.compose.material3.Icon(
        imageVector = io.github.melrilio.iconsax.Iconsax.Outline.ArrowLeft,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = com.example.paopao.core.theme.SettingsTheme.TopBar.backIcon
    )
}

/**
 * A Voyager screen whose `reportTarget` picks the title and is handed to the screen model, which
 * does the actual submission.
 */
class InformScreen(
    private val reportTarget: ReportTarget
) : Screen {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // rememberScreenModel builds the model once for this screen and keeps it across
        // recompositions, so submit state survives UI rebuilds.
        val model = rememberScreenModel { InformScreenModel(reportTarget) }
        // The model's `submitting` flag drives both the button's enabled state and the spinner
        // that replaces its label.
        val submitting by model.submitting.collectAsState()
        // This scope is tied to the composition, so uploads and submits launched from it are
        // cancelled when Content leaves the composition.
        val scope = rememberCoroutineScope()

        // Only `ReportTarget.User` gets the user title; every other target falls through to the
        // group-chat title.
        val titleText = if (reportTarget is ReportTarget.User) "举报用户" else "举报群聊"

        // The first option's key is the initial selection, so the chip row always starts with one
        // chip highlighted.
        var informType by remember { mutableStateOf(informTypeOptions.first().key) }
        var content by remember { mutableStateOf("") }
        var showPicker by remember { mutableStateOf(false) }
        // This list and `uploadPhotos` must keep the same length and order: slot i's state belongs
        // to photo i. Every add or remove below touches both lists together.
        val uploadImages = remember { mutableStateListOf<UploadImageState>() }
        val uploadPhotos = remember { mutableStateListOf<PhotoItem>() }

        // Submission is enabled only while the selected key is above zero and no submit is in
        // flight. If the first option's key is 0, the button starts disabled until another type is
        // chosen.
        val canSubmit = informType > 0 && !submitting
        // Only finished uploads count, in slot order. For example, states [Done(a), Failed,
        // Uploading, Done(b)] yield [a, b], so pending or failed images are dropped from the
        // report without a warning.
        val uploadedUrls = uploadImages.mapNotNull { (it as? UploadImageState.Done)?.url }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // In the top bar, the 40dp trailing Spacer mirrors the 40dp back button, so the
            // weighted, center-aligned title sits at the true horizontal center.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp)
                ) {
                    backIcon()
                }
                Text(
                    text = titleText,
                    modifier = Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.width(40.dp))
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.border)
            )

            // weight(1f) gives the scrollable body all the height left under the top bar and
            // divider. Padding is applied after verticalScroll, so it scrolls with the content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This is a static notice card with a danger-tinted icon badge and two lines of
                // guidance. It holds no state.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(16.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(InformDangerBg),
                            contentAlignment = Alignment.Center
                        ) {
                            androidx.compose.material3.Icon(
                                imageVector = io.github.melrilio.iconsax.Iconsax.Outline.Danger,
                                contentDescription = "提示",
                                modifier = Modifier.size(20.dp),
                                tint = InformDanger
                            )
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "请如实填写举报信息",
                                color = SettingsTheme.Text.title,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            Text(
                                text = "我们会认真核实每一条举报，并在核实后进行处理",
                                color = SettingsTheme.Text.tertiary,
                                fontSize = 12.sp,
                                lineHeight = 18.sp
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                SectionCard(title = "举报类型") {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // There is one chip per option. Tapping one stores its key, which
                        // recomposes every chip so only the matching key shows as selected.
                        informTypeOptions.forEach { option ->
                            val selected = informType == option.key
                            InformTypeChip(
                                label = option.label,
                                selected = selected,
                                onClick = { informType = option.key }
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                SectionCard(title = "举报描述") {
                    Spacer(Modifier.height(4.dp))
                    // The field is fixed at 140dp high and shows at most 6 lines. The multi-line
                    // placeholder lists what the description should cover.
                    OutlinedTextField(
                        value = content,
                        onValueChange = { if (it.length <= 500) content = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp),
                        placeholder = {
                            Column {
                                Text(
                                    "请详细描述违规情况，包括：",
                                    fontSize = 13.sp,
                                    color = SettingsTheme.Text.secondary
                                )
                                Spacer(Modifier.height(4.dp))
                                Text("1. 发生时间和地点", fontSize = 13.sp, color = SettingsTheme.Text.secondary)
                                Text("2. 具体违规行为", fontSize = 13.sp, color = SettingsTheme.Text.secondary)
                                Text("3. 相关证据说明", fontSize = 13.sp, color = SettingsTheme.Text.secondary)
                            }
                        },
                        maxLines = 6,
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = SettingsTheme.Input.focusedBorder,
                            unfocusedBorderColor = SettingsTheme.Input.unfocusedBorder,
                            focusedContainerColor = SettingsTheme.Input.containerBackground,
                            unfocusedContainerColor = SettingsTheme.Input.containerBackground
                        )
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // This is a live character counter, right-aligned under the field. It never
                    // reads more than 500/500 because of the guard above.
                    Text(
                        text = "${content.length}/500",
                        modifier = Modifier.align(Alignment.End),
                        color = SettingsTheme.Text.tertiary,
                        fontSize = 11.sp
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                SectionCard(title = "图片证据（选填）") {
                    Spacer(Modifier.height(4.dp))
                    // With no images, a full-width "add image" row is shown. Once there is at
                    // least one slot, it switches to a grid of thumbnails plus an add tile.
                    if (uploadImages.isEmpty()) {
                        AddImagePlaceholder(onClick = { showPicker = true })
                    } else {
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each thumbnail's callbacks capture the index from this composition.
                            // Removing slot i shifts later slots down, and running uploads find
                            // their new slot by photo identity rather than by this index.
                            uploadImages.forEachIndexed { index, state ->
                                UploadImageThumb(
                                    state = state,
                                    onRemove = {
                                        uploadImages.removeAt(index)
                                        if (index < uploadPhotos.size) uploadPhotos.removeAt(index)
                                    },
                                    onRetry = {
                                        val photo = (state as? UploadImageState.Failed)?.let { uploadPhotos.getOrNull(index) }
                                        if (photo != null) {
                                            // Only a Failed slot whose photo is still at the same
                                            // position can be retried. The slot goes back to
                                            // Pending first, and the relaunched upload then moves
                                            // it to Uploading.
                                            uploadImages[index] = UploadImageState.Pending(photo.id)
                                            scope.launch {
                                                // Passing `uploadPhotos` makes the retried upload
                                                // track the photo's slot, even if earlier images are
                                                // removed while it runs.
                                                uploadSingleImage(index, photo, uploadImages, uploadPhotos)
                                            }
                                        }
                                    }
                                )
                            }
                            // The add tile disappears at 9 slots, which matches the picker's
                            // remaining-count limit below.
                            if (uploadImages.size < 9) {
                                AddImageButton(onClick = { showPicker = true })
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                // When disabled, the button gets a flat single-color brush instead of the
                // gradient. `clickable(enabled = canSubmit)` also blocks taps while a submit is
                // running.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            if (canSubmit) InformGradient
                            else Brush.horizontalGradient(
                                listOf(Color(0xFF93C5FD), Color(0xFF93C5FD))
                            )
                        )
                        .clickable(enabled = canSubmit) {
                            // The URL list captured here is the one from the latest recomposition,
                            // so any upload that finishes after the tap is not included.
                            scope.launch {
                                submitReport(model, uploadedUrls, informType, content)
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // While the model reports submitting, a white spinner takes the label's place
                    // in the same 48dp box.
                    if (submitting) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text(
                            text = "提交举报",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                Text(
                    text = "提交后我们会在1-3个工作日内核实处理",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = SettingsTheme.Text.tertiary,
                    fontSize = 12.sp
                )

                Spacer(modifier = Modifier.height(32.dp))
            }
        }

        // The picker overlays the whole screen. It is only composed while `showPicker` is true,
        // and dismissing or confirming clears that flag.
        if (showPicker) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // maxSelectCount is what remains of the 9-image limit. With 3 slots already
                // filled, the picker allows 6 more.
                WxImagePickerHost(
                    visible = showPicker,
                    config = WxPickerConfig(
                        maxSelectCount = 9 - uploadImages.size,
                        confirmText = "添加"
                    ),
                    onDismiss = { showPicker = false },
                    onConfirm = { photos ->
                        showPicker = false
                        photos.forEach { photo ->
                            val idx = uploadImages.size
                            // `idx` is read before the add, so it is the new slot's position. For
                            // example, with 2 slots, the first confirmed photo gets idx 2 and the
                            // next gets 3.
                            uploadImages.add(UploadImageState.Pending(photo.id))
                            uploadPhotos.add(photo)
                            // Each photo gets its own coroutine, so several uploads can run at
                            // once, each writing only to its own slot.
                            scope.launch {
                                uploadSingleImage(idx, photo, uploadImages, uploadPhotos)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Writes upload progress into the photo's current slot: the position of `photo` in
     * `uploadPhotos`, which moves up when an earlier image is removed. Without `uploadPhotos` it
     * uses `index`, the position the entry had when it was added. It assumes the list is still
     * touched only on the main thread.
     */
    internal suspend fun uploadSingleImage(
        index: Int,
        photo: PhotoItem,
        uploadImages: MutableList<UploadImageState>,
        uploadPhotos: List<PhotoItem>? = null
    ) {
        // 每次写入前重新查找照片所在的格子；照片已被删除时为 -1，不再写入
        fun slot() = uploadPhotos?.indexOfFirst { it === photo } ?: index
        // update looks the slot up again on every write. A photo that was removed in the meantime
        // gives -1 and the write is skipped. The `===` match is by object identity, so two
        // equal-looking photo items still map to different slots.
        fun update(state: UploadImageState) { val i = slot(); if (i in uploadImages.indices) uploadImages[i] = state }
        // Returns early when the entry is gone, so the writes that follow never go out of bounds.
        if (slot() !in uploadImages.indices) return
        // Uploading is shown before the bytes are read, so slow reads also show the spinner.
        update(UploadImageState.Uploading)
        try {
            // Null or empty bytes are treated as a read failure and stop the upload before
            // anything is sent.
            val bytes = PhotoBytesLoader.loadBytes(photo.id)
            if (bytes == null || bytes.isEmpty()) {
                update(UploadImageState.Failed("读取图片失败"))
                return
            }
            // The extension comes from the photo id. For example, "IMG_1.PNG" becomes "png", an id
            // with no '.' gets "jpg", and an id ending in '.' gives "", which falls back to "jpg".
            // The filter also strips any non-alphanumeric characters, such as '?', from the
            // suffix.
            val ext = photo.id
                .substringAfterLast('.', "jpg")
                .lowercase()
                .filter { it.isLetterOrDigit() }
                .ifEmpty { "jpg" }
            // The name uses `index`, the position when the upload started, not the current slot.
            // An example is "report_<millis>_2.png".
            val fileName = "report_${currentTimeMillis()}_$index.$ext"
            // Success replaces the slot with the returned URL, which is what `uploadedUrls`
            // collects. Failure keeps the server's message on the Failed state.
            when (val result = OssUploader.upload(bytes, fileName, "report")) {
                is OssUploadResult.Success -> update(UploadImageState.Done(result.url))
                is OssUploadResult.Failure -> update(UploadImageState.Failed(result.message))
            }
        } catch (e: Exception) {
            // Any other exception is logged and shown as a retryable failure. The generic message
            // is used when the exception carries none.
            AppLogger.w("InformScreen", "上传图片失败: ${e.message}")
            update(UploadImageState.Failed(e.message ?: "上传失败"))
        }
    }
}

/**
 * This is a rounded white card with a bold title, followed by caller content stacked in the same
 * column. The content slot is placed inside a Column, so callers can use column modifiers such as
 * align(Alignment.End).
 */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = SettingsTheme.Text.title,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(4.dp))
                content()
            }
        }
    }
}

/**
 * A pill-shaped chip. When selected, it switches background, border and text to the danger palette
 * and bolds the label.
 */
@Composable
private fun InformTypeChip(label: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(
                if (selected) InformDangerBg
                else SettingsTheme.Base.cardBackground
            )
            .border(
                androidx.compose.foundation.BorderStroke(
                    1.dp,
                    if (selected) InformDanger else SettingsTheme.Base.divider
                ),
                RoundedCornerShape(20.dp)
            )
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (selected) InformDanger else SettingsTheme.Text.secondary,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}

/**
 * A full-width tappable row, shown only while no images have been added. It opens the picker
 * through `onClick`.
 */
@Composable
private fun AddImagePlaceholder(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(SettingsTheme.Base.pageBackground)
            .clickable { onClick() }
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        androidx.compose.material3.Icon(
            imageVector = io.github.melrilio.iconsax.Iconsax.Outline.Image,
            contentDescription = "添加图片",
            modifier = Modifier.size(20.dp),
            tint = SettingsTheme.Text.tertiary
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "添加图片",
            color = SettingsTheme.Text.tertiary,
            fontSize = 13.sp
        )
    }
}

/**
 * An 80dp tile that matches the thumbnail size, so it lines up in the FlowRow as the last cell.
 */
@Composable
private fun AddImageButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(80.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(SettingsTheme.Base.pageBackground)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        androidx.compose.material3.Icon(
            imageVector = io.github.melrilio.iconsax.Iconsax.Outline.Add,
            contentDescription = "添加",
            modifier = Modifier.size(24.dp),
            tint = SettingsTheme.Text.tertiary
        )
    }
}

/**
 * This renders one evidence slot according to its upload state. The remove button is drawn in the
 * top-end corner over every state, so an image can be dropped at any time, even while it is
 * uploading.
 */
@Composable
private fun UploadImageThumb(
    state: UploadImageState,
    onRemove: () -> Unit,
    onRetry: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            when (state) {
                is UploadImageState.Pending -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(SettingsTheme.Base.pageBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("等待上传", color = SettingsTheme.Text.tertiary, fontSize = 10.sp)
                    }
                }
                is UploadImageState.Uploading -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(SettingsTheme.Base.pageBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 2.dp,
                            color = SettingsTheme.Accent.logout
                        )
                    }
                }
                is UploadImageState.Failed -> {
                    // Only the Failed state is clickable for retry. The other states ignore taps
                    // on the tile body.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(SettingsTheme.Accent.dangerBg)
                            .clickable { onRetry() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text("失败\n点击重试", color = SettingsTheme.Accent.danger, fontSize = 10.sp)
                    }
                }
                is UploadImageState.Done -> {
                    // A finished slot shows the remote uploaded image loaded from its URL, cropped
                    // to fill the 80dp square.
                    AsyncImage(
                        model = state.url,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            IconButton(
                onClick = onRemove,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(24.dp)
            ) {
                androidx.compose.material3.Icon(
                    imageVector = io.github.melrilio.iconsax.Iconsax.Outline.Add,
                    contentDescription = "删除",
                    modifier = Modifier.size(14.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * This forwards to the model, reordering the arguments into the model's (type, content, images)
 * order.
 */
private fun submitReport(model: InformScreenModel, images: List<String>, informType: Int, content: String) =
    model.submit(informType, content, images)
