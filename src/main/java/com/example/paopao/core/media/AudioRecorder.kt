/*
 * Records microphone audio into a caller-given file, with at most one MediaRecorder alive at a
 * time. start() configures the recorder, starts it and notes the start time; stop() turns that
 * time into whole seconds, and cancel() stops recording and deletes the file. The recording flag,
 * recorder and outputFile are set together on a successful start and cleared by stop() or
 * cancel(). currentAmplitude() gives a reading only while recorder is set.
 */
package com.example.paopao.core.media

import android.media.MediaRecorder
import android.os.SystemClock
import com.example.paopao.core.config.AppConfig
import java.io.File

/**
 * 录音器（封装 [MediaRecorder]）——产出 m4a（AAC）文件。
 *
 * 设计要点：
 * - 同时只允许一条录音；录音中再次 [start] 直接返回 false
 * - [stop] 返回时长（整秒）
 * - [cancel] 释放资源并删除产物文件
 * - 振幅通过 [currentAmplitude] 轮询
 */
class AudioRecorder {

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startElapsed: Long = 0L
    /**
     * This flag gates start(); stop() and cancel() clear it first, so a new start is allowed even
     * if stopping fails.
     */
    private var recording: Boolean = false

    /**
     * 开始录音，产物文件路径由上层指定。
     * 返回 false 表示录音未能启动（已在录音或启动失败），详细原因看 debug 日志。
     */
    @Suppress("DEPRECATION")
    fun start(outputPath: String): Boolean {
        if (recording) {
            if (AppConfig.App.debug) println("🟡 [AudioRecorder] start 忽略：上一次录音未结束")
            return false
        }
        val file = File(outputPath)
        runCatching { file.parentFile?.mkdirs() }
        outputFile = file

        val mr = createRecorder()
        return try {
            mr.apply {
                // MediaRecorder requires this order: audio source, output format, encoder and its
                // parameters, output file, then prepare() and start().
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Mono 44.1 kHz AAC at 64 kbps is about 8 KB per second, roughly 480 KB per
                // minute.
                setAudioChannels(1)
                setAudioSamplingRate(44100)
                setAudioEncodingBitRate(64_000)
                setOutputFile(outputPath)
                prepare()
                start()
            }
            recorder = mr
            // elapsedRealtime is monotonic, so wall-clock changes during recording do not skew the
            // duration.
            startElapsed = SystemClock.elapsedRealtime()
            recording = true
            if (AppConfig.App.debug) println("🟢 [AudioRecorder] start ok → $outputPath")
            true
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [AudioRecorder] start 失败: ${e.message}")
            // The half-configured recorder is released and state reset so start() can be tried
            // again.
            runCatching { mr.release() }
            recorder = null
            outputFile = null
            recording = false
            false
        }
    }

    /**
     * 停止录音。
     * @return 录制时长（整秒）；未在录音或出错时返回 0
     */
    fun stop(): Long {
        val mr = recorder ?: return 0L
        // Measured before stop() so teardown time is not counted; integer division truncates, e.g.
        // 2999 ms gives 2 and anything under 1000 ms gives 0.
        val durSec = ((SystemClock.elapsedRealtime() - startElapsed) / 1000).coerceAtLeast(0)
        recording = false
        // MediaRecorder.stop() 可能因录制时间过短抛 RuntimeException，需裹 try-catch
        return try {
            // A failed stop() goes to the catch below, so a nonzero duration means a finished file.
            mr.stop()
            runCatching { mr.release() }
            recorder = null
            if (AppConfig.App.debug) println("🟢 [AudioRecorder] stop ok dur=${durSec}s file=${outputFile?.absolutePath}")
            durSec
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [AudioRecorder] stop 失败: ${e.message}")
            runCatching { mr.release() }
            recorder = null
            0L
        } finally {
            // outputFile is cleared on every path, so a cancel() after stop() never deletes the
            // finished file.
            outputFile = null
        }
    }

    /** 取消录音——释放资源并删除产物文件 */
    fun cancel() {
        val mr = recorder
        recording = false
        if (mr != null) {
            // Each step is wrapped separately so a failing stop() still lets release and file
            // deletion run.
            runCatching { mr.stop() }
            runCatching { mr.release() }
            recorder = null
        }
        outputFile?.let { f ->
            runCatching { if (f.exists()) f.delete() }
        }
        outputFile = null
        if (AppConfig.App.debug) println("🟢 [AudioRecorder] cancel")
    }

    fun isRecording(): Boolean = recording

    /**
     * 当前输入振幅，归一化到 0..1。
     * 返回 0 表示未开始录音、底层取值 0 或取值失败。
     */
    fun currentAmplitude(): Float {
        val mr = recorder ?: return 0f
        return try {
            // 非法状态下 getMaxAmplitude 会抛异常，按 0 处理
            val raw = mr.maxAmplitude
            (raw / 32767f).coerceIn(0f, 1f)
        } catch (e: Exception) {
            0f
        }
    }

    @Suppress("DEPRECATION")
    private fun createRecorder(): MediaRecorder = MediaRecorder()
}
