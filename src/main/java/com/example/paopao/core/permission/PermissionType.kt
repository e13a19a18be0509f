/*
 * Lists the kinds of permission the app asks for, each with its default Chinese rationale text.
 */
package com.example.paopao.core.permission

/**
 * 权限类型，附带默认的申请说明文案。
 */
enum class PermissionType(val defaultRationale: String) {
    MICROPHONE("需要使用麦克风以便录制语音消息发送给好友"),
    CAMERA("需要使用相机以便拍摄照片和视频发送给好友"),
    PHOTO_LIBRARY("需要访问相册以便您选择图片发送给好友"),
    LOCATION("需要获取您的位置以便与好友分享"),
    NOTIFICATION("需要发送通知以便及时提醒您新的消息"),
}
