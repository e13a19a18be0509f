/*
 * Keeps five privacy switches seeded from the cached local user, where a field equal to "1" means
 * on. Each setter goes through toggle, which sets its switch at once and restores the old value if
 * the edit call throws. It then goes through save, which launches the call in the screen model
 * scope, refreshes the user, posts a profile update and shows a toast.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.ui.AppToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PrivacySettingsScreenModel : ScreenModel {

    /**
     * May be null, and is replaced only when getInfo succeeds after an edit.
     */
    private val _user = MutableStateFlow(MineApi.cachedLocalUser)
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    /**
     * A null user leaves every switch off.
     */
    private val _noSearch = MutableStateFlow(_user.value?.privacyNo == "1")
    val noSearch: StateFlow<Boolean> = _noSearch.asStateFlow()

    private val _phoneSearch = MutableStateFlow(_user.value?.privacyPhone == "1")
    val phoneSearch: StateFlow<Boolean> = _phoneSearch.asStateFlow()

    private val _scanAdd = MutableStateFlow(_user.value?.privacyScan == "1")
    val scanAdd: StateFlow<Boolean> = _scanAdd.asStateFlow()

    private val _cardView = MutableStateFlow(_user.value?.privacyCard == "1")
    val cardView: StateFlow<Boolean> = _cardView.asStateFlow()

    private val _groupAdd = MutableStateFlow(_user.value?.privacyGroup == "1")
    val groupAdd: StateFlow<Boolean> = _groupAdd.asStateFlow()

    /**
     * Any value other than "1" shows as off but is sent to the API unchanged.
     */
    fun setPrivacyNo(value: String) {
        toggle(_noSearch, value) { MineApi.editPrivacyNo(value) }
    }

    fun setPrivacyPhone(value: String) {
        toggle(_phoneSearch, value) { MineApi.editPrivacyPhone(value) }
    }

    fun setPrivacyScan(value: String) {
        toggle(_scanAdd, value) { MineApi.editPrivacyScan(value) }
    }

    fun setPrivacyCard(value: String) {
        toggle(_cardView, value) { MineApi.editPrivacyCard(value) }
    }

    fun setPrivacyGroup(value: String) {
        toggle(_groupAdd, value) { MineApi.editPrivacyGroup(value) }
    }

    // Flips the switch at once and puts it back if the edit call throws.
    private fun toggle(flow: MutableStateFlow<Boolean>, value: String, block: suspend () -> Unit) {
        val previous = flow.value
        // For example, a previous value of false with "1" shows true now, and false again if the
        // edit throws.
        flow.value = value == "1"
        save {
            try {
                block()
            } catch (e: Exception) {
                flow.value = previous
                // Rethrown so that save skips the refresh and shows the failure toast.
                throw e
            }
        }
    }

    // Runs the edit, then refreshes the user; a failed refresh is ignored.
    private fun save(block: suspend () -> Unit) {
        screenModelScope.launch {
            try {
                block()
                runCatching { MineApi.getInfo() }.onSuccess { _user.value = it }
                AppEventBus.post(AppEvent.ProfileUpdated)
                AppToast.show("隐私设置已更新")
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled job ends without the failure toast.
                throw e
            } catch (_: Exception) {
                AppToast.show("设置失败，请重试")
            }
        }
    }
}
