/*
 * Holds every argument of one ChatThemeUi.MessageItem call (the message, its cluster position,
 * sender details, reactions, state booleans, the send time, thirteen callbacks and a content
 * renderer) plus three flag words, and repeats that call when invoked with a composer and an
 * Integer. The constructor and the call take the values in the same order, which differs from the
 * field declarations, so adding a parameter means changing the constructor, the field list and the
 * call in step.
 */
package app.chat.ui2;

import win.sigao.app.data.MessageClusterPosition;
import win.sigao.app.data.PortraitPalette;
import win.sigao.app.data.ThreadMessage;

public final class MessageBubbleLambda implements M2.e_2 {
    /**
     * Three flag words match the call's three trailing int parameters; only this first one gets
     * bit 0 forced on in invoke.
     */
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;
    public final MessageClusterPosition clusterPosition;
    public final M2.e_2 contentRenderer;
    public final boolean isEdited;
    public final boolean isFirstInCluster;
    public final boolean isHighlighted;
    public final boolean isMuted;
    public final boolean isOwnMessage;
    public final boolean isPinned;
    public final long sentAt;
    public final ThreadMessage message;
    public final PortraitPalette palette;
    public final M2.c_2 onAvatarClick;
    public final M2.c_2 onCopy;
    public final M2.a_2 onDelete;
    public final M2.a_2 onDoubleTap;
    public final M2.a_2 onEdit;
    public final M2.a_2 onForward;
    public final String senderName;
    public final String senderHandle;
    public final String avatarUrl;
    /**
     * Declared apart from the other booleans, but passed right after isOwnMessage.
     */
    public final boolean isSelected;
    public final h0.r_2 reactions;
    public final M2.c_2 onReact;
    public final M2.c_2 onOpenThread;
    public final M2.a_2 onTap;
    public final M2.a_2 onRetry;
    public final M2.a_2 onPin;
    public final M2.a_2 onReport;
    public final M2.c_2 onSelectReaction;

    /**
     * Arguments arrive in the order MessageItem is called with; the last three ints become
     * changedFlags1, 2 and 3.
     */
    public MessageBubbleLambda(ThreadMessage threadMessage, MessageClusterPosition messageClusterPosition, boolean isFirstInCluster, String senderName, String senderHandle, PortraitPalette portraitPalette, String avatarUrl, boolean isOwnMessage, boolean isSelected, h0.r_2 reactions, long sentAt, boolean isEdited, boolean isPinned, M2.c_2 onReact, M2.c_2 onOpenThread, boolean isHighlighted, boolean isMuted, M2.a_2 onTap, M2.a_2 onDoubleTap, M2.c_2 onAvatarClick, M2.a_2 onRetry, M2.c_2 onCopy, M2.a_2 onDelete, M2.a_2 onEdit, M2.a_2 onPin, M2.a_2 onForward, M2.a_2 onReport, M2.c_2 onSelectReaction, M2.e_2 contentRenderer, int i, int i_2, int i_3) {
        this.message = threadMessage;
        this.clusterPosition = messageClusterPosition;
        this.isFirstInCluster = isFirstInCluster;
        this.senderName = senderName;
        this.senderHandle = senderHandle;
        this.palette = portraitPalette;
        this.avatarUrl = avatarUrl;
        this.isOwnMessage = isOwnMessage;
        this.isSelected = isSelected;
        this.reactions = reactions;
        this.sentAt = sentAt;
        this.isEdited = isEdited;
        this.isPinned = isPinned;
        this.onReact = onReact;
        this.onOpenThread = onOpenThread;
        this.isHighlighted = isHighlighted;
        this.isMuted = isMuted;
        this.onTap = onTap;
        this.onDoubleTap = onDoubleTap;
        this.onAvatarClick = onAvatarClick;
        this.onRetry = onRetry;
        this.onCopy = onCopy;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onPin = onPin;
        this.onForward = onForward;
        this.onReport = onReport;
        this.onSelectReaction = onSelectReaction;
        this.contentRenderer = contentRenderer;
        this.changedFlags1 = i;
        this.changedFlags2 = i_2;
        this.changedFlags3 = i_3;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        O.m_2 currentComposer = (O.m_2) composer;
        ((Integer) obj).intValue();
        // Only the first word is ORed with 1 before O.d_2.b0, e.g. 4 becomes 5; the second and
        // third go through O.d_2.b0 as stored.
        int iUpdateChangedFlags = O.d_2.b0(this.changedFlags1 | 1);
        int iUpdateChangedFlags2 = O.d_2.b0(this.changedFlags2);
        int iUpdateChangedFlags3 = O.d_2.b0(this.changedFlags3);
        // The composer is passed after contentRenderer and before the three adjusted flag words.
        ChatThemeUi.MessageItem(this.message, this.clusterPosition, this.isFirstInCluster, this.senderName, this.senderHandle, this.palette, this.avatarUrl, this.isOwnMessage, this.isSelected, this.reactions, this.sentAt, this.isEdited, this.isPinned, this.onReact, this.onOpenThread, this.isHighlighted, this.isMuted, this.onTap, this.onDoubleTap, this.onAvatarClick, this.onRetry, this.onCopy, this.onDelete, this.onEdit, this.onPin, this.onForward, this.onReport, this.onSelectReaction, this.contentRenderer, currentComposer, iUpdateChangedFlags, iUpdateChangedFlags2, iUpdateChangedFlags3);
        return z2.p_2.a;
    }
}
