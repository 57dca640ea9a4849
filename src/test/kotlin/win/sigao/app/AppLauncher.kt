// The start command (README): the relay stand-in and the device stand-ins, then the app under
// Robolectric, the Android host here (no device or emulator is served). It lets the app settle,
// prints the texts on screen and writes a screenshot.
//   mvn -B -q test-compile exec:java -Dexec.args="[--deep-link URL] [--session] [--settle MS] [--out FILE]"
package win.sigao.app

import java.io.File
import kotlin.system.exitProcess
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runner.notification.Failure
import org.junit.runner.notification.RunListener
import org.junit.runner.notification.RunNotifier
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

private const val DEEP_LINK = "sigao.start.deepLink"
private const val SESSION = "sigao.start.session"
private const val SETTLE = "sigao.start.settleMs"
private const val OUT = "sigao.start.out"

/**
 * Options: --deep-link https://messenger.example/m/<handle> opens the app with that link;
 * --session starts it with a stored session (an account signed in earlier, see AppRun); --settle
 * the milliseconds to let it run after start (default 2000); --out the screenshot (default
 * target/start.png).
 */
fun main(args: Array<String>) {
    var i = 0
    while (i < args.size) {
        when (args[i]) {
            "--deep-link" -> System.setProperty(DEEP_LINK, args[++i])
            "--session" -> System.setProperty(SESSION, "true")
            "--settle" -> System.setProperty(SETTLE, args[++i])
            "--out" -> System.setProperty(OUT, args[++i])
            else -> {
                System.err.println("unknown option ${args[i]}")
                exitProcess(2)
            }
        }
        i++
    }
    // Robolectric has no entry point but its JUnit runner; it runs AppLauncher.start in a sandbox.
    var failure: Failure? = null
    val notifier = RunNotifier().apply {
        addListener(object : RunListener() {
            override fun testFailure(failed: Failure) {
                failure = failed
            }
        })
    }
    RobolectricTestRunner(AppLauncher::class.java).run(notifier)
    failure?.let {
        System.err.println(it.trace)
        exitProcess(1)
    }
    exitProcess(0)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AppLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val intent = System.getProperty(DEEP_LINK)?.let { AppRun.deepLink(it) }
        val run = AppRun.start(compose, intent, storedSession = System.getProperty(SESSION) == "true")
        run.settle(System.getProperty(SETTLE)?.toLongOrNull() ?: 2000)
        val status = run.viewModel.inboxViewModel.value
        println("[start] started; session: ${status?.hasSessionFlow?.value}; pending thread: ${run.viewModel.pendingThreadId.value}; pending handle: ${run.viewModel.pendingPeerHandle.value}")
        println("[start] texts on screen:")
        run.texts().forEach { println("  $it") }
        val out = File(System.getProperty(OUT) ?: "target/start.png").absoluteFile
        out.parentFile?.mkdirs()
        out.outputStream().use { run.screenshot().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] screenshot: $out")
        run.close()
    }
}
