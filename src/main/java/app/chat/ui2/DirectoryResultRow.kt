/*
 * Renders one directory entry as a clickable row whose behavior follows groupMode. In group mode a
 * tap toggles the person's place in selectedMembers, and the row shows a check or a circle and
 * "Add". Otherwise a tap hands the person to onSelectPeer, and the row shows "Open". The row reads
 * groupMode and selectedMembers during composition, and both are snapshot state, so a change to
 * either recomposes the row with the new mark.
 */
package app.chat.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.render.PortraitAvatar
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.UserProfile

/** One row of the people directory (MessageListContent): the person at [index] of [results]. */
class DirectoryResultRow(
    private val results: List<UserProfile>,
    private val selectedMembers: SnapshotStateList<UserProfile>,
    private val groupMode: MutableState<Boolean>,
    private val onSelectPeer: (UserProfile) -> Unit,
    private val p: SocialProPalette,
    private val t: SocialProTypography,
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within results, because List.get throws on an index past the end.
        val peer = results[index]
        val isGroupMode = groupMode.value
        // Outside group mode isSelected is false even when the person is still in selectedMembers,
        // so a list left over from an earlier group pick shows no check.
        val isSelected = isGroupMode && selectedMembers.contains(peer)
        // The tap uses the isSelected value captured in this composition: in group mode it removes
        // a person shown as checked and adds one shown as unchecked.
        Row(modifier = Modifier.fillMaxWidth().clickable { if (isGroupMode) { if (isSelected) selectedMembers.remove(peer) else selectedMembers.add(peer) } else onSelectPeer(peer) }.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (isGroupMode) {
                Text(if (isSelected) "✓" else "○", style = t.inboxSnippetRead, color = if (isSelected) p.accentPrimary else p.textSecondary, modifier = Modifier.padding(horizontal = 4.dp))
            }
            // The avatar colors are chosen from accountId, and the display name is passed as the
            // fallback label.
            PortraitAvatar(PortraitPalette.forIdentifier(peer.accountId), 36f, avatarUrl = peer.avatarUrl, fallbackLabel = peer.displayName)
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp, vertical = 8.dp)) {
                // removePrefix strips at most one leading @ before one is added, so "abc" and
                // "@abc" both show as "@abc".
                Text("@${peer.handle.removePrefix("@")}", style = t.threadPresenceSubline, color = p.textPrimary, fontWeight = FontWeight.SemiBold)
                Text(peer.displayName, style = t.threadPresenceSubline, color = p.textSecondary)
            }
            if (isGroupMode) { Text("Add", style = t.inboxSnippetRead, color = p.accentPrimary) } else { Text("Open", style = t.inboxSnippetRead, color = p.accentPrimary) }
        }
    }
}
