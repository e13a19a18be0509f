/*
 * Requests Android runtime permissions through the Activity bound at startup. The request function
 * first checks the current state. If the permission is missing, it shows an in-app rationale
 * dialog added over the Activity content. Only after 允许 does it launch the system prompt through a
 * newly registered result launcher. It then reports the grant state read again afterwards. Both
 * suspending entry points switch to the main thread, because views and the result registry are
 * touched there. Each PermissionType maps to a permission list chosen by the SDK level.
 */
package com.example.paopao.core.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

/**
 * Android 运行时权限：先弹说明框（暂不 / 允许），用户允许后再发起系统权限申请。
 */
object PermissionManager {

    /**
     * Weakly held so a destroyed Activity can still be collected.
     */
    private var activityRef: WeakReference<ComponentActivity>? = null

    /**
     * Gives each registration a distinct key, so overlapping requests never share a launcher.
     */
    private val requestSeq = AtomicInteger()

    /**
     * 绑定 Activity
     */
    fun bindActivity(activity: ComponentActivity) {
        // A later bind replaces the earlier Activity, for example when a configuration change
        // recreates it.
        activityRef = WeakReference(activity)
    }

    /**
     * 是否已授权。未绑定 Activity 时返回 false。
     */
    fun isGranted(type: PermissionType): Boolean {
        val activity = activityRef?.get() ?: return false
        // Below Android 13 notifications need no runtime permission, only the app switch.
        if (type == PermissionType.NOTIFICATION && Build.VERSION.SDK_INT < 33) {
            return NotificationManagerCompat.from(activity).areNotificationsEnabled()
        }
        // Every permission in the type's list is checked on its own. For PHOTO_LIBRARY on API 33
        // and above, both images and video must be granted.
        val granted = permissionsOf(type).map {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        // Either precise or approximate location will do.
        return if (type == PermissionType.LOCATION) granted.any { it } else granted.all { it }
    }

    /**
     * Lets a coroutine on any dispatcher read the state on the main thread.
     */
    suspend fun isGrantedAsync(type: PermissionType): Boolean =
        withContext(Dispatchers.Main) { isGranted(type) }

    /**
     * 申请权限，返回最终是否已授权。已授权时直接返回 true，不弹框。
     */
    suspend fun request(type: PermissionType, rationale: String = type.defaultRationale): Boolean =
        withContext(Dispatchers.Main) {
            val activity = activityRef?.get() ?: return@withContext false
            // A type already granted returns before any dialog, so repeated calls show nothing.
            if (isGranted(type)) return@withContext true
            val permissions = permissionsOf(type)
            // Notifications switched off below Android 13 cannot be requested, only opened in
            // the system settings.
            if (permissions.isEmpty()) return@withContext false
            // Denying or dismissing the rationale returns false without ever showing the system
            // prompt.
            if (!showRationale(activity, rationale)) return@withContext false
            requestPermissions(activity, permissions)
            // The system result itself is ignored and the state is checked again. A partial
            // LOCATION grant therefore counts as granted, while a partial PHOTO_LIBRARY grant does
            // not.
            isGranted(type)
        }

    /**
     * 跳转本应用的系统设置页
     */
    fun openAppSettings() {
        // Without a bound Activity this does nothing.
        val activity = activityRef?.get() ?: return
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null),
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    private fun permissionsOf(type: PermissionType): Array<String> = when (type) {
        PermissionType.MICROPHONE -> arrayOf(Manifest.permission.RECORD_AUDIO)
        PermissionType.CAMERA -> arrayOf(Manifest.permission.CAMERA)
        PermissionType.PHOTO_LIBRARY ->
            if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        PermissionType.LOCATION ->
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PermissionType.NOTIFICATION ->
            if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()
    }

    /**
     * Shows the rationale dialog over the Activity's content; true when the user taps 允许.
     */
    private suspend fun showRationale(activity: ComponentActivity, rationale: String): Boolean {
        // Without the content root no dialog can be shown, and that counts as a refusal.
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return false
        return suspendCancellableCoroutine { cont ->
            val view = ComposeView(activity)
            // Removes the dialog view and resumes at most once, whichever of allow, deny or
            // dismiss fires first.
            val finish = { allowed: Boolean ->
                root.removeView(view)
                if (cont.isActive) cont.resume(allowed)
            }
            view.setContent {
                PermissionDialog(
                    rationale = rationale,
                    night = activity.isNightMode(),
                    onAllow = { finish(true) },
                    onDeny = { finish(false) },
                )
            }
            root.addView(view)
            // The cancellation handler can run on another thread, so the view removal is posted to
            // the view's thread.
            cont.invokeOnCancellation { root.post { root.removeView(view) } }
        }
    }

    /**
     * Launches the system request and waits for its answer.
     */
    private suspend fun requestPermissions(activity: ComponentActivity, permissions: Array<String>) {
        suspendCancellableCoroutine { cont ->
            var launcher: ActivityResultLauncher<Array<String>>? = null
            // Registering on the registry directly, with no lifecycle owner, works after onStart.
            // It leaves unregistering to this code, which the callback does once the answer
            // arrives.
            launcher = activity.activityResultRegistry.register(
                "paopao_permission_${requestSeq.incrementAndGet()}",
                ActivityResultContracts.RequestMultiplePermissions(),
            ) {
                launcher?.unregister()
                if (cont.isActive) cont.resume(Unit)
            }
            cont.invokeOnCancellation { launcher.unregister() }
            launcher.launch(permissions)
        }
    }
}

@Composable
private fun PermissionDialog(rationale: String, night: Boolean, onAllow: () -> Unit, onDeny: () -> Unit) {
    // Back or a tap outside calls onDeny, so dismissing the dialog counts as a refusal.
    AlertDialog(
        onDismissRequest = onDeny,
        title = { Text("权限申请") },
        text = { Text(rationale) },
        containerColor = if (night) Color(0xFF2B2930) else Color.White,
        confirmButton = { TextButton(onClick = onAllow, content = ComposableSingletonsPermissionManager_android.confirmButtonContent) },
        dismissButton = { TextButton(onClick = onDeny, content = ComposableSingletonsPermissionManager_android.dismissButtonContent) },
    )
}
