/*
 * Exposes the repository's getPublicPreKeyBundle result as a nullable byte array.
 */
package win.sigao.app.data

suspend fun ChatRepository.fetchPublicPreKeyBundle(): ByteArray? = getPublicPreKeyBundle()
