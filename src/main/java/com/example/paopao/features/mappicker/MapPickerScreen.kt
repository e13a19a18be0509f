package com.example.paopao.features.mappicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.config.AppConfig

/**
 * 地图选点页面（Voyager Screen 版本）
 *
 * ```kotlin
 * navigator.push(MapPickerScreen(
 *     onLocationPicked = { data -> println(data.name) },
 * ))
 * ```
 *
 * @param onLocationPicked 选点完成后的回调
 */
class MapPickerScreen(
    private val onLocationPicked: ((MapPickerLocationData) -> Unit)? = null,
) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Stays null until the WebView reports a pick; the top bar uses this to tell whether
        // anything is selected.
        var selectedLocation by remember { mutableStateOf<MapPickerLocationData?>(null) }

        // Remembered once so the WebView gets the same handler list on every recomposition; each
        // pick overwrites the previous selection.
        val handlers = remember {
            listOf(
                OnLocationPickedHandler { location ->
                    if (AppConfig.App.debug) {
                        println(
                            "🟢 [MapPicker] 收到位置: " +
                                "name=${location.name}, addr=${location.addr}, " +
                                "lat=${location.lat}, lng=${location.lng}, " +
                                "hasMapImg=${location.staticMapBytes != null}"
                        )
                    }
                    selectedLocation = location
                }
            )
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Confirm hands the selection to the caller only when one exists and onLocationPicked
            // is set, but always pops the screen.
            MapPickerTopBar(
                title = "选择地图",
                hasSelection = selectedLocation != null,
                onBack = { navigator.pop() },
                onConfirm = {
                    selectedLocation?.let { location ->
                        onLocationPicked?.invoke(location)
                    }
                    navigator.pop()
                },
            )

            // weight(1f) gives the WebView all height left below the top bar.
            MapPickerWebView(
                Modifier.weight(1f),
                handlers,
            )
        }
    }
}
