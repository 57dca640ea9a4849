/*
 * Checks that the flags given to MessageBubbleDefaults.ChatTheme pick both the palette seen inside
 * it and the status bar icon appearance. The outer SigaoTheme palette stays light throughout. Each
 * state change is followed by settle, so recomposition and the window update finish before the
 * asserts.
 */
package app.chat.theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.WindowCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    @Test
    fun darkFlagPicksThePaletteAndTheStatusBarIcons() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val window = activity.window
        fun lightStatusBarIcons() = WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars
        // Three idle passes of 400 ms each give recomposition and the insets update time to run.
        fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)) }

        var dark by mutableStateOf(false)
        var highlighted by mutableStateOf(false)
        lateinit var outer: SocialProPalette
        lateinit var inner: SocialProPalette
        activity.setContent {
            SigaoTheme {
                outer = SigaoTheme.currentPalette()
                MessageBubbleDefaults.ChatTheme(dark, highlighted) {
                    inner = SigaoTheme.currentPalette()
                }
            }
        }
        settle()
        assertFalse(outer.isDark)
        assertEquals(LightCanvas, inner.canvas)
        assertTrue(lightStatusBarIcons())

        dark = true
        settle()
        assertTrue(inner.isDark)
        assertEquals(DarkCanvas, inner.canvas)
        assertEquals(DarkTextPrimary, inner.textPrimary)
        assertFalse(lightStatusBarIcons())

        dark = false
        // Highlighted with dark off keeps the light canvas but still turns the status bar icons
        // away from light.
        highlighted = true
        settle()
        assertEquals(LightCanvas, inner.canvas)
        assertFalse(lightStatusBarIcons())
    }
}
