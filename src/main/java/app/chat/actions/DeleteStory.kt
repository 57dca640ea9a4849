/*
 * Deletes one of the user's own stories by id through the repository.
 */
package app.chat.actions

suspend fun deleteStory(
    viewModel: InboxViewModel,
    storyId: String,
) {
    viewModel.chatRepository.deleteSelfStory(storyId)
}
