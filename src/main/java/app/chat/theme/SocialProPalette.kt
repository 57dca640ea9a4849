package app.chat.theme

import androidx.compose.ui.graphics.Color

/**
 * Theme colors plus a dark flag. SocialProPalette.java is the decompiled form of this class, where
 * each Color shows as a long.
 */
data class SocialProPalette(
    val isDark: Boolean,
    val canvas: Color,
    val elevatedSheet: Color,
    val secondaryCapsule: Color,
    val headerCircleBg: Color,
    val avatarFallbackBg: Color,
    val groupedSettingsCard: Color,
    val bubbleIncoming: Color,
    val bubbleOutgoingStart: Color,
    val bubbleOutgoingEnd: Color,
    val monoPillBg: Color,
    val textOnMonoPill: Color,
    val notePillBg: Color,
    val notePillBorder: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textOnAccent: Color,
    val dividerHairline: Color,
    val accentPrimary: Color,
    val accentPressed: Color,
    val accentWash: Color,
    val archivePurple: Color,
    val liveAudioEqualizer: Color,
    val storyRingStart: Color,
    val storyRingEnd: Color,
    val storyRingSeen: Color,
    val onlinePresenceDot: Color,
    val danger: Color,
    val frostedCard: Color,
)
