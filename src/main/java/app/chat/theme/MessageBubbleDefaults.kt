/*
 * Defines the chat UI's look: a fixed dark palette, a fixed light palette and one typography set,
 * plus `ChatTheme`, which hands them to everything it wraps. `ChatTheme` picks a palette from
 * `darkTheme` and animates ten of its colors toward that target. It then builds a mixed palette
 * from the animated colors and the chosen palette's fixed colors. It also sets the status-bar icon
 * appearance and provides the palette and typography through static composition locals around a
 * `MaterialTheme`. `clusterCorners` turns a bubble's cluster position into corner radii, and
 * `roundedShape` turns four dp radii into a Compose `Shape`. Code that reads `localPalette`
 * outside `ChatTheme` gets `lightPalette` as the default.
 */
package app.chat.theme

import android.app.Activity
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import win.sigao.app.data.MessageClusterPosition

// Duration of the palette color animation when the theme switches.
private const val THEME_TWEEN_MS = 160

/**
 * Palettes, typography and the theme wrapper for the chat UI.
 */
object MessageBubbleDefaults {
    // Dark palette.
    @JvmField
    val darkPalette: SocialProPalette = SocialProPalette(
        isDark = true,
        canvas = DarkCanvas,
        elevatedSheet = DarkElevatedSheet,
        secondaryCapsule = DarkSecondaryCapsule,
        headerCircleBg = DarkHeaderCircleBg,
        avatarFallbackBg = DarkAvatarFallbackBg,
        groupedSettingsCard = DarkGroupedSettingsCard,
        bubbleIncoming = DarkBubbleIncoming,
        bubbleOutgoingStart = DarkBubbleOutgoingStart,
        bubbleOutgoingEnd = DarkBubbleOutgoingEnd,
        monoPillBg = DarkMonoPillBg,
        textOnMonoPill = DarkTextOnMonoPill,
        notePillBg = DarkNotePillBg,
        notePillBorder = DarkNotePillBorder,
        textPrimary = DarkTextPrimary,
        textSecondary = DarkTextSecondary,
        textTertiary = DarkTextTertiary,
        textOnAccent = DarkTextOnAccent,
        dividerHairline = DarkDividerHairline,
        accentPrimary = DarkAccentPrimary,
        accentPressed = AccentPressed,
        accentWash = DarkAccentWash,
        archivePurple = ArchivePurple,
        liveAudioEqualizer = DarkLiveAudioEqualizer,
        storyRingStart = DarkStoryRingStart,
        storyRingEnd = DarkStoryRingEnd,
        storyRingSeen = DarkStoryRingSeen,
        onlinePresenceDot = DarkOnlinePresenceDot,
        danger = DarkDanger,
        frostedCard = DarkFrostedCard,
    )

    // Light palette; the outgoing bubble uses one flat color.
    @JvmField
    val lightPalette: SocialProPalette = SocialProPalette(
        isDark = false,
        canvas = LightCanvas,
        elevatedSheet = LightElevatedSheet,
        secondaryCapsule = LightSecondaryCapsule,
        headerCircleBg = LightHeaderCircleBg,
        avatarFallbackBg = LightAvatarFallbackBg,
        groupedSettingsCard = LightGroupedSettingsCard,
        bubbleIncoming = LightBubbleIncoming,
        bubbleOutgoingStart = LightBubbleOutgoing,
        bubbleOutgoingEnd = LightBubbleOutgoing,
        monoPillBg = LightMonoPillBg,
        textOnMonoPill = LightTextOnMonoPill,
        notePillBg = LightNotePillBg,
        notePillBorder = LightNotePillBorder,
        textPrimary = LightTextPrimary,
        textSecondary = LightTextSecondary,
        textTertiary = LightTextTertiary,
        textOnAccent = LightTextOnAccent,
        dividerHairline = LightDividerHairline,
        accentPrimary = LightAccentPrimary,
        accentPressed = AccentPressed,
        accentWash = LightAccentWash,
        archivePurple = ArchivePurple,
        liveAudioEqualizer = LightLiveAudioEqualizer,
        storyRingStart = LightStoryRingStart,
        storyRingEnd = LightStoryRingEnd,
        storyRingSeen = LightStoryRingSeen,
        onlinePresenceDot = LightOnlinePresenceDot,
        danger = LightDanger,
        frostedCard = LightFrostedCard,
    )

