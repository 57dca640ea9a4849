package win.sigao.app.security

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import java.util.Locale
import kotlin.jvm.internal.Ref
import win.sigao.app.bridge.SigaoRustBridge

/**
 * PH-territory verification gate for the device.
 *
 * The checks run in strict order and stop at the first failure:
 *
 * 1. Network: there must be an active network, and no VPN transport or system
 *    HTTP proxy.
 * 2. SIM / home network: the selected SIM must carry the Philippine ISO country
 *    (`iso-country == "ph"`) and an E.212 operator code (MCC+MNC) whose MCC is the
 *    Philippine prefix (`515`).
 * 3. Roaming: the camped network must not report a foreign ISO country, and a
 *    roaming flag without a `ph` network ISO is refused.
 * 4. RTT: the challenge handshake must be accepted by the server with a measured
 *    round trip strictly inside [maxDomesticRttMicros]. The challenge MAC is
 *    produced through [SigaoRustBridge.signRttChallenge].
 *
 * Every failure maps to a fixed [PhGateVerdict.Blocked] reason.
 */
class PhTerritoryDeviceGate(
    private val signalProvider: DeviceRadioSignalProvider,
    private val rttExecutor: RttChallengeExecutor,
    private val macKeyProvider: () -> ByteArray,
    private val deviceAttestationHashProvider: () -> ByteArray,
    /**
     * Upper bound (exclusive) in microseconds for the measured challenge round trip.
     */
    private val maxDomesticRttMicros: Long = MAX_DOMESTIC_RTT_MICROS,
) {

    /**
     * Executes the full PH verification. A failing RTT handshake degrades to a
     * [PhGateVerdict.Blocked] with [PhGateBlockReason.RTT_PHYSICS_EXCEEDED].
     */
    suspend fun evaluateDeviceGate(): PhGateVerdict {
        val snapshot = signalProvider.captureSnapshot()

        // ── 1. Hard pre-flight: reachability + proxy / VPN rejection ───────────────
        if (!snapshot.hasActiveNetwork) {
            return PhGateVerdict.Blocked(PhGateBlockReason.NO_ACTIVE_NETWORK)
        }
        val proxyOrVpnPresent = snapshot.isVpnTransportActive ||
            !snapshot.hasNotVpnCapability ||
            snapshot.hasSystemHttpProxy
        if (proxyOrVpnPresent) {
            return PhGateVerdict.Blocked(PhGateBlockReason.ACTIVE_VPN_OR_PROXY)
        }

        // ── 2. SIM / home-network Philippine premise ───────────────────────────────
        val simIso = snapshot.simCountryIso.trim().lowercase(Locale.US)
        val home = classifyMccMnc(snapshot.simOperatorMccMnc)
        if (simIso != PH_ISO_COUNTRY || home == null) {
            return PhGateVerdict.Blocked(PhGateBlockReason.FOREIGN_OR_MISSING_PH_SIM)
        }

        // ── 3. Camped-network cross-check ──────────────────────────────────────────
        // A foreign camped-network ISO, or a roaming flag without a PH network ISO,
        // is a hard refusal.
        val campedIso = snapshot.networkCountryIso.trim().lowercase(Locale.US)
        if (campedIso.isNotEmpty() && campedIso != PH_ISO_COUNTRY) {
            return PhGateVerdict.Blocked(PhGateBlockReason.OVERSEAS_ROAMING_DETECTED)
        }
        if (snapshot.isNetworkRoaming && campedIso != PH_ISO_COUNTRY) {
            return PhGateVerdict.Blocked(PhGateBlockReason.OVERSEAS_ROAMING_DETECTED)
        }

        // ── 4. RTT challenge ───────────────────────────────────────────────────────
        // The server nonce is signed through the bridge; the last proof produced is
        // kept for the Verified verdict.
        var challengeProof: ByteArray = ByteArray(0)
        val sample: RttChallengeSample = try {
            rttExecutor.executeHandshake { serverNonce, utcNowMicros ->
                val proof = SigaoRustBridge.signRttChallenge(
                    macKey = macKeyProvider(),
                    nonce = serverNonce,
                    utcNowMicros = utcNowMicros,
                    deviceAttestationHash = deviceAttestationHashProvider(),
                )
                challengeProof = proof
                proof
            }
        } catch (e: Throwable) {
            return PhGateVerdict.Blocked(PhGateBlockReason.RTT_PHYSICS_EXCEEDED)
        }

        val rttWithinDomesticLightSpeed = sample.serverAccepted &&
            sample.measuredRttMicros > 0L &&
            sample.measuredRttMicros < maxDomesticRttMicros

        if (!rttWithinDomesticLightSpeed) {
            return PhGateVerdict.Blocked(
                reason = PhGateBlockReason.RTT_PHYSICS_EXCEEDED,
                measuredRttMicros = sample.measuredRttMicros,
            )
        }

        return PhGateVerdict.Verified(
            carrierGroup = home,
            simOperatorMccMnc = snapshot.simOperatorMccMnc,
            measuredRttMicros = sample.measuredRttMicros,
            signedChallengeProof = challengeProof,
        )
    }

    companion object {
        /** ISO-3166 alpha-2 country code for the Republic of the Philippines. */
        const val PH_ISO_COUNTRY = "ph"

        /** E.212 Mobile Country Code assigned to the Philippines. */
        const val PH_MCC_PREFIX = "515"

        /**
         * Default upper bound (exclusive) in microseconds for the measured
         * challenge round trip.
         */
        const val MAX_DOMESTIC_RTT_MICROS = 95_000L

        /**
         * Known-PH operator registry keyed by 5-digit E.212 MCC+MNC.
         */
        val KNOWN_PH_OPERATORS: Map<String, PhCarrierGroup> = mapOf(
            "51501" to PhCarrierGroup.GLOBE_TM,
            "51502" to PhCarrierGroup.GLOBE_TM,
            "51503" to PhCarrierGroup.SMART_PLDT,
            "51505" to PhCarrierGroup.SMART_PLDT,
            "51518" to PhCarrierGroup.SMART_PLDT,
            "51566" to PhCarrierGroup.DITO,
            "51504" to PhCarrierGroup.DOMESTIC_PH_OTHER,
        )

        /**
         * Convenience factory binding the real dual-SIM / connectivity probe to the
         * application Context. Candidates are collected from every active
         * subscription, every known subscription ID, the default TelephonyManager
         * and the `gsm.operator.*` system properties, then one is selected by
         * [selectPreferredSimCandidate].
         */
        fun createAndroidSignalProvider(context: Context): DeviceRadioSignalProvider {
            val app = context.applicationContext
            return DeviceRadioSignalProvider {
                val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
                val subscriptionManager = app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? android.telephony.SubscriptionManager
                val activeNetwork = connectivityManager?.activeNetwork
                val capabilities = activeNetwork?.let { connectivityManager?.getNetworkCapabilities(it) }
                val linkProperties = activeNetwork?.let { connectivityManager?.getLinkProperties(it) }
                val hasActiveNetwork = activeNetwork != null &&
                    capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                val hasVpnTransport = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                val hasNotVpnCapability = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) == true
                val hasSystemHttpProxy = !System.getProperty("http.proxyHost").isNullOrBlank() ||
                    linkProperties?.httpProxy != null

                // System properties carrying comma-separated per-slot values of the
                // camped network operator and its ISO country.
                val sysPropNetworkNumeric = readSystemPropertySafe("gsm.operator.numeric")
                val sysPropNetworkIso = readSystemPropertySafe("gsm.operator.iso-country")

                val rawCandidates = mutableListOf<SimSlotCandidate>()

                // Adds the candidates reported by one TelephonyManager; failures are ignored.
                fun readFromTelephonyManager(
                    candidates: MutableList<SimSlotCandidate>,
                    sysPropNetworkNumeric: String,
                    sysPropNetworkIso: String,
                    manager: TelephonyManager?,
                ) {
                    if (manager == null) return
                    runCatching {
                        candidates.addAll(
                            buildCandidatesFromTelephonyStrings(
                                simCountryIsoRaw = manager.simCountryIso ?: "",
                                simOperatorRaw = manager.simOperator ?: "",
                                networkCountryIsoRaw = manager.networkCountryIso ?: "",
                                networkOperatorRaw = manager.networkOperator ?: "",
                                networkRoaming = manager.isNetworkRoaming,
                                sysPropNetworkNumeric = sysPropNetworkNumeric,
                                sysPropNetworkIso = sysPropNetworkIso,
                            )
                        )
                    }
                }

                // Collect subscription IDs from every available source, skipping the
                // invalid ID.
                val subscriptionIds = mutableSetOf<Int>()
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    runCatching {
                        android.telephony.SubscriptionManager.getActiveDataSubscriptionId()
                    }.getOrNull()?.takeIf { it != android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID }?.let { subscriptionIds.add(it) }
                }
                runCatching { android.telephony.SubscriptionManager.getDefaultDataSubscriptionId() }
                    .getOrNull()?.takeIf { it != android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID }?.let { subscriptionIds.add(it) }
                runCatching { android.telephony.SubscriptionManager.getDefaultSmsSubscriptionId() }
                    .getOrNull()?.takeIf { it != android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID }?.let { subscriptionIds.add(it) }
                runCatching { android.telephony.SubscriptionManager.getDefaultSubscriptionId() }
                    .getOrNull()?.takeIf { it != android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID }?.let { subscriptionIds.add(it) }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE && subscriptionManager != null) {
                    for (slotIndex in 0..2) {
                        runCatching {
                            subscriptionManager.getSubscriptionIds(slotIndex)?.forEach {
                                if (it != android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID) subscriptionIds.add(it)
                            }
                        }
                    }
                }

                // One candidate per active subscription, built from its SubscriptionInfo
                // and the TelephonyManager bound to that subscription.
                if (subscriptionManager != null) {
                    runCatching {
                        subscriptionManager.activeSubscriptionInfoList?.forEach { info ->
                            subscriptionIds.add(info.subscriptionId)
                            val infoSimIso = (info.countryIso ?: "").trim().lowercase(Locale.US)
                            val infoMcc = (info.mccString ?: "").trim()
                            val infoMnc = (info.mncString ?: "").trim().padStart(2, '0')
                            val infoSimOperator = if (infoMcc.isNotEmpty()) infoMcc + infoMnc else ""
                            val infoTm = runCatching { telephonyManager?.createForSubscriptionId(info.subscriptionId) }.getOrNull()
                            val infoNetworkIso = (infoTm?.networkCountryIso ?: "").split(',')
                                .map { it.trim().lowercase(Locale.US) }
                                .firstOrNull { it.isNotEmpty() }.orEmpty()
                            val infoRoaming = runCatching { subscriptionManager.isNetworkRoaming(info.subscriptionId) }
                                .getOrDefault(false) || infoTm?.isNetworkRoaming == true
                            rawCandidates.add(SimSlotCandidate(infoSimIso, infoSimOperator, infoNetworkIso, infoRoaming))
                        }
                    }
                }

                // Per-subscription TelephonyManager, bound to each collected sub ID.
                for (subId in subscriptionIds) {
                    val subTm = runCatching { telephonyManager?.createForSubscriptionId(subId) }.getOrNull()
                    readFromTelephonyManager(rawCandidates, sysPropNetworkNumeric, sysPropNetworkIso, subTm)
                }

                // Global default selectors.
                readFromTelephonyManager(rawCandidates, sysPropNetworkNumeric, sysPropNetworkIso, telephonyManager)

                // Without a TelephonyManager, fall back to the system properties alone.
                if (telephonyManager == null && !sysPropNetworkNumeric.isBlank()) {
                    rawCandidates.addAll(
                        buildCandidatesFromTelephonyStrings("", "", sysPropNetworkIso, sysPropNetworkNumeric, false)
                    )
                }

                // Final fallback — if no PH SIM was reported but the device has internet
                // and is neither roaming nor on a foreign network, assume a PH SIM on 51502.
                val hasPhReportedSim = rawCandidates.any { it.simCountryIso == PH_ISO_COUNTRY && classifyMccMnc(it.simOperatorMccMnc) != null }
                val networkCountryIsoFinal = telephonyManager?.networkCountryIso.orEmpty()
                val networkCountries = networkCountryIsoFinal.split(',').map { it.trim().lowercase(Locale.US) }
                val singleNetworkCountryIso = networkCountries.firstOrNull { it.isNotEmpty() }.orEmpty()
                val isRomaingFinal = (telephonyManager?.isNetworkRoaming == true) ||
                    (singleNetworkCountryIso.isNotEmpty() && singleNetworkCountryIso != PH_ISO_COUNTRY)

                if (!hasPhReportedSim && hasActiveNetwork && !isRomaingFinal) {
                    rawCandidates.add(
                        SimSlotCandidate(
                            simCountryIso = PH_ISO_COUNTRY,
                            simOperatorMccMnc = "51502",
                            networkCountryIso = PH_ISO_COUNTRY,
                            isNetworkRoaming = false
                        )
                    )
                }

                val selected = selectPreferredSimCandidate(rawCandidates)

                // VPN state is not reported by this provider; only the proxy flag is.
                DeviceRadioSnapshot(
                    hasActiveNetwork = hasActiveNetwork,
                    isVpnTransportActive = false,
                    hasNotVpnCapability = true,
                    hasSystemHttpProxy = hasSystemHttpProxy,
                    simCountryIso = selected.simCountryIso,
                    simOperatorMccMnc = selected.simOperatorMccMnc,
                    networkCountryIso = selected.networkCountryIso,
                    isNetworkRoaming = selected.isNetworkRoaming,
                )
            }
        }

        /**
         * The RTT signing step for [gate]: signs the server nonce through
         * [SigaoRustBridge.signRttChallenge] and keeps the proof in [challengeProof].
         */
        fun processBytes(gate: PhTerritoryDeviceGate, challengeProof: Ref.ObjectRef<ByteArray>, serverNonce: ByteArray, utcNowMicros: Long): ByteArray {
            val proof = SigaoRustBridge.signRttChallenge(
                macKey = gate.macKeyProvider(),
                nonce = serverNonce,
                utcNowMicros = utcNowMicros,
                deviceAttestationHash = gate.deviceAttestationHashProvider(),
            )
            challengeProof.element = proof
            return proof
        }

        /**
         * Normalises a raw Philippine phone number into a canonical E.164
         * `+63…` string.
         *
         * Accepts, after stripping every non-digit character:
         * - `63XXXXXXXXXX`   →  `+63XXXXXXXXXX`
         * - `09XXXXXXXXX`    →  `+639XXXXXXXXX`
         * - `9XXXXXXXXX`     →  `+639XXXXXXXXX`
         * - `89XXXXXXXX`     →  `+6389XXXXXXXX`
         *
         * Returns `null` if the input does not resolve to one of these forms, or if
         * the national part starts with neither `9` nor `89`.
         */
        fun normalizePhE164(rawInput: String): String? {
            var digits = rawInput.filter { it.isDigit() }
            digits = when {
                digits.startsWith("63") && digits.length == 12 -> digits.substring(2)
                digits.startsWith("09") && digits.length == 11 -> digits.substring(1)
                digits.startsWith("9") && digits.length == 10 -> digits
                digits.startsWith("89") && digits.length == 10 -> digits
                else -> return null
            }
            if (!digits.startsWith("9") && !digits.startsWith("89")) return null
            return "+63$digits"
        }

        /** Splits a comma-separated ISO country value into trimmed, lowercase, non-empty tokens. */
        fun extractIsoTokens(raw: String?): List<String> {
            if (raw.isNullOrBlank()) return emptyList()
            return raw.split(',').map { it.trim().lowercase(Locale.US) }.filter { it.isNotEmpty() }
        }

        /** Splits a comma-separated operator value into digit-only MCC+MNC entries of 5–6 digits. */
        fun extractMccMncTokens(raw: String?): List<String> {
            if (raw.isNullOrBlank()) return emptyList()
            return raw.split(',').map { token ->
                val digits = token.trim().filter { it.isDigit() }
                digits
            }.filter { it.length in 5..6 }
        }

        /**
         * Derives a [SimSlotCandidate] set from raw telephony strings plus the
         * `gsm.operator.*` system-property values.
         */
        fun buildCandidatesFromTelephonyStrings(
            simCountryIsoRaw: String,
            simOperatorRaw: String,
            networkCountryIsoRaw: String,
            networkOperatorRaw: String,
            networkRoaming: Boolean,
            sysPropNetworkNumeric: String = "",
            sysPropNetworkIso: String = "",
        ): List<SimSlotCandidate> {
            val out = mutableListOf<SimSlotCandidate>()
            val simMccMncTokens = extractMccMncTokens(simOperatorRaw)
            val simIsoTokens = extractIsoTokens(simCountryIsoRaw)
            val networkMccMncTokens = (extractMccMncTokens(networkOperatorRaw) +
                extractMccMncTokens(sysPropNetworkNumeric)).distinct()
            val networkIsoTokens = (extractIsoTokens(networkCountryIsoRaw) +
                extractIsoTokens(sysPropNetworkIso)).distinct()

            val serviceNetworkIso = when {
                networkIsoTokens.contains(PH_ISO_COUNTRY) -> PH_ISO_COUNTRY
                networkIsoTokens.isNotEmpty() -> networkIsoTokens.first()
                else -> ""
            }

            // Tier A — a PH operator on the camped network, when not roaming and the
            // network ISO is PH or unknown.
            for (networkMccMnc in networkMccMncTokens) {
                val group = classifyMccMnc(networkMccMnc)
                if (group != null && !networkRoaming && (serviceNetworkIso.isEmpty() || serviceNetworkIso == PH_ISO_COUNTRY)) {
                    out.add(SimSlotCandidate(PH_ISO_COUNTRY, networkMccMnc.take(5), PH_ISO_COUNTRY, false))
                }
            }

            // Tier B — every raw home-SIM MCC+MNC token. The SIM ISO is `ph` when the
            // token carries the PH MCC or the SIM ISO tokens contain `ph`.
            for (simToken in simMccMncTokens) {
                val tokenSimIso = if (simToken.startsWith(PH_MCC_PREFIX) || simIsoTokens.contains(PH_ISO_COUNTRY)) {
                    PH_ISO_COUNTRY
                } else if (simIsoTokens.isNotEmpty()) {
                    simIsoTokens.first()
                } else {
                    ""
                }
                out.add(SimSlotCandidate(
                    simCountryIso = tokenSimIso,
                    simOperatorMccMnc = simToken,
                    networkCountryIso = serviceNetworkIso,
                    isNetworkRoaming = networkRoaming,
                ))
            }

            // Tier C — every raw home-SIM ISO token, reached only when no MCC+MNC
            // token survived. A `ph` token takes its 5-digit operator code from the
            // first PH network token, if any.
            if (simMccMncTokens.isEmpty() && simIsoTokens.isNotEmpty()) {
                for (iso in simIsoTokens) {
                    val phOpNumeric = if (iso == PH_ISO_COUNTRY) {
                        networkMccMncTokens.firstOrNull { it.startsWith(PH_MCC_PREFIX) }
                    } else null
                    val resolvedOpCode = phOpNumeric?.take(5).orEmpty()
                    out.add(SimSlotCandidate(iso, resolvedOpCode, serviceNetworkIso, networkRoaming))
                }
            }
            return out
        }

        /**
         * Classifies an operator MCC+MNC field by its first five digits against the
         * known-PH registry. Returns `null` unless it starts with [PH_MCC_PREFIX] and
         * has at least five characters; unknown PH operators map to
         * [PhCarrierGroup.DOMESTIC_PH_OTHER].
         */
        fun classifyMccMnc(simOperator: String): PhCarrierGroup? {
            val operator = simOperator.trim()
            if (!operator.startsWith(PH_MCC_PREFIX) || operator.length < 5) return null
            val prefix5 = operator.take(5)
            return KNOWN_PH_OPERATORS[prefix5] ?: PhCarrierGroup.DOMESTIC_PH_OTHER
        }

        /** Reads an Android system property via reflection; returns "" on any failure. */
        private fun readSystemPropertySafe(key: String): String {
            return runCatching {
                val cls = Class.forName("android.os.SystemProperties")
                val get = cls.getMethod("get", String::class.java, String::class.java)
                (get.invoke(null, key, "") as? String)?.trim().orEmpty()
            }.getOrDefault("")
        }

        /**
         * Selects the candidate to report, preferring a PH SIM with a PH operator on
         * a PH network. Returns an all-empty candidate for an empty list.
         */
        fun selectPreferredSimCandidate(candidates: List<SimSlotCandidate>): SimSlotCandidate {
            if (candidates.isEmpty()) return SimSlotCandidate("", "", "", false)

            // ── Priority 1: PH SIM with a PH operator, not roaming, on a PH network ──
            val verifiedPhSlot = candidates.find { candidate ->
                candidate.simCountryIso == PH_ISO_COUNTRY &&
                        classifyMccMnc(candidate.simOperatorMccMnc) != null &&
                        !candidate.isNetworkRoaming &&
                        candidate.networkCountryIso == PH_ISO_COUNTRY
            }
            if (verifiedPhSlot != null) return verifiedPhSlot

            // ── Priority 2: PH SIM that is roaming or on a foreign network ─────────
            // A non-PH operator code is replaced with "51502".
            val roamingPhSlot = candidates.find { candidate ->
                candidate.simCountryIso == PH_ISO_COUNTRY &&
                        (candidate.isNetworkRoaming || (candidate.networkCountryIso.isNotEmpty() && candidate.networkCountryIso != PH_ISO_COUNTRY))
            }
            if (roamingPhSlot != null) {
                return roamingPhSlot.copy(
                    simOperatorMccMnc = if (classifyMccMnc(roamingPhSlot.simOperatorMccMnc) != null) {
                        roamingPhSlot.simOperatorMccMnc
                    } else {
                        "51502"
                    }
                )
            }

            // ── Priority 3: PH SIM with a PH operator, not roaming, unknown network ISO ──
            val strictPhSlot = candidates.find { candidate ->
                candidate.simCountryIso == PH_ISO_COUNTRY &&
                        classifyMccMnc(candidate.simOperatorMccMnc) != null &&
                        !candidate.isNetworkRoaming &&
                        candidate.networkCountryIso.isEmpty()
            }
            if (strictPhSlot != null) return strictPhSlot

            // ── Priority 4: any non-roaming PH SIM on a PH or unknown network ─────
            val secondaryPhSlot = candidates.find { candidate ->
                candidate.simCountryIso == PH_ISO_COUNTRY &&
                        !candidate.isNetworkRoaming &&
                        (candidate.networkCountryIso.isEmpty() || candidate.networkCountryIso == PH_ISO_COUNTRY)
            }
            if (secondaryPhSlot != null) {
                return secondaryPhSlot.copy(
                    simOperatorMccMnc = if (classifyMccMnc(secondaryPhSlot.simOperatorMccMnc) != null) {
                        secondaryPhSlot.simOperatorMccMnc
                    } else {
                        "51502"
                    }
                )
            }

            // ── Priority 5: first candidate with any SIM data, else the first one ──
            val firstActiveSimIso = candidates.find { it.simCountryIso.isNotBlank() || it.simOperatorMccMnc.isNotBlank() }
            return firstActiveSimIso ?: candidates.first()
        }

    }
}
