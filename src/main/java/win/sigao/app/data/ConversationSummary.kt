/*
 * Holds one thread's row data for the conversation list; defaults mean callers need only supply
 * identity, text, flags and palette. In the descending sort by lastActivityMs, the default of 0
 * places a thread last among equals. themeKey defaults to the cobalt key, which fromKey maps back.
 */
package win.sigao.app.data

/**
 * As a data class, equality and copy take in every field.
 */
data class ConversationSummary(
    val threadId: String,
    val title: String,
    val previewSnippet: String,
    val relativeTimestamp: String,
    val isUnread: Boolean,
    val isOnline: Boolean,
    val isGroup: Boolean,
    val portraitPalette: PortraitPalette,
    val secondaryGroupPalette: PortraitPalette? = null,
    val storyRingState: StoryRingState = StoryRingState.NONE,
    val presenceSubtitle: String = "End-to-end encrypted",
    val peerAccountId: String = "",
    val peerHandle: String = "",
    val avatarUrl: String? = null,
    val lastActivityMs: Long = 0L,
    val isPinned: Boolean = false,
    val isMuted: Boolean = false,
    val memberIds: List<String> = emptyList(),
    val memberHandles: List<String> = emptyList(),
    val typingLabel: String? = null,
    val themeKey: String = ChatThemePreset.OBSIDIAN_COBALT.key,
    val pinnedMessageId: String? = null,
    val disappearingTimerSeconds: Int = 0,
)
