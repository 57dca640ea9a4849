package win.sigao.app.security

/**
 * One SIM slot's reading, as the signal provider collects it before [PhTerritoryDeviceGate.selectPreferredSimCandidate]
 * picks the one to report.
 */
data class SimSlotCandidate(
    val simCountryIso: String,
    val simOperatorMccMnc: String,
    val networkCountryIso: String,
    val isNetworkRoaming: Boolean,
)
