/*
 * Holds composable lambdas as properties of a single object, so each lambda is created once and
 * then reused as lazy-list item content. One shows the empty-contacts hint; the other two each add
 * an 80 dp vertical gap.
 */
package com.example.paopao.features.contacts

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.paopao.features.contacts.widgets.ContactsEmptyHint

internal object ComposableSingletonsContactsScreen {

  // -----------------------------------------------------------------------------
  // Empty Hint
  internal val emptyHintLambda: @Composable LazyItemScope.() -> Unit = {
    ContactsEmptyHint()
  }

  // -----------------------------------------------------------------------------
  // List Spacer
  internal val spacerLambda441: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
  }

  /**
   * Same 80 dp spacer as spacerLambda441, held as its own separate lambda instance.
   */
  internal val spacerLambda539: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
  }
}
