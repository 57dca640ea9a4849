/*
 * Pairs a list of raw JSON sync events with a nextSinceMs millisecond value.
 */
package win.sigao.app.data

import org.json.JSONObject

data class SyncEventBatch(
    val events: List<JSONObject>,
    val nextSinceMs: Long,
)
