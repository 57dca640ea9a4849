package app.chat.ui2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import win.sigao.app.AppRun
import win.sigao.app.security.PhGateVerdict

/** The gate screen as a new user meets it: the app started on a fresh install, on this host. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class GateScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun AppRun.until(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; on screen: ${texts()}" }
            settle(100)
        }
    }

    private fun AppRun.askForCode(number: String) {
        tap("Use mobile number")
        type(number)
        tap("Send code")
    }

    @Test
    fun askingForACodeEndsInTheGatesRefusalAndTryAgainRunsTheGateAgain() {
        val run = AppRun.start(compose)
        try {
            run.settle(300)
            val inbox = run.viewModel.inboxViewModel.value!!
            run.askForCode("0917 123 4567")
            run.until("the gate's verdict") { inbox.pendingActionFlow.value != null && !inbox.loginInProgressFlow.value }
            val refused = inbox.pendingActionFlow.value as PhGateVerdict.Blocked
            run.settle(300)
            val shown = run.texts()
            assertTrue(shown.toString(), refused.reason.executiveTitle in shown && refused.reason.executiveMessage in shown)
            // The refusal stops the request before the relay's OTP endpoint: no code was sent.
            assertTrue(run.relay.smsOutbox.isEmpty())
            // Try again runs the gate's handshake with the relay again, and the refusal stays shown.
            val requestsBefore = run.relay.requestCount
            run.tap("Try again")
            run.until("the gate to run again") { run.relay.requestCount > requestsBefore }
            run.settle(300)
            assertTrue(inbox.pendingActionFlow.value is PhGateVerdict.Blocked)
            assertTrue(refused.reason.executiveTitle in run.texts())
            run.tap("Close")
            assertTrue(refused.reason.executiveTitle !in run.texts())
        } finally {
            run.close()
        }
    }

    @Test
    fun anEmptyOrMalformedNumberIsRefusedBeforeTheGate() {
        val run = AppRun.start(compose)
        try {
            run.settle(300)
            val inbox = run.viewModel.inboxViewModel.value!!
            run.askForCode("")
            assertTrue(run.texts().contains("Enter a valid 10-digit Philippine mobile number."))
            run.type("12345")
            run.tap("Send code")
            assertTrue(run.texts().contains("Enter a valid 10-digit Philippine mobile number."))
            // Neither the gate nor the OTP request ran: nothing reached the relay.
            assertNull(inbox.pendingActionFlow.value)
            assertEquals(0, run.relay.requestCount)
        } finally {
            run.close()
        }
        // Once a code was sent, only six characters go on to the check of the code.
        val error = mutableStateOf<String?>(null)
        val code = mutableStateOf("12345")
        val verified = mutableListOf<String>()
        val submit = PhoneNumberSubmitAction(true, { _: String -> }, { c: String -> verified += c }, mutableStateOf<String?>(null), mutableStateOf(""), error, code)
        submit.invoke()
        assertEquals("Enter the 6-digit confirmation code.", error.value)
        code.value = "123456"
        submit.invoke()
        assertEquals(listOf("123456"), verified)
    }
}
