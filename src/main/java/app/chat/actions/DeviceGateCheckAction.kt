/*
 * Publishes the device gate verdict and clears the session flag when the verdict is Blocked.
 */
package app.chat.actions

import win.sigao.app.security.PhGateVerdict

internal class DeviceGateCheckAction(
    private val owner: InboxViewModel
) {
    suspend fun run() {
        owner.errorState.value = null
        // A check that throws becomes a null verdict instead of propagating.
        val gateVerdict = runCatching { owner.deviceGate.evaluateDeviceGate() }.getOrNull()
        owner.pendingActionState.value = gateVerdict
        if (gateVerdict is PhGateVerdict.Blocked) {
            owner.hasSessionState.value = false
        }
    }
}
