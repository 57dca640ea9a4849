package win.sigao.app.security

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Controls FLAG_SECURE and screen capture detection for the protected scopes.
 */
class FlagSecureController {

    // The registered Activity.ScreenCaptureCallback, if any
    private var registeredCallbackRef: Any? = null

    // Scopes that currently require capture protection
    private val activeProtectedScopes = ConcurrentHashMap.newKeySet<String>()

    private val _isCaptureProtectionActive = MutableStateFlow(false)
    val isCaptureProtectionActive: StateFlow<Boolean> = _isCaptureProtectionActive.asStateFlow()

    private val _captureAttemptCounter = MutableStateFlow(0)
    val captureAttemptCounter: StateFlow<Int> = _captureAttemptCounter.asStateFlow()

    /**
     * Enables protection flags. Registers the screenshot detector on Android 14+ if applicable.
     */
    fun acquireProtection(activity: Activity?, scopeId: String, onDetected: (() -> Unit)? = null) {
        // Scopes form a set, so acquiring the same scope twice is undone by a single release.
        activeProtectedScopes.add(scopeId)
        _isCaptureProtectionActive.value = true

        activity?.let { act ->
            val window = act.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

            // Android 14+ Screenshot Detection API implementation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Only the first registration per controller takes effect. While a callback is
                // registered, the onDetected of later acquires is never called.
                Api34ScreenCaptureBridge.registerIfNeeded(this, act) {
                    _captureAttemptCounter.value += 1
                    onDetected?.invoke()
                }
            }
        }
    }

    /**
     * Clears protection flags if no active scopes require it.
     */
    fun releaseProtection(activity: Activity?, scopeId: String) {
        // Removing an unknown scope is harmless. Flags are cleared only once no scope remains.
        activeProtectedScopes.remove(scopeId)
        val isNowEmpty = activeProtectedScopes.isEmpty()
        _isCaptureProtectionActive.value = !isNowEmpty

        if (isNowEmpty) {
            activity?.let { act ->
                // Clean Android 14+ screenshot detector callback
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // The callback is unregistered while the activity is still known, before
                    // FLAG_SECURE is lifted.
                    Api34ScreenCaptureBridge.unregisterIfPresent(this, act)
                }
                act.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    /**
     * Registers and unregisters the API 34 screen capture callback.
     */
    @RequiresApi(34)
    object Api34ScreenCaptureBridge {

        @JvmStatic
        fun invokeDetectedCallback(onDetected: () -> Unit) = onDetected()

        fun registerIfNeeded(controller: FlagSecureController, activity: Activity, onDetected: () -> Unit) {
            // At most one callback is held per controller.
            if (controller.registeredCallbackRef != null) return
            val callback = ScreenCaptureGuard(onDetected)
            // Callers check for API 34 before calling
            try {
                activity.registerScreenCaptureCallback(activity.mainExecutor, callback)
                // The reference is stored only after registration succeeds, so after a
                // SecurityException the next acquire tries again.
                controller.registeredCallbackRef = callback
            } catch (e: SecurityException) {
                // Ignored when screen capture detection is not permitted
            }
        }

        fun unregisterIfPresent(controller: FlagSecureController, activity: Activity) {
            val safeRef = controller.registeredCallbackRef as? Activity.ScreenCaptureCallback ?: return
            try {
                activity.unregisterScreenCaptureCallback(safeRef)
            } catch (e: IllegalArgumentException) {
                // Ignored if the callback was not registered
            } finally {
                // The reference is cleared even if unregistering throws, so a later acquire
                // registers a fresh callback.
                controller.registeredCallbackRef = null
            }
        }
    }
}
