package win.sigao.app.data

import java.util.Base64

/**
 * Asynchronous HTTP transport: both methods suspend and return the response.
 */
interface SigaoHttpTransport {
    suspend fun execute(
        method: String,
        url: String,
        headers: Map<String, String>,
        bodyText: String?,
    ): SigaoHttpResponse

    /** Sends the bytes Base64-encoded through execute, with the content type in an extra header. */
    suspend fun executeBinary(
        method: String,
        url: String,
        headers: Map<String, String>,
        bodyBytes: ByteArray?,
        contentType: String,
    ): SigaoHttpResponse {
        // A null body stays null rather than becoming an encoded empty string; for example,
        // the bytes {1, 2, 3} become "AQID".
        val encodedBody = bodyBytes?.let { Base64.getEncoder().encodeToString(it) }
        // The content type travels in X-Content-Type, added to the caller's headers.
        return execute(method, url, headers + ("X-Content-Type" to contentType), encodedBody)
    }
}
