/*
 * Defines the selectable chat color themes. Each preset carries start, mid and end gradient
 * colors, an accent and a glow, plus dark-mode variants. Constructor defaults let an entry skip
 * its dark values, which then reuse the light ones; a skipped mid color equals the start color.
 * fromKey turns a stored or typed string into a preset. It accepts any case, extra spaces and
 * alias names, and never fails, because anything it does not recognize yields OBSIDIAN_COBALT.
 */
package win.sigao.app.data

/**
 * Chat theme color presets, looked up by key.
 */
enum class ChatThemePreset(
    val key: String,
    val displayName: String,
    val subtitle: String,
    val startHex: Long,
    val endHex: Long,
    val accentHex: Long,
    val ambientGlowHex: Long,
    val midHex: Long = startHex,
    val darkStartHex: Long = startHex,
    val darkEndHex: Long = endHex,
    val darkAccentHex: Long = accentHex,
) {
    /**
     * All five color values are equal, so this preset draws as one flat color rather than a
     * gradient. It is also the result fromKey falls back to.
     */
    OBSIDIAN_COBALT(
        key = "cobalt",
        displayName = "Classic",
        subtitle = "Messenger blue",
        startHex = 0xFF0866FFL,
        endHex = 0xFF0866FFL,
        accentHex = 0xFF0866FFL,
        ambientGlowHex = 0xFF0866FFL,
        midHex = 0xFF0866FFL,
    ),
    MANILA_SUNSET(
        key = "sunset",
        displayName = "Love",
        subtitle = "Warm rose pink",
        startHex = 0xFFFF2E82L,
        endHex = 0xFFFF4C97L,
        accentHex = 0xFFFF2E82L,
        ambientGlowHex = 0xFFFF2E82L,
        midHex = 0xFFFF3D8DL,
    ),
    TIE_DYE(
        key = "tiedye",
        displayName = "Tie-Dye",
        subtitle = "Blue, violet & rose",
        startHex = 0xFF0088FFL,
        endHex = 0xFFFF5C87L,
        accentHex = 0xFFA033FFL,
        ambientGlowHex = 0xFFA033FFL,
        midHex = 0xFFA033FFL,
    ),
    MIDNIGHT_VIOLET(
        key = "violet",
        displayName = "Berry",
        subtitle = "Purple & magenta",
        startHex = 0xFF7646FFL,
        endHex = 0xFFDE51A4L,
        accentHex = 0xFF7646FFL,
        ambientGlowHex = 0xFF7646FFL,
        midHex = 0xFFAA4BD2L,
    ),
    /**
     * This is the only entry that overrides the dark-mode values, so in dark mode its start, end
     * and accent colors differ from the light ones.
     */
    MONOCHROME(
        key = "monochrome",
        displayName = "Monochrome",
        subtitle = "Minimalist charcoal",
        startHex = 0xFF1A1A1AL,
        endHex = 0xFF1A1A1AL,
        accentHex = 0xFF1A1A1AL,
        ambientGlowHex = 0xFF1A1A1AL,
        midHex = 0xFF1A1A1AL,
        darkStartHex = 0xFF46484BL,
        darkEndHex = 0xFF46484BL,
        darkAccentHex = 0xFFE4E6EBL,
    );

    /**
     * The aliases are getters that return the existing constants, so CLASSIC is the same object as
     * OBSIDIAN_COBALT and compares equal by identity.
     */
    companion object {
        // Aliases by display name
        val CLASSIC: ChatThemePreset get() = OBSIDIAN_COBALT
        val LOVE: ChatThemePreset get() = MANILA_SUNSET
        val BERRY: ChatThemePreset get() = MIDNIGHT_VIOLET

        /**
         * A null input stays null through the safe calls and falls to the else branch, which
         * returns OBSIDIAN_COBALT. For example, " Tie-Dye " trims and lowercases to "tie-dye" and
         * maps to TIE_DYE. Every entry's own key is in its list, so fromKey(preset.key) returns
         * that same preset.
         */
        fun fromKey(value: String?): ChatThemePreset =
            when (value?.trim()?.lowercase()) {
                "classic", "obsidian_cobalt", "cobalt" -> OBSIDIAN_COBALT
                "love", "sunset", "rose_quartz", "manila_sunset", "rose" -> MANILA_SUNSET
                "cyan", "electric_cyan", "tiedye", "tie-dye", "tie_dye" -> TIE_DYE
                "berry", "midnight_violet", "violet" -> MIDNIGHT_VIOLET
                "mono", "monochrome", "lagoon", "emerald_lagoon" -> MONOCHROME
                else -> OBSIDIAN_COBALT
            }
    }
}
