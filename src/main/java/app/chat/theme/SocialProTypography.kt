package app.chat.theme

import androidx.compose.ui.text.TextStyle

/**
 * Text styles for the chat UI surfaces.
 */
data class SocialProTypography(
    val brandWordmark: TextStyle,
    val threadContactTitle: TextStyle,
    val threadPresenceSubline: TextStyle,
    val noteSpeechBubble: TextStyle,
    val noteMusicTicker: TextStyle,
    val notePortraitLabel: TextStyle,
    val filterPillLabel: TextStyle,
    val inboxContactUnread: TextStyle,
    val inboxContactRead: TextStyle,
    val inboxSnippetUnread: TextStyle,
    val inboxSnippetRead: TextStyle,
    val messageBubbleBody: TextStyle,
    val viewOnceTitle: TextStyle,
    val viewOnceSubtitle: TextStyle,
    val storyLyricActive: TextStyle,
    val storyLyricIdle: TextStyle,
    val tabularTimestamp: TextStyle,
    val bottomTabLabelActive: TextStyle,
    val bottomTabLabelInactive: TextStyle,
)
