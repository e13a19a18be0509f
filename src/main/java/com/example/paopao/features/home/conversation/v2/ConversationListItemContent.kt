/*
 * Draws one row of the conversation list for a list index, choosing between a special fixed-entry
 * row and a real conversation row. The class is itself a composable lambda over LazyItemScope, so
 * it can be passed straight as lazy item content. Each click and swipe-menu handler is wrapped in
 * remember, so the same handler object is reused while its keys stay equal.
 */
package com.example.paopao.features.home.conversation.v2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import cafe.adriel.voyager.navigator.Navigator

import com.example.paopao.features.home.conversation.ConversationListScreenModel

internal class ConversationListItemContent(
    private val items: List<ListEntry>,
    private val screenModel: ConversationListScreenModel,
    private val navigator: Navigator
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must come from this same list, because an index past its end makes this lookup
        // throw.
        val entry = items[index]

        when (entry) {
            is ListEntry.Fixed -> {
                val icon = entry.icon
                val iconColor = entry.iconColor
                val bgColor = entry.bgColor
                val name = entry.name
                val subtitle = entry.subtitle
                val unread = entry.unreadCount

                val onClick = remember(entry) {
                    FixedEntryAction(entry)
                }
                FixedConversationRow(
                    icon = icon,
                    iconColor = iconColor,
                    bgColor = bgColor,
                    name = name,
                    subtitle = subtitle,
                    unreadCount = unread,
                    onClick = onClick
                )
            }
            is ListEntry.Real -> {
                val conv = entry.conv
                // The navigator is a key here because opening uses it, while the pin, mute and
                // delete handlers below are keyed only on screenModel and conv.
                val onOpen = remember(conv, screenModel, navigator) {
                    ConversationOpenAction(screenModel, conv, navigator)
                }
                val onPin = remember(screenModel, conv) {
                    ConversationPinAction(screenModel, conv)
                }
                val onMute = remember(screenModel, conv) {
                    ConversationMuteAction(screenModel, conv)
                }
                val onDelete = remember(screenModel, conv) {
                    ConversationDeleteAction(screenModel, conv)
                }
                ConversationRowV2(
                    conv = conv,
                    onOpen = onOpen,
                    onTopEdit = onPin,
                    onLessInterruptions = onMute,
                    onRemoveFromList = onDelete
                )
            }
        }

    }

}
