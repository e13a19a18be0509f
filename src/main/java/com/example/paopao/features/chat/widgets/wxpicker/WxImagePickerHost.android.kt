/*
 * Shows the image picker screen only once at least one needed media permission is held, asking for
 * permissions once each time the host becomes visible. neededPermissions builds the list from the
 * SDK level and config, hasAnyMediaPermission checks it, and the launcher result either reveals
 * the picker or dismisses the host.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.example.paopao.features.chat.widgets.picker.PhotoItem

@Composable
fun WxImagePickerHost(
    visible: Boolean,
    config: WxPickerConfig,
    onDismiss: () -> Unit,
    onConfirm: (List<PhotoItem>) -> Unit,
) {
    // Returning before any remember drops the remembered state while hidden, so each showing
    // starts with a fresh permission check.
    if (!visible) return
    val ctx = LocalContext.current

    val perms = remember(config) { neededPermissions(config) }
    val hasInitialPermission = remember { mutableStateOf(hasAnyMediaPermission(ctx, perms)) }
    val requestedOnceOnThisEntry = remember { mutableStateOf(false) }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val ok = result.values.any { it } || hasAnyMediaPermission(ctx, perms)
        hasInitialPermission.value = ok
        // If every permission is refused, the host closes rather than staying blank.
        if (!ok) onDismiss()
    }

    // Runs once per entry into composition, and the flag stops a second request in the same entry.
    LaunchedEffect(Unit) {
        if (!hasInitialPermission.value && !requestedOnceOnThisEntry.value) {
            requestedOnceOnThisEntry.value = true
            launcher.launch(perms)
        }
    }

    if (!hasInitialPermission.value) return

    WxImagePickerScreen(
        config = config,
        onDismiss = onDismiss,
        onConfirm = {
            onConfirm(it)
            onDismiss()
        }
    )
}

private fun neededPermissions(config: WxPickerConfig): Array<String> {
    // On SDK 34 with only images allowed, this yields READ_MEDIA_IMAGES and
    // READ_MEDIA_VISUAL_USER_SELECTED.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        buildList {
            if (config.allowImage) add(Manifest.permission.READ_MEDIA_IMAGES)
            if (config.allowVideo) add(Manifest.permission.READ_MEDIA_VIDEO)
            // Partial (user-selected) media access on Android 14+
            if (Build.VERSION.SDK_INT >= 34) add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        }.toTypedArray()
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}

private fun hasAnyMediaPermission(ctx: Context, perms: Array<String>): Boolean {
    // An empty list, such as on SDK 33 with neither images nor video allowed, counts as granted.
    if (perms.isEmpty()) return true
    return perms.any { p -> ContextCompat.checkSelfPermission(ctx, p) == PackageManager.PERMISSION_GRANTED }
}
