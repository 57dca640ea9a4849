/*
 * Passes a music story with synced lyrics, optional artwork, overlay text and a seed unchanged to
 * the repository's self-story publisher.
 */
package app.chat.actions

import win.sigao.app.data.SyncedLyricLine

internal suspend fun InboxViewModel.publishMusicStory(
    musicTitleArtist: String,
    lyrics: List<SyncedLyricLine>,
    trackArtworkBytes: ByteArray?,
    overlayText: String,
    horizonSeed: Int
) {
    chatRepository.publishSelfMusicStory(
        musicTitleArtist = musicTitleArtist,
        lyrics = lyrics,
        trackArtworkBytes = trackArtworkBytes,
        overlayText = overlayText,
        horizonSeed = horizonSeed
    )
}
