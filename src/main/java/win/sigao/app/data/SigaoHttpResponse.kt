/*
 * Holds one HTTP reply: status code, body text, headers and optional raw bytes.
 */
package win.sigao.app.data

data class SigaoHttpResponse(
    val statusCode: Int,
    val body: String,
    val headers: Map<String, String> = emptyMap(),
    val bodyBytes: ByteArray? = null,
)
