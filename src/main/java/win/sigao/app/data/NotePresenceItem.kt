package win.sigao.app.data

/**
 * One bubble in the home Notes presence row.
 */
data class NotePresenceItem(
    val id: String,
    /** Backend contact id. */
    val contactId: String,
    val displayName: String,
    /** The signed-in user's own entry. */
    val isSelf: Boolean,
    /** Photo bubble base gradient for this identity. */
    val portraitPalette: PortraitPalette,
    val storyRingState: StoryRingState,
    /** The short note line. */
    val noteThought: String?,
    /** The artist and track line; null = none. */
    val musicArtistTrack: String? = null,
    /** Story id the bubble opens. */
    val storyId: String? = null,
    /** Optional avatar photo URI. */
    val avatarUrl: String? = null,
    /** "@handle" of this entry. */
    val handle: String? = null
)
