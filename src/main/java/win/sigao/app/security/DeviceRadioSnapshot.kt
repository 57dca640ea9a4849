package win.sigao.app.security

/**
 * Snapshot of the device's network and SIM state.
 */
data class DeviceRadioSnapshot(
    val hasActiveNetwork: Boolean,
    val isVpnTransportActive: Boolean,
    val hasNotVpnCapability: Boolean,
    val hasSystemHttpProxy: Boolean,
    val simCountryIso: String,
    val simOperatorMccMnc: String,
    val networkCountryIso: String,
    val isNetworkRoaming: Boolean,
)
