package app.chat.actions

internal suspend fun InboxViewModel.publishMusicStory(
    trackProviderId: String,
    trackArtists: List<String>,
    trackArtworkBytes: ByteArray?,
    overlayText: String,
    ttlSeconds: Int
) {
    // Every argument, including null artwork, goes to the repository unchanged.
    chatRepository.publishSelfMusicStory(
        trackProviderId = trackProviderId,
        trackArtists = trackArtists,
        trackArtworkBytes = trackArtworkBytes,
        overlayText = overlayText,
        ttlSeconds = ttlSeconds
    )
}
