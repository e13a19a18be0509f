package com.example.paopao.features.qrscan

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen

data class QrScanScreen(
    val onResult: (String) -> Unit = {},
) : Screen {

    @Composable
    override fun Content() {
        // Voyager keeps this model for the screen's lifetime; recompositions reuse it rather than
        // rebuilding it.
        val model = rememberScreenModel<QrScanScreenModel> {
            QrScanScreenModel(onResult = onResult)
        }
        QrScanContent(model = model)
    }
}
