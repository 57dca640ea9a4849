package icons

import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.icons.Icons

/**
 * The screens' names for the icons [Icons] builds. The capitalised names give the icon; the
 * lower-case ones give its lazy slot, as Icons' own fields do.
 */
@Suppress("UNCHECKED_CAST")
object AppIcons {
    val Back: ImageVector get() = Icons.iconSlot10.value as ImageVector
    val Lock: ImageVector get() = Icons.iconSlot9.value as ImageVector
    val Call: ImageVector get() = Icons.iconSlot1.value as ImageVector
    val Videocam: ImageVector get() = Icons.iconSlot2.value as ImageVector
    val Bell: ImageVector get() = Icons.iconSlot32.value as ImageVector
    val Search: ImageVector get() = Icons.iconSlot3.value as ImageVector
    val ChevronRight: ImageVector get() = Icons.iconSlot50.value as ImageVector
    val ThumbUp: ImageVector get() = Icons.iconSlot46.value as ImageVector
    val Pin: ImageVector get() = Icons.iconSlot31.value as ImageVector
    val Timer: ImageVector get() = Icons.iconSlot37.value as ImageVector
    val Flag: ImageVector get() = Icons.iconSlot23.value as ImageVector
    val Block: ImageVector get() = Icons.iconSlot22.value as ImageVector
    val Delete: ImageVector get() = Icons.iconSlot24.value as ImageVector
    val Info: ImageVector get() = Icons.iconSlot47.value as ImageVector
    val Emoji: ImageVector get() = Icons.iconSlot49.value as ImageVector
    val Send: ImageVector get() = Icons.iconSlot51.value as ImageVector
    val ViewOnce: ImageVector get() = Icons.viewOnceShutter6Blade.value as ImageVector
    val Pause: ImageVector get() = Icons.pauseBars.value as ImageVector
    val Play: ImageVector get() = Icons.playTriangle.value as ImageVector
    val Sent: ImageVector get() = Icons.checkCircleOutline.value as ImageVector
    val Delivered: ImageVector get() = Icons.iconSlot54.value as ImageVector
    val Add: ImageVector get() = Icons.iconSlot18.value as ImageVector
    val Close: ImageVector get() = Icons.closeX.value as ImageVector
    val Heart: ImageVector get() = Icons.heartOutline.value as ImageVector
    val Music: ImageVector get() = Icons.iconSlot40.value as ImageVector
    val Photo: ImageVector get() = Icons.mediaGalleryFrame.value as ImageVector
    val Camera: ImageVector get() = Icons.iconSlot19.value as ImageVector
    val QrCode: ImageVector get() = Icons.iconSlot35.value as ImageVector
    val DarkMode: ImageVector get() = Icons.iconSlot17.value as ImageVector
    val AlternateEmail: ImageVector get() = Icons.iconSlot53.value as ImageVector
    val Shield: ImageVector get() = Icons.iconSlot20.value as ImageVector
    val Logout: ImageVector get() = Icons.iconSlot25.value as ImageVector

    @JvmField
    val reply: Lazy<ImageVector> = Icons.swipeReplyArrow as Lazy<ImageVector>

    @JvmField
    val edit: Lazy<ImageVector> = Icons.iconSlot36 as Lazy<ImageVector>

    @JvmField
    val pin: Lazy<ImageVector> = Icons.iconSlot31 as Lazy<ImageVector>

    @JvmField
    val forward: Lazy<ImageVector> = Icons.iconSlot33 as Lazy<ImageVector>

    @JvmField
    val copy: Lazy<ImageVector> = Icons.iconSlot15 as Lazy<ImageVector>

    @JvmField
    val unsend: Lazy<ImageVector> = Icons.unsendRetract as Lazy<ImageVector>

    @JvmField
    val passkey: Lazy<ImageVector> = Icons.iconSlot21 as Lazy<ImageVector>

    // The inbox and new-chat screens' names.
    val Users: ImageVector get() = Icons.iconSlot34.value as ImageVector
    val PeopleSearch: ImageVector get() = Icons.iconSlot34.value as ImageVector
    val Check: ImageVector get() = Icons.iconSlot29.value as ImageVector
    val Copy: ImageVector get() = Icons.iconSlot15.value as ImageVector
    val Share: ImageVector get() = Icons.iconSlot30.value as ImageVector
    val NewMessage: ImageVector get() = Icons.iconSlot45.value as ImageVector

    @JvmField
    val moreOptions: Lazy<ImageVector> = Icons.moreHorizontalDots as Lazy<ImageVector>

    @JvmField
    val camera: Lazy<ImageVector> = Icons.iconSlot19 as Lazy<ImageVector>

    @JvmField
    val mediaGalleryFrame: Lazy<ImageVector> = Icons.mediaGalleryFrame as Lazy<ImageVector>

    @JvmField
    val voiceMessage: Lazy<ImageVector> = Icons.iconSlot8 as Lazy<ImageVector>

    @JvmField
    val expandMedia: Lazy<ImageVector> = Icons.iconSlot18 as Lazy<ImageVector>
}
