/*
 * Draws a tappable story card for a lazy list. The card is a 9:16 rounded tile that shows the
 * bitmap held in the shared MutableState when there is one, and the profile's avatar otherwise. A
 * plus badge sits in the top-left corner and an "Add to story" label sits at the bottom. The
 * bitmap is read from the state during composition, so writing a new bitmap, or null, into it
 * switches the card between photo and avatar modes. Colors come from the palette passed as header,
 * and the label style comes from the typography passed as footer. A tap anywhere on the card calls
 * onPortraitClick.
 */
package app.chat.ui2

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.render.PortraitAvatar
import app.ui.call.clickableCard as pressScaleClickable
import icons.AppIcons
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.UserProfile

/**
 * All inputs arrive as constructor values; AddToStoryContent is an extension on LazyItemScope, so
 * it can only be called from inside a lazy list item.
 */
internal class AddToStoryItem(
    private val header: SocialProPalette,
    private val onPortraitClick: () -> Unit,
    private val footer: SocialProTypography,
    private val bitmapState: MutableState<android.graphics.Bitmap?>,
    private val profile: UserProfile?,
) {
    @Composable
    fun LazyItemScope.AddToStoryContent() {
        // An aspect ratio of 0.5625 is 9/16, so a card 180 dp wide is 320 dp tall. The same 14 dp
        // shape is used for the clip and the border, so the hairline follows the rounded corners.
        // The press handler gets a 0.97 scale and the haptic flag.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.5625f)
                .clip(RoundedCornerShape(14.dp))
                .background(header.elevatedSheet)
                .border(0.5.dp, header.dividerHairline, RoundedCornerShape(14.dp))
                .pressScaleClickable(interactionScale = 0.97f, haptic = true, onClick = { onPortraitClick() }),
        ) {
            // The value is read once, so the photo branch and the label color further down always
            // agree.
            val bmpVal = bitmapState.value
            if (bmpVal != null) {
                Image(
                    bitmap = bmpVal.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Darkens the lower part of the picture so the label stays readable
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.62f)))),
                )
            } else {
                // With no bitmap, the avatar is centered and lifted 14 dp so it clears the bottom
                // label. A missing profile falls back to the "self" identifier for the palette and
                // to an empty fallback label.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(0.dp, (-14).dp),
                ) {
                    PortraitAvatar(
                        palette = PortraitPalette.forIdentifier(profile?.accountId ?: "self"),
                        sizeDp = 64f,
                        avatarUrl = profile?.avatarUrl,
                        fallbackLabel = profile?.displayName ?: "",
                    )
                }
            }
            // The badge is a 38 dp circle inset 12 dp from the top-left corner. The second padding
            // and clip leave a 2 dp bubbleOutgoingStart ring around an accentPrimary disk, with a
            // 20 dp white plus icon centered inside.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(12.dp)
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(header.bubbleOutgoingStart)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(header.accentPrimary),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = AppIcons.Add,
                    contentDescription = "Add to story",
                    modifier = Modifier.size(20.dp),
                    tint = Color.White,
                )
            }
            // White text sits over the photo and its dark gradient; on the plain sheet the
            // palette's primary text color is used.
            Text(
                text = "Add to story",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(12.dp),
                color = if (bmpVal == null) header.textPrimary else Color.White,
                maxLines = 1,
                style = footer.bottomTabLabelActive.copy(fontSize = 14.sp),
            )
        }
    }
}
