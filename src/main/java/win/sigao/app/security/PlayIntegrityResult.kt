package win.sigao.app.security

/**
 * Resultado de uma solicitação Play Integrity ligada a um hash de requisição.
 */
sealed class PlayIntegrityResult {
    /** Token fornecido pelo Play Integrity para o hash vinculado. */
    data class Attested(
        val integrityToken: String,
        val boundRequestHashBase64Url: String,
    ) : PlayIntegrityResult()

    /** Token indisponível (Play Services ausente, falha da API ou tempo limite), com o motivo. */
    data class Unavailable(
        val boundRequestHashBase64Url: String,
        val reason: String,
    ) : PlayIntegrityResult()
}
