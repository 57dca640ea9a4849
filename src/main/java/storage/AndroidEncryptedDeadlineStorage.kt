package storage

import win.sigao.app.security.StrongBoxVault

/**
 * The gate's key material, selected by [kind]: 2 hands out the hardware master key as the RTT MAC
 * key, 3 the vault's device attestation hash.
 */
class AndroidEncryptedDeadlineStorage(
    private val source: Any,
    private val kind: Int,
) : () -> ByteArray {
    override fun invoke(): ByteArray = when (kind) {
        2 -> source as ByteArray
        else -> (source as StrongBoxVault).computeDeviceAttestationHash()
    }
}