    /**
     * One typography set serves both themes: `localTokens` defaults to this object and `ChatTheme`
     * provides this same object, so text styles never change when the palette flips. Letter
     * spacing in em scales with font size; for example, -0.02em on the 25sp wordmark is -0.5sp.
     */
    @JvmField
    val typography: SocialProTypography = SocialProTypography(
        brandWordmark = TextStyle(
            fontSize = 25.sp,
            fontWeight = FontWeight(800),
            fontFamily = FontFamily.SansSerif,
            letterSpacing = (-0.02).em,
            lineHeight = 30.sp,
        ),
        threadContactTitle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight(700),
            fontFamily = FontFamily.SansSerif,
            letterSpacing = (-0.01).em,
            lineHeight = 20.sp,
        ),
        threadPresenceSubline = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 15.sp,
        ),
        noteSpeechBubble = TextStyle(
            fontSize = 11.5.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 14.5.sp,
        ),
        noteMusicTicker = TextStyle(
            fontSize = 10.5.sp,
            fontWeight = FontWeight(500),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 13.sp,
        ),
        notePortraitLabel = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 15.sp,
        ),
        filterPillLabel = TextStyle(
            fontSize = 13.5.sp,
            fontWeight = FontWeight(700),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 17.sp,
        ),
        inboxContactUnread = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight(800),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 20.sp,
        ),
        inboxContactRead = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 20.sp,
        ),
        inboxSnippetUnread = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight(700),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 18.sp,
        ),
        inboxSnippetRead = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 18.sp,
        ),
        messageBubbleBody = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 20.sp,
        ),
        viewOnceTitle = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight(500),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 19.sp,
        ),
        viewOnceSubtitle = TextStyle(
            fontSize = 12.5.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 16.sp,
        ),
        storyLyricActive = TextStyle(
            fontSize = 24.sp,
            fontWeight = FontWeight(800),
            fontFamily = FontFamily.SansSerif,
            letterSpacing = (-0.02).em,
            lineHeight = 31.sp,
        ),
        storyLyricIdle = TextStyle(
            fontSize = 22.sp,
            fontWeight = FontWeight(700),
            fontFamily = FontFamily.SansSerif,
            letterSpacing = (-0.015).em,
            lineHeight = 29.sp,
        ),
        // 'tnum' keeps digit columns aligned.
        tabularTimestamp = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            fontFeatureSettings = "tnum",
            lineHeight = 15.sp,
        ),
        bottomTabLabelActive = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight(700),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 14.sp,
        ),
        bottomTabLabelInactive = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            lineHeight = 14.sp,
        ),
    )

    /** The current (animated) palette. */
    @JvmField
    val localPalette = staticCompositionLocalOf { lightPalette }

    /** The current typography. */
    @JvmField
    val localTokens = staticCompositionLocalOf { typography }

    /**
     * Provides the palette and typography to [content] and wraps it in a MaterialTheme.
     *
     * @param darkTheme selects the dark palette when true, the light one otherwise.
     * @param keepLightStatusBarIcons when true, the status-bar icons are never switched to dark.
     * @param content the themed content.
     */
    @JvmStatic
    @Composable
    fun ChatTheme(
        darkTheme: Boolean,
        keepLightStatusBarIcons: Boolean = false,
        content: @Composable () -> Unit,
    ) {
        // Flipping darkTheme changes the targets below, and the animated colors then move from
        // their current values toward the other palette over THEME_TWEEN_MS.
        val base = if (darkTheme) darkPalette else lightPalette

        // Only the colors that differ between palettes are animated.
        val tween = tween<Color>(THEME_TWEEN_MS)
        // On the first composition `animateColorAsState` returns the target at once; it only
        // tweens when the target later changes. These calls are positional state, so they must
        // stay unconditional and in the same order; wrapping one in an `if` would mix up the
        // stored states between recompositions.
        val canvas = animateColorAsState(base.canvas, animationSpec = tween, label = "canvas").value
        val elevatedSheet =
            animateColorAsState(base.elevatedSheet, animationSpec = tween, label = "sheet").value
        val secondaryCapsule =
            animateColorAsState(base.secondaryCapsule, animationSpec = tween, label = "capsule").value
        val headerCircleBg =
            animateColorAsState(base.headerCircleBg, animationSpec = tween, label = "headerCircle").value
        // Each animated value is read with `.value` here, so every animation frame recomposes
        // `ChatTheme` and rebuilds the palette below.
        val avatarFallbackBg = animateColorAsState(base.avatarFallbackBg, animationSpec = tween, label = "avatarFallback").value
        val groupedCard = animateColorAsState(base.groupedSettingsCard, animationSpec = tween, label = "groupedCard").value
        // Only the incoming bubble tweens; both outgoing bubble colors are copied straight from
        // `base` in the palette below, so they switch in one frame when the theme flips.
        val bubbleIncoming = animateColorAsState(base.bubbleIncoming, animationSpec = tween, label = "bubbleIn").value
        val textPrimary = animateColorAsState(base.textPrimary, animationSpec = tween, label = "ink1").value
        val textSecondary = animateColorAsState(base.textSecondary, animationSpec = tween, label = "ink2").value
        // The label strings only name the animations for tooling and have no effect on the values.
        val dividerHairline = animateColorAsState(base.dividerHairline, animationSpec = tween, label = "divider").value

        // A new palette object is built on every recomposition. During a flip the animated fields
        // hold in-between colors while `isDark` and the copied fields already match the new
        // target. Readers that branch on `isDark` therefore switch a frame ahead of the animated
        // colors.
        val palette = SocialProPalette(
            isDark = base.isDark,
            canvas = canvas,
            elevatedSheet = elevatedSheet,
            secondaryCapsule = secondaryCapsule,
            headerCircleBg = headerCircleBg,
            avatarFallbackBg = avatarFallbackBg,
            groupedSettingsCard = groupedCard,
            bubbleIncoming = bubbleIncoming,
            bubbleOutgoingStart = base.bubbleOutgoingStart,
            bubbleOutgoingEnd = base.bubbleOutgoingEnd,
            monoPillBg = base.monoPillBg,
            textOnMonoPill = base.textOnMonoPill,
            notePillBg = base.notePillBg,
            notePillBorder = base.notePillBorder,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            textTertiary = base.textTertiary,
            textOnAccent = base.textOnAccent,
            dividerHairline = dividerHairline,
            accentPrimary = base.accentPrimary,
            accentPressed = base.accentPressed,
            accentWash = base.accentWash,
            archivePurple = base.archivePurple,
            liveAudioEqualizer = base.liveAudioEqualizer,
            storyRingStart = base.storyRingStart,
            storyRingEnd = base.storyRingEnd,
            storyRingSeen = base.storyRingSeen,
            onlinePresenceDot = base.onlinePresenceDot,
            danger = base.danger,
            frostedCard = base.frostedCard,
        )

        // Dark status-bar icons on the light palette so they stay legible.
        val view = LocalView.current
        // Edit mode is the preview and layout-tool rendering; the window lookup below is skipped
        // there.
        if (!view.isInEditMode) {
            // Worked cases: light theme without the flag gives `true` (dark icons); dark theme
            // gives `false`; `keepLightStatusBarIcons = true` gives `false` in either theme.
            val dark = !darkTheme && !keepLightStatusBarIcons
            // `SideEffect` runs after each composition that commits, so the window is only touched
            // once this composition has been applied. It always uses the `dark` value captured
            // from that same pass.
            SideEffect {
                // This requires the view's context to be an `Activity` itself; any other context
                // type throws `ClassCastException` at this cast.
                val window = (view.context as Activity).window
                // `true` asks for dark status-bar icons meant for a light background; `false`
                // gives light icons.
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = dark
            }
        }

        // The Material color scheme comes from the fixed palettes, not the animated values, so
        // Material components change color at once while the chat colors tween. Only seven roles
        // are set; every other role keeps the default from `darkColorScheme`.
        val colorScheme = if (darkTheme) {
            darkColorScheme(
                primary = darkPalette.accentPrimary,
                onPrimary = darkPalette.textOnAccent,
                background = darkPalette.canvas,
                onBackground = darkPalette.textPrimary,
                surface = darkPalette.elevatedSheet,
                onSurface = darkPalette.textPrimary,
                error = darkPalette.danger,
            )
        } else {
            // The same seven roles are taken from the light palette; unset roles keep
            // `lightColorScheme` defaults.
            lightColorScheme(
                primary = lightPalette.accentPrimary,
                onPrimary = lightPalette.textOnAccent,
                background = lightPalette.canvas,
                onBackground = lightPalette.textPrimary,
                surface = lightPalette.elevatedSheet,
                onSurface = lightPalette.textPrimary,
                error = lightPalette.danger,
            )
        }

        // Both locals are static, so each new palette during the animation recomposes the whole
        // content, not only its readers. Outside this wrapper smallCornerShape falls back to the
        // light lightPalette.
        CompositionLocalProvider(
            localPalette provides palette,
            localTokens provides typography,
        ) {
            // The locals are provided outside `MaterialTheme`, so `content` can read both the
            // Material colors and `localPalette` and `localTokens`.
            MaterialTheme(colorScheme = colorScheme, content = content)
        }
    }

    /** A rounded shape with the four radii in dp, for BubbleCornerRadii.toShape (Java). */
    @JvmStatic
    fun roundedShape(topStart: Int, topEnd: Int, bottomEnd: Int, bottomStart: Int): Shape =
        RoundedCornerShape(topStart.dp, topEnd.dp, bottomEnd.dp, bottomStart.dp)

    /**
     * Returns the corner radii of a bubble for its position in a message cluster.
     */
    fun clusterCorners(darkTheme: Boolean, clusterPosition: MessageClusterPosition): BubbleCornerRadii {
        // The two themes use different corner tables. In each position the dark table puts the
        // 4-dp radius on the second and third arguments, where the light table puts it on the
        // first and fourth.
        return if (darkTheme) {
            // The `when` has no `else`, so a new cluster position will not compile until it has a
            // case in both tables.
            when (clusterPosition) {
                // A lone bubble has all four radii at 18.
                MessageClusterPosition.SINGLE -> BubbleCornerRadii(18, 18, 18, 18)
                // Dark, top of cluster: only the third argument shrinks to 4.
                MessageClusterPosition.TOP -> BubbleCornerRadii(18, 18, 4, 18)
                // Dark, middle: the second and third arguments are 4, tightening one whole side
                // where neighbours sit above and below.
                MessageClusterPosition.MIDDLE -> BubbleCornerRadii(18, 4, 4, 18)
                // Dark, bottom: only the second argument is 4, the reverse of `TOP`.
                MessageClusterPosition.BOTTOM -> BubbleCornerRadii(18, 4, 18, 18)
            }
        } else {
            when (clusterPosition) {
                // `SINGLE` matches the dark table exactly; only clustered bubbles differ between
                // the themes.
                MessageClusterPosition.SINGLE -> BubbleCornerRadii(18, 18, 18, 18)
                // Light, top: the fourth argument is 4 where the dark table shrinks the third.
                MessageClusterPosition.TOP -> BubbleCornerRadii(18, 18, 18, 4)
                // Light, middle: the first and fourth arguments are 4, the exact complement of the
                // dark middle case (18, 4, 4, 18).
                MessageClusterPosition.MIDDLE -> BubbleCornerRadii(4, 18, 18, 4)
                // Light, bottom: only the first argument is 4, so the middle case (4, 18, 18, 4)
                // shares this radius and the top case shares the fourth.
                MessageClusterPosition.BOTTOM -> BubbleCornerRadii(4, 18, 18, 18)
            }
        }
    }
}
