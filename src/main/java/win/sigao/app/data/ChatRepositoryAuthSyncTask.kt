/*
 * Brings the repository's self profile in line with the server, then merges the server's
 * blocked-account ids into the local set. The server profile is fetched first. Whichever profile
 * is adopted, the same steps follow in the same order: set the shared _selfProfile state, queue a
 * save through persistAsync, then refresh the tray note. syncBlocked runs last in every case,
 * including when nothing was adopted.
 */
package win.sigao.app.data

import kotlinx.coroutines.flow.update
import java.util.Locale
import java.util.regex.Pattern

class ChatRepositoryAuthSyncTask(
    private val repository: ChatRepository,
    private val provisional: UserProfile,
    private val pubBundleB64: String?,
    private val validExplicitHandle: String?,
    private val resolvedDisplayName: String?,
    private val resolvedHandle: String?,
    private val pubBundleBytes: ByteArray?,
) {

    suspend fun run() {
        // A server profile with a valid handle is adopted as-is; otherwise, unless an explicit
        // handle was given, the resolved values are pushed up and the server's answer adopted.
        val server = repository.apiClient.fetchMyProfile()
        // Normalized only for the check: " @Alice.B " becomes "alice.b". A null server or handle
        // gives an empty string, which fails the pattern.
        val serverHandle = server?.handle
            ?.trim()
            ?.removePrefix("@")
            ?.lowercase(Locale.US)
            .orEmpty()
        // Accepts 3 to 24 characters from lowercase letters, digits, dot and underscore, so "ab"
        // and "al!ce" fail. The null test also lets server be used without null checks inside the
        // branch.
        val hasValidHandle = server != null && Pattern.compile("^[a-z0-9._]{3,24}$")
            .matcher(serverHandle)
            .matches()
        if (hasValidHandle) {
            // The handle is not overridden, so the adopted profile keeps the server's handle as
            // sent. A blank display name falls back to the resolved one, or to an empty string.
            val full = server.copy(
                displayName = server.displayName.takeIf { !it.isNullOrBlank() }
                    ?: resolvedDisplayName.orEmpty(),
                avatarUrl = server.avatarUrl
                    ?: provisional.avatarUrl,
                pqxdhPreKeyBundleB64 = server.pqxdhPreKeyBundleB64 ?: pubBundleB64,
                isProvisional = false,
            )
            repository._selfProfile.value = full
            repository.persistAsync {
                repository.localStore.saveSelfProfile(full)
            }
            repository.refreshSelfNoteInTray(full)
        } else if (validExplicitHandle == null) {
            // A server display name shorter than two characters is replaced by the resolved one. A
            // failed call becomes null through getOrNull, and then nothing is adopted.
            val pushed = repository.apiClient.updateMyProfile(
                displayName = server?.displayName?.takeIf { it.length >= 2 } ?: resolvedDisplayName,
                handle = resolvedHandle,
                bio = server?.bio?.takeIf { it.isNotBlank() } ?: provisional.bio,
                avatarMediaId = server?.avatarMediaId ?: provisional.avatarMediaId,
                pqxdhPreKeyBundle = pubBundleBytes,
            ).getOrNull()
            val currentSelf = repository._selfProfile.value
            // Only adopt the pushed profile if the self profile has not moved to another handle meanwhile.
            if (pushed != null && (currentSelf == null || currentSelf?.handle == resolvedHandle)) {
                // The display name and handle are taken exactly as the server returned them.
                val full = pushed.copy(
                    avatarUrl = pushed.avatarUrl
                        ?: provisional.avatarUrl,
                    pqxdhPreKeyBundleB64 = pushed.pqxdhPreKeyBundleB64 ?: pubBundleB64,
                    isProvisional = false,
                )
                repository._selfProfile.value = full
                repository.persistAsync {
                    repository.localStore.saveSelfProfile(full)
                }
                repository.refreshSelfNoteInTray(full)
            }
        }

        // Runs after either branch, even when the push failed or was skipped.
        syncBlocked()
    }

    private suspend fun syncBlocked() {
        // Merge the server's blocked ids into the local set and persist it.
        val blocked = repository.apiClient.fetchBlockedAccountIds()
        // An empty server list leaves the local set and storage untouched, so this sync only adds
        // ids and never removes them.
        if (blocked.isNotEmpty()) {
            // Applied atomically to the current value, so ids added elsewhere in the meantime are
            // kept.
            repository._blockedUserIds.update { cur -> cur + blocked }
            repository.persistAsync {
                // Reads the value when the save runs, so it saves the latest merged set.
                repository.localStore.saveBlockedUserIds(repository._blockedUserIds.value)
            }
        }
    }

}
