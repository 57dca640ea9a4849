/*
 * Searches users by handle, with searchActiveState raised during the call and lowered in finally
 * even when the search throws.
 */
package app.chat.actions

internal class SearchUsersAction(
    private val owner: InboxViewModel,
    private val query: String
) {
    suspend fun run() {
        owner.searchActiveState.value = true
        try {
            owner.searchResultState.value = owner.chatRepository.searchUsersByHandle(query)
        } finally {
            owner.searchActiveState.value = false
        }
    }
}
