/*
 * Mirrors the recorder's amplitude into observable state while recording is flagged, then zeroes
 * it.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState

import com.example.paopao.core.media.AudioRecorder

import kotlinx.coroutines.delay

/**
 * 录音时实时轮询录音振幅。
 */
 private suspend fun pollVoiceAmplitude(
     audioRecorder: AudioRecorder,
     isRecording: MutableState<Boolean>,
     voiceAmplitude: MutableState<Float>
 ) {

     // The flag is rechecked each pass, so clearing it stops polling within one 80 ms delay.
     while (isRecording.value) {
         // 轮询获取最新振幅
         voiceAmplitude.value = audioRecorder.currentAmplitude()
         delay(80) // 约12.5fps刷新频率
     }
     // 录音结束后重置振幅
     voiceAmplitude.value = 0f


 }
