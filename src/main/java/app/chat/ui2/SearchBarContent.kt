/*
 * Draws the in-chat search row and wraps the expression sheet, and both read and write state
 * objects that the caller owns. The text field writes straight into the query state, and the
 * matches list is read as a list of item positions. The active match index selects one of those
 * positions. The arrow buttons step that index in a cycle and launch a scroll to the chosen item
 * through the given list state. The close button hides the bar and clears the query, and the sheet
 * wrapper forwards each pick to its callback and then sets the visibility state to false.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.icons.AppIcons
import app.chat.theme.HairlineThickness
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import kotlinx.coroutines.CoroutineScope
import win.sigao.app.data.ExpressionSheetTab

/**
 * In-chat search bar: query field with a match counter, previous/next match
 * buttons and a close button, followed by a divider.
 */
@Composable
internal fun AnimatedVisibilityScope.SearchBarContent(
    colors: SocialProPalette,
    matches: List<Int>,
    scope: CoroutineScope,
    listState: LazyListState,
    typography: SocialProTypography,
    query: MutableState<String>,
    accent: State<Color>,
    activeMatch: MutableIntState,
    searchOpen: MutableState<Boolean>,
) {
    // The Column stacks the control row above the divider, so the divider spans the full width
    // below the padded row.
    Column {
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(colors.surface)
                .padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Search bar pill
            Row(
                modifier = Modifier.weight(1f).height(36.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(colors.inputBackground)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so it has no content description.
                Icon(
                    AppIcons.Search,
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    tint = colors.secondaryText,
                )
                Spacer(Modifier.width(8.dp))
                // Each keystroke replaces query.value, and nothing here touches activeMatch, so
                // the counter keeps its index until some other code changes it.
                BasicTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.weight(1f),
                    textStyle = typography.body.copy(color = colors.primaryText),
                    singleLine = true,
                    cursorBrush = SolidColor(accent.value),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The placeholder is layered under the inner field only while the
                            // query is empty.
                            if (query.value.isEmpty()) {
                                Text("Search", style = typography.body.copy(color = colors.tertiaryText))
                            }
                            // innerTextField must be called on every pass, placeholder or not, or
                            // the field would neither render nor take input.
                            innerTextField()
                        }
                    },
                )
                // The counter appears only for a non-blank query, so a query of spaces alone shows
                // no counter.
                if (query.value.isNotBlank()) {
                    // activeMatch is zero-based, so index 2 of 5 matches reads 3/5, and no matches
                    // reads 0/0 in the dimmer color.
                    Text(
                        text = if (matches.isEmpty()) "0/0" else "${activeMatch.intValue + 1}/${matches.size}",
                        color = if (matches.isEmpty()) colors.tertiaryText else accent.value,
                        style = typography.caption.copy(fontSize = 11.sp),
                    )
                }
            }
            // Both arrows are enabled only with two or more matches, which also keeps the modulo
            // in their handlers from ever dividing by zero.
            Box(
                modifier = Modifier.size(30.dp)
                    .clip(CircleShape)
                    .background(colors.buttonBackground)
                    .clickable(enabled = matches.size > 1) {
                        // Adding matches.size before the modulo keeps the result non-negative: at
                        // index 0 with 4 matches, (0 - 1 + 4) % 4 = 3, which wraps to the last
                        // match.
                        val index = (activeMatch.intValue - 1 + matches.size) % matches.size
                        activeMatch.intValue = index
                        // The scroll runs in the passed scope, so the click returns at once;
                        // matches[index] is a list position, and the helper scrolls to that
                        // position plus one.
                        scope.launchScrollToMatch(listState, matches[index])
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AppIcons.ChevronUp,
                    contentDescription = "Previous match",
                    modifier = Modifier.size(16.dp),
                    tint = if (matches.size > 1) colors.primaryText else colors.tertiaryText,
                )
            }
            Box(
                modifier = Modifier.size(30.dp)
                    .clip(CircleShape)
                    .background(colors.buttonBackground)
                    .clickable(enabled = matches.size > 1) {
                        // The index wraps forward: at index 3 with 4 matches, (3 + 1) % 4 = 0.
                        val index = (activeMatch.intValue + 1) % matches.size
                        activeMatch.intValue = index
                        scope.launchScrollToMatch(listState, matches[index])
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AppIcons.ChevronDown,
                    contentDescription = "Next match",
                    modifier = Modifier.size(16.dp),
                    tint = if (matches.size > 1) colors.primaryText else colors.tertiaryText,
                )
            }
            // The close button has no background and stays enabled whatever the match count.
            Box(
                modifier = Modifier.size(30.dp)
                    .clip(CircleShape)
                    .clickable {
                        // Hiding the bar and clearing the query together means that reopening the
                        // bar shows an empty field with its placeholder.
                        searchOpen.value = false
                        query.value = ""
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AppIcons.Close,
                    contentDescription = "Close search",
                    modifier = Modifier.size(16.dp),
                    tint = colors.secondaryText,
                )
            }
        }
        HorizontalDivider(thickness = HairlineThickness, color = colors.divider)
    }
}

/** Expression sheet body; picking an item also hides the sheet. */
@Composable
internal fun AnimatedVisibilityScope.ExpressionSheetContent(
    searchResults: List<Any>,
    onSearch: (String) -> Unit,
    onEmojiSelected: (String) -> Unit,
    onStickerSelected: (String) -> Unit,
    onGifSelected: (String) -> Unit,
    selectedTab: MutableState<ExpressionSheetTab>,
    searchQuery: MutableState<String>,
    accent: State<Color>,
    sheetVisible: MutableState<Boolean>,
) {
    // Values and callbacks are passed by position: tab, query, results and accent color, then tab
    // change, search, and the emoji, sticker and GIF picks.
    ExpressionSheet(
        selectedTab.value,
        searchQuery.value,
        searchResults,
        accent.value,
        { selectedTab.value = it },
        { text ->
            searchQuery.value = text
            // The query state is set before onSearch runs, so the field already shows the text
            // that was searched for.
            onSearch(text)
        },
        {
            onEmojiSelected(it)
            // Each pick reports the item first and then hides the sheet, and the tab and query
            // states keep their values.
            sheetVisible.value = false
        },
        {
            onStickerSelected(it)
            sheetVisible.value = false
        },
        {
            onGifSelected(it)
            sheetVisible.value = false
        },
    )
}
