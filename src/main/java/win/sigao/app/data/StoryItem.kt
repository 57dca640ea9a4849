/*
 * Holds one story's author details, music title, audio stream URL and timed lyrics; mediaId,
 * caption and avatar URL may be omitted and take defaults.
 */
package win.sigao.app.data

data class StoryItem(
    val storyId: String,
    val authorId: String,
    val authorName: String,
    val postedAgoLabel: String,
    val portraitPalette: PortraitPalette,
    val musicTitleArtist: String,
    val audioStreamUrl: String,
    val horizonSeed: Int,
    val lyrics: List<SyncedLyricLine>,
    val mediaId: String? = null,
    val caption: String = "",
    /** Avatar URL of the story author. */
    val authorAvatarUrl: String? = null,
)
