package app.chat.ui2

/** Foto pendente de envio, aguardando caption do usuário. */
data class PendingPhotoAttachment(
    val jpegBytes: ByteArray,
    val aspectRatio: Float,
    val sendAsViewOnceDefault: Boolean
)
