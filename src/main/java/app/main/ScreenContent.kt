/*
 * Composes a full-screen white box that centres one CallUiUtils.SpacedDivider given 64f. It takes
 * no parameters and reads no state, so its output is always the same.
 */
package app.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.call.CallUiUtils

@Composable
fun ScreenContent() {
    // Draws the app logo at 64 inside a white box, centred.
    Box(
        Modifier.background(
            Color.White).fillMaxSize(), contentAlignment = Alignment.Center
    ) {
        CallUiUtils.SpacedDivider(
            64f
        )
    }
}
