package com.example.paopao.features.chat.widgets

/**
 * 语音录制三态：正常录制、上滑撤销、转文本提示
 */
enum class VoiceRecordState {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal values.
     */
    RECORDING,  // 正在录制
    CANCEL,     // 上滑取消
    TEXT        // 转文本提示
}
