/*
 * Passes a sync event JSON object straight to processIncomingSyncEvent.
 */
package win.sigao.app.data

import org.json.JSONObject

suspend fun ChatRepository.handleSyncEventJson(eventJson: JSONObject) = processIncomingSyncEvent(eventJson)
