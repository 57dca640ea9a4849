/*
 * Gives each block reason a stable code plus the title and message shown to the user, so callers
 * read all three from one constant.
 */
package win.sigao.app.security;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Reasons the Philippine access gate blocks a connection, each with a code and a
 * user-facing title and message.
 */
public enum PhGateBlockReason {
    /**
     * Each constant passes its code first, then its title, then its message, matching the
     * constructor's parameter order. Swapping them would show the code as a title.
     */
    NO_ACTIVE_NETWORK(
            "NETWORK_OFFLINE",
            "No internet connection",
            "Check your Wi-Fi or mobile data connection and try again."
    ),
    ACTIVE_VPN_OR_PROXY(
            "VPN_TUNNEL_ACTIVE",
            "Turn off VPN to continue",
            "Please turn off your VPN or proxy so SIGAO can connect directly."
    ),
    FOREIGN_OR_MISSING_PH_SIM(
            "SIM_MCC515_REQUIRED",
            "Philippine SIM required",
            "Insert an active Philippine mobile SIM (+63) to sign in to SIGAO."
    ),
    OVERSEAS_ROAMING_DETECTED(
            "OVERSEAS_ROAMING",
            "Unavailable while roaming",
            "SIGAO is available in the Philippines and reconnects automatically when you're back."
    ),
    RTT_PHYSICS_EXCEEDED(
            "RTT_THRESHOLD_EXCEEDED",
            "Connection check timed out",
            "Switch to a direct Philippine mobile or Wi-Fi connection without proxies and try again."
    );

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Short machine-readable identifier, separate from the constant name. For example,
     * RTT_PHYSICS_EXCEEDED reports "RTT_THRESHOLD_EXCEEDED".
     */
    private final String code;
    /**
     * Short user-facing headline, read through getExecutiveTitle.
     */
    private final String executiveTitle;
    /**
     * Longer user-facing guidance, read through getExecutiveMessage. Several of these messages
     * name the app directly.
     */
    private final String executiveMessage;

    PhGateBlockReason(String code, String executiveTitle, String executiveMessage) {
        this.code = code;
        this.executiveTitle = executiveTitle;
        this.executiveMessage = executiveMessage;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getExecutiveTitle() {
        return this.executiveTitle;
    }

    public final String getExecutiveMessage() {
        return this.executiveMessage;
    }
}
