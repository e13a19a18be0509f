package com.example.paopao.features.chat.preview

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 说明：全局媒体预览控制器（图片/视频），用于任意页面打开统一预览页。
 * 负责维护全局的预览状态流：
 *   1) 为多个调用点提供统一入口；
 *   2) 通过 id 递增保证同一 URL 连续预览也能产生新的状态。
 * 注意：日志仅在 debug 环境输出。
 */
object MediaPreviewController { // 全局媒体预览状态管理器（object 单例）
  private val _state = MutableStateFlow<MediaPreviewRequest?>(null) // 当前预览请求状态（null 表示关闭）

  val state: StateFlow<MediaPreviewRequest?> = _state.asStateFlow() // 对外暴露只读状态流，避免外部直接写入

  private var counter = 0L // 自增计数器：用于为每次 show* 调用分配递增 id

  /**
   * 说明：预览单张图片，url 为图片地址。
   * @param url 图片 URL（空白字符串会被忽略）
   */
  fun showImage(url: String) { // 单图预览入口
    if (url.isBlank()) return // url 为空时忽略该请求

    _state.value = MediaPreviewRequest.Image( // 更新全局预览请求为 Image
      id = nextId(), // 分配递增 id：同一 url 重复触发也能被状态变化捕获
      url = url, // 写入需要预览的图片地址
    )
  }

  /**
   * 说明：预览多张图片并可轮播，urls 为图片列表，startIndex 为起始下标。
   * @param urls 图片 URL 列表（过滤空白项；为空时忽略）
   * @param startIndex 起始下标（会被 coerceIn 到合法范围，避免越界）
   */
  fun showImages(urls: List<String>, startIndex: Int = 0) { // 多图预览入口
    val images = urls.filter { it.isNotBlank() } // 过滤空白 url
    if (images.isEmpty()) return // 全是空白或空列表时忽略该请求

    // startIndex counts positions in the filtered list, not in urls, and is clamped rather than
    // rejected. For example, ["a", "", "b"] with startIndex 5 becomes images ["a", "b"] and index
    // 1. The emptiness check above keeps lastIndex from being -1.
    val safeIndex = startIndex.coerceIn(0, images.lastIndex) // 输入校验：将 startIndex 约束到合法范围
    _state.value = MediaPreviewRequest.Image( // 更新全局预览请求为 Image（多图形态）
      id = nextId(), // 分配递增 id：同一组参数重复触发也能刷新
      url = images[safeIndex], // 当前展示的图片
      images = images, // 写入轮播列表
      startIndex = safeIndex, // 写入当前起始下标，用于初始化当前页
    )
  }

  /**
   * 说明：预览单个视频，source 为视频资源标识。
   * @param source 视频资源标识
   */
  fun showVideo(source: String) { // 视频预览入口
    if (source.isBlank()) { // 空值校验：视频预览不能接受空字符串
      AppLogger.w("MediaPreview", "showVideo 被拒绝：source 为空") // 记录请求被拒绝原因（仅 debug 输出由 AppLogger 控制）
      return // 直接忽略该请求
    }

    AppLogger.d("MediaPreview", "showVideo source=$source") // 调试日志（只打关键字段）
    _state.value = MediaPreviewRequest.Video( // 更新全局预览请求为 Video
      id = nextId(), // 分配递增 id：同一 source 重复触发也能刷新
      source = source, // 写入视频标识
    )
  }

  /**
   * 说明：切换当前图片页索引（多图模式）。
   * @param index 目标页索引
   */
  fun switchToIndex(index: Int) {
    // Does nothing while a video is showing or the preview is closed.
    val current = _state.value as? MediaPreviewRequest.Image ?: return
    // Single-image requests carry an empty list, so the lone url stands in as a one-page list.
    val images = if (current.images.isEmpty()) listOf(current.url) else current.images
    val safeIndex = index.coerceIn(0, images.lastIndex)
    // A fresh id is used even for the same page because StateFlow skips values equal to the
    // current one.
    _state.value = current.copy(
      id = nextId(),
      url = images[safeIndex],
      startIndex = safeIndex,
    )
  }

  /**
   * 说明：关闭全局预览，设置为 null。
   */
  fun dismiss() { // 关闭预览入口
    _state.value = null // 置空表示关闭预览
  }

  /**
   * 说明：创建递增 id，保证“同一 URL 连续触发预览”也能产生新的状态。
   * @return 返回新的递增 id（Long），用于构造 MediaPreviewRequest。
   */
  private fun nextId(): Long { // 私有工具方法：生成递增 id
    counter += 1 // 计数器自增
    return counter // 返回新 id
  }
}
