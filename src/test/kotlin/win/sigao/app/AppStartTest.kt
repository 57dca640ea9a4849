/*
 * Starts the whole app through AppRun in a Robolectric sandbox and checks what a user meets first.
 * A fresh install lands on the sign-in controls. Deep links keep a handle only when the whole link
 * passes. The dark-mode setting picks the canvas color, read from a screenshot pixel and kept
 * across a restart. Each test closes its run in finally, so the relay and the main looper are
 * cleared before the next test starts.
 */
package win.sigao.app

import android.content.res.Configuration
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.chat.theme.MessageBubbleDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import win.sigao.app.data.MessengerDarkModeSetting

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * ARGB ints, so they compare directly with Bitmap.getPixel.
     */
    private val light = MessageBubbleDefaults.lightPalette.canvas.toArgb()
    private val dark = MessageBubbleDefaults.darkPalette.canvas.toArgb()

    /** A pixel of the canvas: at the left edge, beside the screen's content. */
    private fun AppRun.canvasPixel() = screenshot().let { it.getPixel(2, it.height / 2) }

    /** StartupTask builds everything and publishes the inbox model; with no session the shell leaves the logo for the gate's sign-in screen. */
    @Test
    fun freshInstallStartsAtTheGateScreen() {
        val run = AppRun.start(compose)
        try {
            run.settle(500)
            val inbox = run.viewModel.inboxViewModel.value!!
            assertFalse(inbox.hasSessionFlow.value)
            assertNull(inbox.pendingActionFlow.value)
            val shown = run.texts()
            for (control in listOf("Sign in to SIGAO", "Continue with Google", "Continue with Passkey", "Use mobile number")) {
                assertTrue(shown.toString(), control in shown)
            }
            assertEquals(light, run.canvasPixel())
        } finally {
            run.close()
        }
    }

    @Test
    fun deepLinkKeepsTheHandleOfMessengerLinksOnly() {
        val run = AppRun.start(compose, AppRun.deepLink("https://messenger.example/m/@Alice.B"))
        try {
            // The handle comes back lowercased, without its leading '@'.
            assertEquals("alice.b", run.viewModel.pendingPeerHandle.value)
            // Each link differs from the accepted form in one part: host, scheme, path prefix or
            // the handle itself.
            for (refused in listOf(
                "https://messenger.example.evil.test/m/alice",
                "http://messenger.example/m/alice",
                "https://messenger.example/u/alice",
                "https://messenger.example/m/al",
                "https://messenger.example/m/al%21ce",
            )) {
                // Cleared before each link, so a null afterwards proves that this link set
                // nothing.
                run.viewModel.mutablePendingPeerHandle.value = null
                run.controller.newIntent(AppRun.deepLink(refused))
                assertNull(refused, run.viewModel.pendingPeerHandle.value)
            }
        } finally {
            run.close()
        }
    }

    /** On a device in night mode OFF stays light and ON goes dark; SYSTEM follows the device, and is kept across a restart. */
    @Test
    @Config(qualifiers = "night")
    fun darkModeSettingPicksThePalette() {
        var run = AppRun.start(compose)
        try {
            run.settle(300)
            val inbox = run.viewModel.inboxViewModel.value!!
            // The device runs in night mode (the night qualifier), so SYSTEM expects the dark
            // canvas.
            for ((setting, expected) in listOf(
                MessengerDarkModeSetting.OFF to light,
                MessengerDarkModeSetting.ON to dark,
                MessengerDarkModeSetting.SYSTEM to dark,
            )) {
                inbox.setDarkModeSetting(setting)
                run.settle(400)
                assertEquals(setting.name, expected, run.canvasPixel())
            }
            // Only the night bits of uiMode change: the mask clears them and NIGHT_NO is set, so
            // under SYSTEM the canvas must turn light.
            run.controller.configurationChange(Configuration(run.activity.resources.configuration).apply {
                uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO
            }).visible()
            run.settle(400)
            assertEquals(light, run.canvasPixel())
            assertEquals(MessengerDarkModeSetting.SYSTEM, inbox.chatRepository.localStore.loadDarkModeSetting())
            run.close()
            // A fresh run reads the setting back from the store; finally closes this second run.
            run = AppRun.start(compose)
            run.settle(300)
            assertEquals(MessengerDarkModeSetting.SYSTEM, run.viewModel.inboxViewModel.value!!.darkModeSettingFlow.value)
        } finally {
            run.close()
        }
    }
}
