/*
 * Permanently deletes the account, then clears the view model's current selection.
 */
package app.chat.actions

suspend fun deleteAccount(
    viewModel: InboxViewModel,
) {
    viewModel.chatRepository.deleteAccountPermanently()
    viewModel.clearSelection()
}
