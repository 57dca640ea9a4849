/*
 * Forwards the note text and optional music track to the repository.
 */
package app.chat.actions

internal suspend fun updateSelfNoteSuspend(viewModel: InboxViewModel, noteThought: String, musicArtistTrack: String?) {
    viewModel.chatRepository.updateSelfNote(noteThought, musicArtistTrack)
}
