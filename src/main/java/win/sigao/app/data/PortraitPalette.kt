package win.sigao.app.data

import kotlin.math.absoluteValue

/**
 * Curated portrait palette — derived deterministically from an identifier
 * so the same identity always renders the same gradient.
 */
enum class PortraitPalette(
    val baseStartHex: Long,
    val baseEndHex:   Long,
    val keyLightHex:  Long
) {
    /**
     * Bucket indices follow declaration order, so reordering, adding or removing entries changes
     * the palette every existing identifier maps to.
     */
    ESPRESSO_STUDIO(0xFF1C1917L, 0xFF44403CL, 0xFFD6D3D1L),
    TERRACOTTA_WARM(0xFF431407L, 0xFF9A3412L, 0xFFFED7AAL),
    SLATE_CYAN     (0xFF0F172AL, 0xFF334155L, 0xFFBAE6FDL),
    OLIVE_BRONZE   (0xFF1A2E05L, 0xFF3F6212L, 0xFFD9F99DL),
    DUSK_INDIGO    (0xFF1E1B4BL, 0xFF3730A3L, 0xFFC7D2FEL);

    companion object {
        /** Pick a portrait palette deterministically from any string seed. */
        fun forIdentifier(rawId: String): PortraitPalette {
            // Blank seeds, including whitespace-only ones, all share this palette.
            if (rawId.isBlank()) return SLATE_CYAN
            val bucket = (rawId.hashCode() % entries.size).absoluteValue
            return entries[bucket]
        }
    }
}
