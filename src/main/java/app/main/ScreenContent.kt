package app.main

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import app.ui.call.CallUiUtils
import graphics.ColorConverter
import ui.Alignments

@Composable
fun ScreenContent() {
    // Draws one spaced divider of 64 inside a box placed by the shared content alignment.
    Box(
        androidx.compose.foundation.a_2.b(
            ColorConverter.fromLong(4294967295L), androidx.compose.foundation.layout.a_2.b
        ), contentAlignment = Alignments.content
    ) {
        CallUiUtils.SpacedDivider(
            64, null
        )
    }
}
