/*
 * Holds the fixed parts of the conversation list as composable lambdas with a LazyItemScope
 * receiver, so they can be passed directly as lazy list item content. Each lambda is a property of
 * an object, so it is built once and the same instance is reused every time it is passed.
 */
package com.example.paopao.features.home.conversation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.paopao.features.home.conversation.widgets.ActionButtonsRow
import com.example.paopao.features.home.conversation.widgets.EmptyState
import com.example.paopao.features.home.conversation.widgets.LoadingState

/**
 * ConversationListScreen的Composable lambda缓存
 */
object ComposableSingletonsConversationListScreen {

  /**
   * 操作按钮行Composable
   */
  internal val actionButtonsRow: @Composable LazyItemScope.() -> Unit =
    {
      ActionButtonsRow()
    }

  /**
   * 10dp高度的间距Composable
   * 用于在不同组件之间添加间距
   */
  internal val spacer10: @Composable LazyItemScope.() -> Unit =
    {
      Spacer(
        Modifier.height(10.dp)
      )
    }

  /**
   * 加载状态Composable
   * 显示在对话列表加载时的状态
   */
  internal val loadingState: @Composable LazyItemScope.() -> Unit =
    {
      Box(
        modifier =
          Modifier.fillParentMaxSize(
            0.7f
          ),
        contentAlignment = Alignment.TopCenter
      ) {
        // fillParentMaxSize(0.7f) sizes the box to 70% of the lazy list's viewport width and
        // height. For example, a 1000dp-tall viewport gives a 700dp box, with the indicator at its
        // top center.
        LoadingState()
      }
    }

  /**
   * 空状态Composable
   * 显示在对话列表为空时的状态
   */
  internal val emptyState: @Composable LazyItemScope.() -> Unit =
    {
      Box(
        modifier =
          Modifier.fillParentMaxSize(
            0.7f
          ),
        contentAlignment = Alignment.TopCenter
      ) {
        // Uses the same 70% box as the loading state, so the placeholder area keeps its size when
        // one state replaces the other.
        EmptyState()
      }
    }

  /**
   * 80dp高度的间距Composable
   */
  internal val spacer80: @Composable LazyItemScope.() -> Unit =
    {
      Spacer(
        Modifier.height(80.dp)
      )
    }
}
