/*
 * Replaces the GIF results with the repository's proxied search results for the query.
 */
package app.chat.actions

internal class SearchGifsAction(
    private val owner: InboxViewModel,
    private val query: String
) {
    suspend fun run() {
        owner.gifResultsState.value = owner.chatRepository.searchProxiedGifs(query)
    }
}
