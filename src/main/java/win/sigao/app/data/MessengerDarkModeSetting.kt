/*
 * Parses a dark-mode key into one of three settings, defaulting to OFF when the key is null or
 * unknown.
 */
package win.sigao.app.data

enum class MessengerDarkModeSetting(
    public val wireKey: String,
    public val label: String,
) {
    OFF("off", "Off"),
    ON("on", "On"),
    SYSTEM("system", "System");

    public companion object {
        public fun fromKey(raw: String?): MessengerDarkModeSetting {
            // Trimming and lowercasing let " System " match; null becomes an empty key, which
            // matches no entry.
            val key = raw?.trim()?.lowercase().orEmpty()
            return entries.firstOrNull { it.wireKey == key || it.name.lowercase() == key } ?: OFF
        }
    }
}
