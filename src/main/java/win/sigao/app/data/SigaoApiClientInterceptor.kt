package win.sigao.app.data

import okhttp3.Interceptor
import okhttp3.Response

internal class SigaoApiClientInterceptor(
    private val apiClient: SigaoApiClient,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host.lowercase()
        // Only messenger.example and its subdomains get the client headers and tokens; requests to
        // any other host pass through unchanged, so tokens stay on that domain.
        if (host != "messenger.example" && !host.endsWith(".messenger.example")) {
            return chain.proceed(request)
        }
        val apiClient = request.tag(SigaoApiClient::class.java) ?: apiClient
        val builder =
            request.newBuilder()
                .header("X-Sigao-Client", "android-win.sigao.app")
                .header("User-Agent", "Sigao-Android/1.0 (win.sigao.app)")
        // With the relay setting, the relay's domain (API and asset hosts) is the relay on this
        // machine, spoken to over plain HTTP on its port.
        System.getProperty(SigaoApiClient.RELAY_PORT_SETTING)?.toIntOrNull()?.let { builder.url(request.url.newBuilder().scheme("http").port(it).build()) }
        // Null or blank tokens add no header.
        apiClient.activeGeoLeaseToken?.takeUnless { it.isBlank() }?.let {
            builder.header("X-Sigao-Geo-Lease", it)
        }
        apiClient.activeSessionToken?.takeUnless { it.isBlank() }?.let {
            builder.header("Authorization", "Bearer $it")
        }
        return chain.proceed(builder.build())
    }
}
