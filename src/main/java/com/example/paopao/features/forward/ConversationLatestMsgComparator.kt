/*
 * Orders conversations newest first: the arguments are passed to compareValues swapped, so a
 * larger latestMsgSendTime sorts earlier.
 */
package com.example.paopao.features.forward

import com.example.paopao.features.home.conversation.ConversationItemUI

private class ConversationLatestMsgComparator : Comparator<ConversationItemUI> {
    override fun compare(c1: ConversationItemUI, c2: ConversationItemUI): Int {
        return compareValues(c2.latestMsgSendTime, c1.latestMsgSendTime)
    }
}
