/*
 * Runs HTTP calls through the shared OkHttp client on the IO dispatcher and turns each reply into
 * a SigaoHttpResponse. JSON calls go through execute and raw-byte uploads through executeBinary.
 * Both tag the request with the owning SigaoApiClient so SigaoApiClientInterceptor reads that
 * client's tokens. Error status codes are returned, not thrown.
 */
package win.sigao.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Transport backed by the shared OkHttp client; calls run on the IO dispatcher, tagged with the client they speak for. */
internal class SigaoPinnedOkHttpTransport(private val owner: SigaoApiClient? = null) : SigaoHttpTransport {
    override suspend fun execute(
        method: String,
        url: String,
        headers: Map<String, String>,
        jsonBody: String?,
    ): SigaoHttpResponse =
        withContext(Dispatchers.IO) {
            val httpRequestBuilder =
                Request.Builder().url(url).tag(SigaoApiClient::class.java, owner).apply {
                    headers.forEach { (key, value) -> header(key, value) }
                    val jsonMedia = SigaoApiClient.JSON_MEDIA_TYPE
                    // POST and PUT with no body send the literal {}. DELETE sends a body only when
                    // one is given. Any other method name is passed through as given, with the
                    // JSON body or with none.
                    when (method.uppercase()) {
                        "GET" -> get()
                        "POST" -> post((jsonBody ?: "{}").toRequestBody(jsonMedia))
                        "PUT" -> put((jsonBody ?: "{}").toRequestBody(jsonMedia))
                        "DELETE" ->
                            if (jsonBody != null) {
                                delete(jsonBody.toRequestBody(jsonMedia))
                            } else {
                                delete()
                            }
                        else ->
                            method(
                                method,
                                (jsonBody?.toRequestBody(jsonMedia)),
                            )
                    }
                }.build()
            // execute blocks the IO thread until the reply arrives, and use closes the response
            // once the body has been read.
            SigaoApiClient.sharedOkHttpClient.newCall(httpRequestBuilder).execute().use { response ->
                val responseHeaders =
                    buildMap {
                        // header(name) gives the last value for each name, so a repeated header
                        // keeps just one entry.
                        response.headers.names().forEach { name ->
                            response.header(name)?.let { put(name, it) }
                        }
                    }
                // The whole body is read into memory once and kept both as UTF-8 text and as raw
                // bytes. A missing body becomes an empty array.
                val rawBytes = response.body?.bytes() ?: ByteArray(0)
                SigaoHttpResponse(
                    statusCode = response.code,
                    body = rawBytes.toString(Charsets.UTF_8),
                    headers = responseHeaders,
                    bodyBytes = rawBytes,
                )
            }
        }

    override suspend fun executeBinary(
        method: String,
        url: String,
        headers: Map<String, String>,
        rawBody: ByteArray?,
        contentType: String,
    ): SigaoHttpResponse =
        withContext(Dispatchers.IO) {
            val httpRequestBuilder =
                Request.Builder().url(url).tag(SigaoApiClient::class.java, owner).apply {
                    headers.forEach { (key, value) -> header(key, value) }
                    val mediaType =
                        runCatching { contentType.toMediaType() }.getOrDefault(SigaoApiClient.OCTET_MEDIA_TYPE)
                    // Any method other than PUT or POST becomes a GET, and the raw body is
                    // dropped. A null body uploads zero bytes.
                    when (method.uppercase()) {
                        "PUT" -> put((rawBody ?: ByteArray(0)).toRequestBody(mediaType))
                        "POST" -> post((rawBody ?: ByteArray(0)).toRequestBody(mediaType))
                        else -> get()
                    }
                }.build()
            SigaoApiClient.sharedOkHttpClient.newCall(httpRequestBuilder).execute().use { response ->
                val responseHeaders =
                    buildMap {
                        response.headers.names().forEach { name ->
                            response.header(name)?.let { put(name, it) }
                        }
                    }
                val rawBytes = response.body?.bytes() ?: ByteArray(0)
                SigaoHttpResponse(
                    statusCode = response.code,
                    body = rawBytes.toString(Charsets.UTF_8),
                    headers = responseHeaders,
                    bodyBytes = rawBytes,
                )
            }
        }
}
