/*
 * Gives the screens stable names for icons built in Icons. Each capitalised property reads its
 * slot's value on every access, while each lower-case field hands out the Lazy itself, so the icon
 * is built only when a caller first reads it. Several names share one slot and therefore share one
 * built ImageVector. The casts are unchecked, so a slot holding anything other than an ImageVector
 * fails only where it is read.
 */
package icons

import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.icons.Icons

/**
 * The screens' names for the icons [Icons] builds. The capitalised names give the icon; the
 * lower-case ones give its lazy slot, as Icons' own fields do.
 */
@Suppress("UNCHECKED_CAST")
object AppIcons {
    /**
     * The getter runs on every read, but the Lazy builds the vector once, so repeated reads return
     * the same instance. A value that isn't an ImageVector throws ClassCastException here.
     */
    val Back: ImageVector get() = Icons.backChevron.value as ImageVector
    val Lock: ImageVector get() = Icons.quietPadlock.value as ImageVector
    val Call: ImageVector get() = Icons.callsHandset.value as ImageVector
    val Videocam: ImageVector get() = Icons.videoCinemaFrame.value as ImageVector
    val Bell: ImageVector get() = Icons.bellMutedSlash.value as ImageVector
    val Search: ImageVector get() = Icons.searchMagnifier.value as ImageVector
    val ChevronRight: ImageVector get() = Icons.chevronRight.value as ImageVector
    val ThumbUp: ImageVector get() = Icons.thumbsUpFilled.value as ImageVector
    val Pin: ImageVector get() = Icons.pinThumbtack.value as ImageVector
    val Timer: ImageVector get() = Icons.timerClock.value as ImageVector
    val Flag: ImageVector get() = Icons.flagReport.value as ImageVector
    val Block: ImageVector get() = Icons.blockSlash.value as ImageVector
    val Delete: ImageVector get() = Icons.trashDelete.value as ImageVector
    val Info: ImageVector get() = Icons.infoCircleFilled.value as ImageVector
    val Emoji: ImageVector get() = Icons.smileyFace.value as ImageVector
    val Send: ImageVector get() = Icons.messengerSendFilled.value as ImageVector
    val ViewOnce: ImageVector get() = Icons.viewOnceShutter6Blade.value as ImageVector
    val Pause: ImageVector get() = Icons.pauseBars.value as ImageVector
    val Play: ImageVector get() = Icons.playTriangle.value as ImageVector
    /**
     * Sent uses the outlined check circle and Delivered the filled one.
     */
    val Sent: ImageVector get() = Icons.checkCircleOutline.value as ImageVector
    val Delivered: ImageVector get() = Icons.checkCircleFilled.value as ImageVector
    val Add: ImageVector get() = Icons.plusGlyph.value as ImageVector
    val Close: ImageVector get() = Icons.closeX.value as ImageVector
    val Heart: ImageVector get() = Icons.heartOutline.value as ImageVector
    val Music: ImageVector get() = Icons.musicNote.value as ImageVector
    val Photo: ImageVector get() = Icons.mediaGalleryFrame.value as ImageVector
    val Camera: ImageVector get() = Icons.cameraAperture.value as ImageVector
    val QrCode: ImageVector get() = Icons.qrMatrixIcon.value as ImageVector
    val DarkMode: ImageVector get() = Icons.moonAppearance.value as ImageVector
    val AlternateEmail: ImageVector get() = Icons.personSilhouetteFilled.value as ImageVector
    val Shield: ImageVector get() = Icons.shieldGateOutline.value as ImageVector
    val Logout: ImageVector get() = Icons.signOutDoor.value as ImageVector

    @JvmField
    val reply: Lazy<ImageVector> = Icons.swipeReplyArrow as Lazy<ImageVector>

    @JvmField
    val edit: Lazy<ImageVector> = Icons.editPen as Lazy<ImageVector>

    /**
     * Same slot as Pin, so both names yield the same vector.
     */
    @JvmField
    val pin: Lazy<ImageVector> = Icons.pinThumbtack as Lazy<ImageVector>

    @JvmField
    val forward: Lazy<ImageVector> = Icons.forwardArrow as Lazy<ImageVector>

    @JvmField
    val copy: Lazy<ImageVector> = Icons.copySquares as Lazy<ImageVector>

    @JvmField
    val unsend: Lazy<ImageVector> = Icons.unsendRetract as Lazy<ImageVector>

    @JvmField
    val passkey: Lazy<ImageVector> = Icons.keyPasskey as Lazy<ImageVector>

    // The inbox and new-chat screens' names.
    val Users: ImageVector get() = Icons.groupPeople.value as ImageVector
    /**
     * Users and PeopleSearch read the same groupPeople slot.
     */
    val PeopleSearch: ImageVector get() = Icons.groupPeople.value as ImageVector
    val Check: ImageVector get() = Icons.checkMark.value as ImageVector
    /**
     * Copy reads the same slot that the lower-case copy field holds.
     */
    val Copy: ImageVector get() = Icons.copySquares.value as ImageVector
    val Share: ImageVector get() = Icons.shareArrow.value as ImageVector
    val NewMessage: ImageVector get() = Icons.messengerComposeSquarePencil.value as ImageVector

    @JvmField
    val moreOptions: Lazy<ImageVector> = Icons.moreHorizontalDots as Lazy<ImageVector>

    /**
     * Same slot as the Camera getter; likewise, mediaGalleryFrame below shares Photo's slot.
     */
    @JvmField
    val camera: Lazy<ImageVector> = Icons.cameraAperture as Lazy<ImageVector>

    @JvmField
    val mediaGalleryFrame: Lazy<ImageVector> = Icons.mediaGalleryFrame as Lazy<ImageVector>

    @JvmField
    val voiceMessage: Lazy<ImageVector> = Icons.voiceNoteMic as Lazy<ImageVector>

    /**
     * expandMedia reuses plusGlyph, the Add icon.
     */
    @JvmField
    val expandMedia: Lazy<ImageVector> = Icons.plusGlyph as Lazy<ImageVector>
}
