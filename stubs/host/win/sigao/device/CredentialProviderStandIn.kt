// Stand-in for a device with no credential provider. Robolectric's framework credential service
// is a binder that never answers, so every Credential Manager call (passkeys, Sign in with Google)
// would wait forever. install() marks that service absent before an activity starts; androidx
// .credentials then finds no provider and fails with its provider-configuration error, as on a
// device without one. Tests and the start command call CredentialProviderStandIn.install().
package win.sigao.device

import android.content.Context
import org.robolectric.shadows.ShadowServiceManager

object CredentialProviderStandIn {
    @JvmStatic
    fun install() {
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    }
}
