/*
 * Draws hint text for an empty text field and wraps a single-line search field around it. The
 * content overload shows a hint picked by kind only while the shared query state is empty, and
 * then composes the given inner field. The scope overload builds a rounded field whose decoration
 * box calls a new kind-2 instance. Typing therefore updates query, which hides the hint on the
 * next recomposition.
 */
package app.chat.ui2

import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import win.sigao.app.R

/**
 * 输入框占位：[query] 为空时按 [kind] 显示对应占位文案，随后渲染输入内容。
 * [kind] 为 3 时渲染带「歌曲」占位的搜索输入框。
 */
class ChatPlaceholderContent(
    private val textStyles: SocialProTypography,
    private val theme: SocialProPalette,
    private val query: MutableState<String>,
    private val kind: Int
) {
    /**
     * Takes theme before textStyles, unlike the primary constructor, and fixes kind at 3, which
     * the when below sends to the else branch.
     */
    constructor(theme: SocialProPalette, textStyles: SocialProTypography, query: MutableState<String>) :
        this(textStyles, theme, query, 3)

    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        if (query.value.isEmpty()) {
            // Kinds 0, 1, 2, 4, 5 and 6 each have their own hint. Any other value, including 3 and
            // negatives, shows the code hint.
            when (kind) {
                0 -> Text(
                    stringResource(R.string.composer_hint),
                    color = theme.textSecondary,
                    style = textStyles.inboxSnippetRead.copy(fontSize = 15.sp)
                )
                1 -> Text("Share a thought...", color = theme.textTertiary, style = textStyles.noteSpeechBubble)
                2 -> Text("Artist - song title", color = theme.textTertiary, style = textStyles.inboxSnippetRead)
                4 -> Text("Search in conversation", color = theme.textTertiary, style = textStyles.messageBubbleBody)
                5 -> Text(
                    "Search by @handle or name",
                    color = theme.textTertiary,
                    style = textStyles.inboxSnippetRead.copy(fontSize = 15.sp)
                )
                6 -> Text("Mobile number", color = theme.textTertiary, style = textStyles.inboxSnippetRead)
                else -> Text("6-digit code", color = theme.textTertiary, style = textStyles.tabularTimestamp)
            }
        }
        // Composed whether or not the hint is shown, so the inner field stays editable while the
        // query is empty.
        content()
    }

    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(42.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(theme.secondaryCapsule)
                .padding(horizontal = 14.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // query.value is both the shown value and the write target, so every edit flows back
            // to callers that hold the same MutableState. The decoration box ignores this
            // instance's kind.
            BasicTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = textStyles.inboxSnippetRead.copy(color = theme.textPrimary),
                singleLine = true,
                cursorBrush = SolidColor(theme.accentPrimary),
                decorationBox = { inner -> ChatPlaceholderContent(textStyles, theme, query, 2)(inner) }
            )
        }
    }
}
