package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * 气泡九图数据结构
 * 由九个方向组成完整的气泡背景
 */
@Serializable
data class BubbleNineImages(
    /** 左上角图片 */
    val topLeft: String,
    /** 顶部中间图片 */
    val topCenter: String,
    /** 右上角图片 */
    val topRight: String,
    /** 左侧中间图片 */
    val middleLeft: String,
    /** 中间区域（填充）图片 */
    val middleCenter: String,
    /** 右侧中间图片 */
    val middleRight: String,
    /** 左下角图片 */
    val bottomLeft: String,
    /** 底部中间图片 */
    val bottomCenter: String,
    /** 右下角图片 */
    val bottomRight: String
)
