/*
 * Loads the context around the model's anchor message by starting three concurrent requests in the
 * caller's scope: up to 20 older messages, up to 20 newer messages, and the anchor itself.
 */
package com.example.paopao.features.chat.readonly

import com.example.paopao.openim.OpenIMMessageInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadInitialContextJobs(model: ReadOnlyChatScreenModel): Triple<Pair<List<OpenIMMessageInfo>, Boolean>, Pair<List<OpenIMMessageInfo>, Boolean>, OpenIMMessageInfo?> {
    val olderJob = async { model.suspendGetOlder(model.anchorClientMsgID, 20) }
    val newerJob = async { model.suspendGetNewer(model.anchorClientMsgID, 20) }
    val anchorJob = async { model.suspendFindOne(model.anchorClientMsgID) }

    // All three jobs were started before the first await, so awaiting them one by one does not
    // make them run in sequence.
    val olderResult = olderJob.await()
    val newerResult = newerJob.await()
    val anchorMsg = anchorJob.await()
    return Triple(olderResult, newerResult, anchorMsg)
}
