/*
 * Starts a voice recording. It makes sure microphone permission is held, builds a timestamped .m4a
 * path under the cache directory and asks the recorder to start there. Only when the recorder
 * reports success does it publish the path and the recording state to the three shared Compose
 * states.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.media.AudioRecorder
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.chat.widgets.VoiceRecordState

internal class VoiceRecordStartLambda(
    private val audioRecorder: com.example.paopao.core.media.AudioRecorder,
    private val currentVoicePath: MutableState<String>,
    private val isRecording: MutableState<Boolean>,
    private val voiceRecordState: MutableState<VoiceRecordState>
) {
    suspend operator fun invoke() {
        // Skips the request when permission is already granted; otherwise the result of the
        // request decides.
        val hasPermission = if (PermissionManager.isGranted(PermissionType.MICROPHONE)) {
            true
        } else {
            PermissionManager.request(PermissionType.MICROPHONE)
        }
        if (!hasPermission) {
            AppToast.show("需要麦克风权限才能录音")
            return
        }
        val ts = currentTimeMillis()
        val dir = "${FileStorage.cacheDir}/im_voice"
        // For example, a timestamp of 12345 gives <cacheDir>/im_voice/voice_12345.m4a, so each
        // recording gets its own file name.
        val path = "$dir/voice_$ts.m4a"
        val started = audioRecorder.start(path)
        if (!started) {
            AppToast.show("录音启动失败")
            return
        }
        // These writes happen only after start succeeds, so a failed start leaves the path, the
        // flag and the record state as they were.
        currentVoicePath.value = path
        isRecording.value = true
        voiceRecordState.value = VoiceRecordState.RECORDING
        if (AppConfig.App.debug) {
            println("🟢 [ChatScreen] Voice record started → $path")
        }
    }
}
