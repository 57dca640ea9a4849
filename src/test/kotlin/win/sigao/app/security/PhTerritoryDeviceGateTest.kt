package win.sigao.app.security

import app.main.SigaoAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import storage.AndroidEncryptedDeadlineStorage
import win.sigao.app.data.SigaoApiClient
import win.sigao.app.security.PhGateBlockReason.ACTIVE_VPN_OR_PROXY
import win.sigao.app.security.PhGateBlockReason.FOREIGN_OR_MISSING_PH_SIM
import win.sigao.app.security.PhGateBlockReason.NO_ACTIVE_NETWORK
import win.sigao.app.security.PhGateBlockReason.OVERSEAS_ROAMING_DETECTED
import win.sigao.app.security.PhGateBlockReason.RTT_PHYSICS_EXCEEDED
import win.sigao.app.security.PhTerritoryDeviceGate.Companion.normalizePhE164
import win.sigao.relay.RelayStandIn

class PhTerritoryDeviceGateTest {
    private val relay = RelayStandIn().start()

    /** A Smart SIM at home: the one reading that passes every premise before the handshake. */
    private val phDevice = DeviceRadioSnapshot(true, false, true, false, "ph", "51503", "ph", false)

    @Before
    fun pointAtStandIn() {
        System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, relay.port.toString())
    }

    @After
    fun stop() {
        // The property is cleared so that later tests in the same JVM don't keep the port of a
        // relay that has been shut down.
        System.clearProperty(SigaoApiClient.RELAY_PORT_SETTING)
        relay.shutdown()
    }

    /** The gate as the app joins it, with the test's snapshot as the radio reading. */
    private fun verdictFor(snapshot: DeviceRadioSnapshot): PhGateVerdict = runBlocking {
        // A new gate is built on every call, and only the snapshot changes: the adapter, the
        // storage and the byte-array supplier are the same each time.
        PhTerritoryDeviceGate(
            { snapshot },
            SigaoAdapter(SigaoApiClient(), 0),
            AndroidEncryptedDeadlineStorage(ByteArray(32) { it.toByte() }, 2),
            { ByteArray(32) },
        ).evaluateDeviceGate()
    }

    @Test
    fun eachFailedPremiseIsRefusedBeforeTheHandshake() {
        // Each case changes one or two fields of phDevice. For example, the five-digit operator
        // code "31026" is refused even though simCountryIso is still "ph". An empty network
        // country with the roaming flag set still counts as roaming.
        val cases = listOf(
            phDevice.copy(hasActiveNetwork = false) to NO_ACTIVE_NETWORK,
            phDevice.copy(isVpnTransportActive = true) to ACTIVE_VPN_OR_PROXY,
            phDevice.copy(hasNotVpnCapability = false) to ACTIVE_VPN_OR_PROXY,
            phDevice.copy(hasSystemHttpProxy = true) to ACTIVE_VPN_OR_PROXY,
            phDevice.copy(simCountryIso = "us", simOperatorMccMnc = "310260") to FOREIGN_OR_MISSING_PH_SIM,
            phDevice.copy(simOperatorMccMnc = "31026") to FOREIGN_OR_MISSING_PH_SIM,
            phDevice.copy(simCountryIso = "", simOperatorMccMnc = "") to FOREIGN_OR_MISSING_PH_SIM,
            phDevice.copy(networkCountryIso = "sg") to OVERSEAS_ROAMING_DETECTED,
            phDevice.copy(networkCountryIso = "", isNetworkRoaming = true) to OVERSEAS_ROAMING_DETECTED,
        )
        for ((snapshot, reason) in cases) {
            // Because copy() exists, DeviceRadioSnapshot is a data class, so its toString names
            // the failing case in the assertion message.
            assertEquals(snapshot.toString(), PhGateVerdict.Blocked(reason), verdictFor(snapshot))
        }
    }

    @Test
    fun aPhDeviceEndsAtTheRelaysRttRefusal() {
        val refused = verdictFor(phDevice) as PhGateVerdict.Blocked
        assertEquals(RTT_PHYSICS_EXCEEDED, refused.reason)
        assertTrue(refused.measuredRttMicros!! > 0)
        // From here on no relay is listening, so the second verdict comes from a handshake that
        // cannot reach the server.
        relay.shutdown()
        // An unreachable relay gives the adapter's placeholder sample, refused the same way.
        assertEquals(PhGateVerdict.Blocked(RTT_PHYSICS_EXCEEDED, 999000L), verdictFor(phDevice))
    }

    @Test
    fun phMobileNumbersNormaliseToE164AndOthersAreRefused() {
        for (raw in listOf("+63 917 123 4567", "639171234567", "0917-123-4567", "9171234567")) {
            assertEquals(raw, "+639171234567", normalizePhE164(raw))
        }
        // A number starting with 89 is accepted, while 817 below is refused, so the mobile-prefix
        // rule does not depend on the first digit alone.
        assertEquals("+638912345678", normalizePhE164("8912345678"))
        // These inputs are refused: an empty string, nine digits after the 0, twelve digits after
        // 63, the 817 prefix in both forms, and the +1 country code.
        for (raw in listOf("", "0917123456", "63917123456789", "+63 817 123 4567", "0817 123 4567", "+1 917 123 4567")) {
            assertNull(raw, normalizePhE164(raw))
        }
    }
}
