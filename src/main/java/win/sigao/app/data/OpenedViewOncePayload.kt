package win.sigao.app.data

/**
 * Bytes returned to the opener for a view-once media item.
 */
data class OpenedViewOncePayload(
    val mediaId:                String,
    val decryptedMetadataBytes: ByteArray,
    val architecturalSeed:      Int
)
