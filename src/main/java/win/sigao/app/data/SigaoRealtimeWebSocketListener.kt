/*
 * Adapts OkHttp WebSocket callbacks to three lambdas: open, JSON text frames, and disconnect.
 */
package win.sigao.app.data

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

internal class SigaoRealtimeWebSocketListener(
    private val onConnected: () -> Unit,
    private val onJsonEvent: (JSONObject) -> Unit,
    private val onDisconnected: () -> Unit,
) : WebSocketListener() {
    override fun onOpen(
        webSocket: WebSocket,
        response: Response,
    ) {
        onConnected()
    }

    override fun onMessage(
        webSocket: WebSocket,
        text: String,
    ) {
        // Text that is not a JSON object is dropped without notice. Binary frames are not handled
        // here.
        runCatching { JSONObject(text) }.getOrNull()?.let(onJsonEvent)
    }

    override fun onFailure(
        webSocket: WebSocket,
        t: Throwable,
        response: Response?,
    ) {
        // A failure and a completed close both end in the same callback, with no error or close
        // code passed on.
        onDisconnected()
    }

    override fun onClosed(
        webSocket: WebSocket,
        code: Int,
        reason: String,
    ) {
        onDisconnected()
    }
}
