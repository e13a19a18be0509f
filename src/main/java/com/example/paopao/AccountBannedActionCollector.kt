/*
 * Hands every value the collector receives straight to the stored action, in the collecting
 * coroutine.
 */
package com.example.paopao

import kotlinx.coroutines.flow.FlowCollector

class AccountBannedActionCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
