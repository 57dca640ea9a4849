// Relay stand-in (see RelayStandIn.kt): the asset host of the relay's domain (cdn.messenger.example).
// Its GIFs and 3D emoji are plain placeholders drawn here: an amber square for a GIF, a blue disc
// for an emoji. Assets on other hosts can't be had.
package win.sigao.relay

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

internal fun RelayStandIn.assetRoutes() {
    fun placeholder(color: Color, disc: Boolean): ByteArray {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply { this.color = color; if (disc) fillOval(0, 0, 96, 96) else fillRect(0, 0, 96, 96); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
    val gif = placeholder(Color(0xF5, 0x9E, 0x0B), disc = false)
    val emoji = placeholder(Color(0x3B, 0x82, 0xF6), disc = true)
    fun png(bytes: ByteArray) = MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))

    route("GET", "/gifs/*", signedIn = false) { png(gif) }
    route("GET", "/emoji/*/*", signedIn = false) { png(emoji) }
}
