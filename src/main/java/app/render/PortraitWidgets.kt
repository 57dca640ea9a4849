/*
 * Draws the app's round portrait avatars, small animated and placeholder graphics, and a QR code,
 * all with Compose canvases and images. PortraitAvatar is the core: it decodes optional image
 * bytes through decodeSampledBitmap and falls back to initials or an icon, and DualPortraitAvatar
 * stacks two of them. QrCodeImage paints the cell grid that buildQrMatrix builds, and
 * buildQrMatrix encodes the payload, computes Reed-Solomon check bytes with gfMultiply and lays
 * out the matrix. Colours mostly come from SigaoTheme.currentPalette().
 */
package app.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SigaoTheme
import app.ui.icons.Icons
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.StoryRingState

/**
 * Draws a circular avatar of sizeDp with an optional story ring around it and an online dot at its
 * lower right. Decoded bytes win over everything, and otherwise initials or a handset icon are
 * drawn, with a URL image layered on top when given.
 */
@Composable
fun PortraitAvatar(
    palette: PortraitPalette,
    sizeDp: Float,
    modifier: Modifier = Modifier,
    storyRingState: StoryRingState = StoryRingState.NONE,
    isOnline: Boolean = false,
    avatarUrl: String? = null,
    avatarImageBytes: ByteArray? = null,
    fallbackLabel: String = "",
) {
    // Every colour below is read from this theme palette rather than from the palette argument.
    val palette = SigaoTheme.currentPalette()
    // A ring enlarges the outer box by 9 dp, so a 48 dp avatar sits in a 57 dp box and the ring
    // draws in the margin.
    val ringObstructionDp = if (storyRingState != StoryRingState.NONE) 9f else 0f
    val totalSizeDp = sizeDp + ringObstructionDp
    // Stays null until decoding finishes and decodes again when the array reference changes,
    // because arrays compare by identity as keys.
    val avatarBitmap = produceState<Bitmap?>(initialValue = null, avatarImageBytes) {
        value = decodeSampledBitmap(avatarImageBytes)
    }.value
    // Builds one or two capital initials from the label after trimming and dropping a leading "@",
    // for example "@ab cd ef" gives "AE" and "x9" gives "X".
    val initial = remember(fallbackLabel) {
        fallbackLabel.trim().removePrefix("@").split(Regex("\\s+"))
            .filter { it.isNotBlank() }
            .let { parts ->
                when {
                    parts.isEmpty() -> ""
                    // Takes the first letter or digit of the single word, or nothing if it has
                    // none.
                    parts.size == 1 -> parts.first().firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString().orEmpty()
                    // Without a usable first initial the label yields nothing.
                    else -> parts.first().firstOrNull { it.isLetterOrDigit() }?.let { first ->
                        buildString {
                            append(first.uppercaseChar())
                            parts.last().firstOrNull { it.isLetterOrDigit() }?.let { append(it.uppercaseChar()) }
                        }
                    }.orEmpty()
                }
            }
    }
    Box(
        modifier = modifier
            .size(totalSizeDp.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (storyRingState != StoryRingState.NONE) {
            // The radius subtracts the stroke width so the 2 dp stroke stays inside the canvas.
            Canvas(
                Modifier.fillMaxSize(),
                onDraw = {
                    val strokeWidth = 2.dp.toPx()
                    // An unseen story's ring is the story gradient, a seen one's the plain seen colour.
                    drawCircle(
                        brush = if (storyRingState == StoryRingState.SEEN) SolidColor(palette.storyRingSeen) else Brush.linearGradient(listOf(palette.storyRingStart, palette.storyRingEnd)),
                        radius = (size.minDimension - strokeWidth) / 2f,
                        style = Stroke(width = strokeWidth),
                    )
                },
            )
        }
        // The inner circle keeps the requested sizeDp and is centred, so it stays clear of the
        // ring margin.
        Box(
            modifier = Modifier
                .size(sizeDp.dp)
                .clip(CircleShape)
                .background(palette.avatarFallbackBg),
            contentAlignment = Alignment.Center,
        ) {
            // A decoded bitmap is cropped to fill the circle, and the URL image is then skipped.
            if (avatarBitmap != null) {
                Image(avatarBitmap.asImageBitmap(), null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            } else {
                // Initials are drawn only from 28 dp up, and a 48 dp avatar gets 16.8 sp text,
                // since font size is 35% of the size clamped to 11–26 sp.
                if (initial.isNotEmpty() && sizeDp >= 28f) {
                    Text(text = initial, color = palette.textSecondary, fontSize = (sizeDp * 0.35f).coerceIn(11f, 26f).sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                } else {
                    Icon(imageVector = Icons.getCallsHandset(), contentDescription = null, modifier = Modifier.size((sizeDp * 0.56f).dp), tint = palette.textSecondary)
                }
                // The URL image is drawn after the placeholder, so it covers the initials or icon
                // once loaded.
                if (avatarUrl != null && avatarUrl.isNotBlank()) {
                    AsyncImage(avatarUrl, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
            }
        }
        if (isOnline) {
            // The dot is 15 dp from 52 dp, 12 dp from 34 dp and 9 dp below that, with a 2.5 dp or
            // 2 dp rim.
            val dotSize = if (sizeDp >= 52f) 15f else if (sizeDp >= 34f) 12f else 9f
            val borderWidth = if (sizeDp >= 52f) 2.5f else 2f
            // A canvas-coloured circle padded by the rim width holds the presence-coloured circle,
            // so the dot looks cut out of the avatar edge.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset((-1).dp, (-1).dp)
                    .size(dotSize.dp)
                    .clip(CircleShape)
                    .background(palette.canvas)
                    .padding(borderWidth.dp)
                    .clip(CircleShape)
                    .background(palette.onlinePresenceDot),
            )
        }
    }
}

/**
 * Overlaps two avatars at 66% of sizeDp, the secondary at top-end and the primary at bottom-start,
 * and adds an optional 14 dp online dot. Neither inner avatar gets a story ring or its own dot.
 */
@Composable
fun DualPortraitAvatar(
    primaryPalette: PortraitPalette,
    secondaryPalette: PortraitPalette,
    modifier: Modifier = Modifier,
    sizeDp: Float,
    label: String,
    initials: String = "",
    isOnline: Boolean = false,
) {
    val palette = SigaoTheme.currentPalette()
    val avatarSize = sizeDp * 0.66f
    Box(modifier = modifier.size(sizeDp.dp)) {
        PortraitAvatar(
            palette = secondaryPalette,
            sizeDp = avatarSize,
            modifier = Modifier.align(Alignment.TopEnd),
        )
        // The backing circle is 4 dp wider with 2 dp padding, so at sizeDp 48 the 31.68 dp primary
        // sits on a 35.68 dp canvas disc that masks the overlap.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .size((avatarSize + 4f).dp)
                .clip(CircleShape)
                .background(palette.canvas)
                .padding(2.dp),
        ) {
            PortraitAvatar(
                palette = primaryPalette,
                sizeDp = avatarSize,
                fallbackLabel = label,
            )
        }
        if (isOnline) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset((-1).dp, (-1).dp)
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(palette.canvas)
                    .padding(2.5.dp)
                    .clip(CircleShape)
                    .background(palette.onlinePresenceDot),
            )
        }
    }
}

/**
 * Draws a rounded square with a faint border and a centred white circle whose radius is a quarter
 * of the shorter side.
 */
@Composable
fun PlaceholderCircle(side: Int, modifier: Modifier) =
    Canvas(
        modifier
            .clip(RoundedCornerShape(18.dp))
            .border(0.5.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(18.dp))
        ,
        onDraw = {
            drawCircle(color = Color.White.copy(alpha = 0.4f), radius = size.minDimension / 4f)
        },
    )

/**
 * Draws three vertical bars whose heights loop between fixed fractions of the height.
 */
@Composable
fun EqualizerIcon(modifier: Modifier = Modifier, barColor: Color, sizeDp: Float) {
    val transition = rememberInfiniteTransition(label = "sigaoEqualizer")
    // Each bar has its own duration and bounces back and forth, so the bars drift out of phase.
    val scales = listOf(
        transition.animateFloat(initialValue = 0.42f, targetValue = 0.96f, animationSpec = infiniteRepeatable(animation = tween(durationMillis = 420, easing = FastOutSlowInEasing), repeatMode = RepeatMode.Reverse), label = "eqBar1"),
        transition.animateFloat(initialValue = 1f, targetValue = 0.38f, animationSpec = infiniteRepeatable(animation = tween(durationMillis = 360, easing = FastOutSlowInEasing), repeatMode = RepeatMode.Reverse), label = "eqBar2"),
        transition.animateFloat(initialValue = 0.52f, targetValue = 0.9f, animationSpec = infiniteRepeatable(animation = tween(durationMillis = 480, easing = FastOutSlowInEasing), repeatMode = RepeatMode.Reverse), label = "eqBar3"),
    )
    Canvas(
        modifier.size(sizeDp.dp),
        onDraw = {
            val strokeWidth = 3.dp.toPx()
            val step = size.width / 3.2f
            scales.forEachIndexed { index, scaleState ->
                val scale = scaleState.value
                // Bars never get shorter than the stroke width, so a rounded dot always remains.
                val barHeight = (size.height * scale).coerceAtLeast(strokeWidth)
                // With step = width / 3.2 the bars sit at 25%, 56.25% and 87.5% of the width.
                val x = step * (index + 0.8f)
                drawLine(color = barColor, start = Offset(x, (size.height - barHeight) / 2f), end = Offset(x, (size.height + barHeight) / 2f), strokeWidth = strokeWidth, cap = StrokeCap.Round)
            }
        },
    )
}

/**
 * Paints the buildQrMatrix grid as dark squares on a rounded light background.
 */
@Composable
fun QrCodeImage(
    payloadUrl: String,
    modifier: Modifier,
    darkColor: Color = Color(0xFF101010),
    lightColor: Color = Color.White,
) {
    // The matrix is rebuilt only when the payload changes.
    val matrix = remember(payloadUrl) { buildQrMatrix(payloadUrl) }
    Canvas(
        modifier
            .clip(RoundedCornerShape(18.dp))
            .background(lightColor),
        onDraw = {
            val count = matrix.size.toFloat()
            val pad = (size.minDimension / count / 8f).coerceAtLeast(1f)
            val module = (size.minDimension - pad * 2f) / count
            matrix.forEachIndexed { y, row ->
                row.forEachIndexed { x, on ->
                    if (on) {
                        // Quiet padding is an eighth of a cell and at least 1 px, and each square
                        // is 0.25 px larger than the step so neighbouring dark cells overlap.
                        drawRect(
                            darkColor,
                            Offset(pad + x * module, pad + y * module),
                            Size(module + 0.25f, module + 0.25f)
                        )
                    }
                }
            }
        },
    )
}

/**
 * Fills the whole area with one colour, using message as an ARGB colour value.
 */
@Composable
fun EmptyPlaceholder(message: Int, modifier: Modifier = Modifier) =
    Canvas(
        modifier.fillMaxSize()
        ,
        onDraw = {
            drawRect(Color(message))
        },
    )

/**
 * Draws a gradient disc and over it either a looping Lottie animation from mediaUrl or an image
 * from imageUrl at 86% of the size.
 */
@Composable
fun RemoteMediaBox(
    startColor: Color,
    endColor: Color,
    imageUrl: String?,
    mediaUrl: String? = null,
    sizeDp: Float,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.size(sizeDp.dp),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(
            Modifier.fillMaxSize(),
            onDraw = {
                drawCircle(brush = Brush.linearGradient(listOf(startColor, endColor)))
            },
        )
        // A non-blank mediaUrl takes precedence, and imageUrl is used only when it is blank or
        // null.
        val url = if (!mediaUrl.isNullOrBlank()) mediaUrl else null
        if (url != null && url.isNotBlank()) {
            // The composition is null while loading, so nothing but the disc shows until it
            // arrives.
            val composition by rememberLottieComposition(LottieCompositionSpec.Url(url))
            if (composition != null) {
                LottieAnimation(composition, Modifier.fillMaxSize(), iterations = Int.MAX_VALUE)
            }
        } else if (!imageUrl.isNullOrBlank()) {
            AsyncImage(imageUrl, null, Modifier.size((sizeDp * 0.86f).dp))
        }
    }
}

/**
 * Decodes image bytes at a power-of-two reduction, so both sides are at most maxDimensionPx. It
 * returns null for null input, inputs under 16 bytes, unreadable bounds or any thrown error.
 */
fun decodeSampledBitmap(bytes: ByteArray?, maxDimensionPx: Int = 256): Bitmap? {
    if (bytes == null || bytes.size < 16) return null
    return runCatching {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
        // This return leaves the whole function, because runCatching's lambda is inline.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return null
        var sample = 1
        // Doubles the sample until both sides fit, so 1000×800 with a limit of 256 gives 4 and
        // decodes at 250×200.
        while (opts.outWidth / sample > maxDimensionPx || opts.outHeight / sample > maxDimensionPx) sample *= 2
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }.getOrNull()
}

/**
 * Builds a QR code in byte mode with error level L and mask 0 as rows of cells, true meaning dark.
 * It uses version 3 (29×29) for up to 53 bytes and version 4 (33×33) above that.
 */
internal fun buildQrMatrix(payloadUrl: String): Array<BooleanArray> {
    // Payloads beyond 78 UTF-8 bytes are cut off, which is the byte-mode capacity of version 4 at
    // level L.
    val data = payloadUrl.toByteArray(Charsets.UTF_8).take(78).toByteArray()
    // 53 bytes is the version 3 level-L byte capacity, so a 40-byte payload gets version 3 and a
    // 60-byte one version 4.
    val version = if (data.size <= 53) 3 else 4
    val size = 17 + version * 4
    val totalDataCodewords = if (version == 3) 55 else 80
    val eccCodewords = if (version == 3) 15 else 20
    val bits = BooleanArray(totalDataCodewords * 8)
    val cursor = intArrayOf(0)
    fun appendBits(value: Int, bitCount: Int) {
        for (shift in bitCount - 1 downTo 0) {
            if (cursor[0] >= bits.size) return
            bits[cursor[0]++] = ((value shr shift) and 1) != 0
        }
    }
    // Byte-mode indicator, then an 8-bit length, then the bytes; appendBits silently drops bits
    // once the buffer is full.
    appendBits(0b0100, 4)
    appendBits(data.size, 8)
    data.forEach { appendBits(it.toInt() and 0xFF, 8) }
    // A terminator of up to four zero bits, then zeros up to a byte boundary.
    appendBits(0, minOf(4, bits.size - cursor[0]))
    while (cursor[0] % 8 != 0) appendBits(0, 1)
    // The standard alternating pad bytes fill the rest, so a 40-byte payload uses 42 bytes and
    // gets 13 pad bytes to reach 55.
    var padToggle = true
    while (cursor[0] < bits.size) {
        appendBits(if (padToggle) 0xEC else 0x11, 8)
        padToggle = !padToggle
    }
    val dataCodewords = ByteArray(totalDataCodewords)
    for (i in bits.indices) {
        if (bits[i]) dataCodewords[i ushr 3] = (dataCodewords[i ushr 3].toInt() or (1 shl (7 - (i and 7)))).toByte()
    }
    // Reed-Solomon ECC over GF(256), primitive polynomial 0x11d.
    val generator = ByteArray(eccCodewords).apply { this[lastIndex] = 1 }
    // Builds the monic generator polynomial as the product of (x − 2^i) for i from 0 up to
    // eccCodewords − 1, storing the coefficients without the leading 1.
    var root = 1
    repeat(eccCodewords) {
        for (i in generator.indices) {
            generator[i] = gfMultiply(generator[i].toInt() and 0xFF, root).toByte()
            if (i + 1 < generator.size) generator[i] = (generator[i].toInt() xor generator[i + 1].toInt()).toByte()
        }
        root = gfMultiply(root, 2)
    }
    // Polynomial division done as a shift register, and the register left at the end is the
    // remainder, which gives the check bytes.
    val ecc = ByteArray(eccCodewords)
    for (dataByte in dataCodewords) {
        val factor = (dataByte.toInt() xor ecc[0].toInt()) and 0xFF
        System.arraycopy(ecc, 1, ecc, 0, ecc.size - 1)
        ecc[ecc.lastIndex] = 0
        for (i in ecc.indices) ecc[i] = (ecc[i].toInt() xor gfMultiply(generator[i].toInt() and 0xFF, factor)).toByte()
    }
    val codewords = ByteArray(dataCodewords.size + ecc.size)
    System.arraycopy(dataCodewords, 0, codewords, 0, dataCodewords.size)
    System.arraycopy(ecc, 0, codewords, dataCodewords.size, ecc.size)

    // modules holds cell colours, and reserved marks function-pattern cells that data placement
    // and masking must skip.
    val modules = Array(size) { BooleanArray(size) }
    val reserved = Array(size) { BooleanArray(size) }
    // Draws a 7×7 finder with its one-cell light separator, clipping separator cells that fall
    // outside the grid.
    fun drawFinder(x: Int, y: Int) {
        for (dy in -1..7) for (dx in -1..7) {
            val xx = x + dx
            val yy = y + dy
            if (xx !in 0 until size || yy !in 0 until size) continue
            val on = dx in 0..6 && dy in 0..6 && (dx == 0 || dx == 6 || dy == 0 || dy == 6 || dx in 2..4 && dy in 2..4)
            modules[yy][xx] = on
            reserved[yy][xx] = true
        }
    }
    drawFinder(0, 0)
    drawFinder(size - 7, 0)
    drawFinder(0, size - 7)
    // Timing patterns on row 6 and column 6 alternate dark and light between the finders.
    for (i in 8 until size - 8) {
        modules[6][i] = i % 2 == 0
        reserved[6][i] = true
        modules[i][6] = i % 2 == 0
        reserved[i][6] = true
    }
    // The single alignment pattern of versions 3 and 4 centres at size − 7, with a dark border, a
    // light ring and a dark centre.
    val alignment = size - 7
    for (dy in -2..2) for (dx in -2..2) {
        modules[alignment + dy][alignment + dx] = maxOf(kotlin.math.abs(dx), kotlin.math.abs(dy)) != 1
        reserved[alignment + dy][alignment + dx] = true
    }
    // Writes the 15 format bits twice, once around the top-left finder and once split between the
    // top-right and bottom-left.
    fun drawFormat() {
        fun setFormat(index: Int, value: Boolean) {
            when {
                index < 6 -> { modules[index][8] = value; reserved[index][8] = true }
                index == 6 -> { modules[7][8] = value; reserved[7][8] = true }
                index == 7 -> { modules[8][8] = value; reserved[8][8] = true }
                index == 8 -> { modules[8][7] = value; reserved[8][7] = true }
                else -> { modules[8][14 - index] = value; reserved[8][14 - index] = true }
            }
            when {
                index < 8 -> { modules[8][size - 1 - index] = value; reserved[8][size - 1 - index] = true }
                else -> { modules[size - 15 + index][8] = value; reserved[size - 15 + index][8] = true }
            }
        }
        // 8 is the 5-bit format value for level L and mask 0.
        val rawFormat = 8
        var remainder = rawFormat shl 10
        for (i in 14 downTo 10) if ((remainder shr i) and 1 != 0) remainder = remainder xor (0x537 shl (i - 10))
        // Appends the BCH remainder from 0x537 and XORs with the standard format mask; infix calls
        // group left to right, so the XOR applies last.
        val bitsFormat = (rawFormat shl 10) or remainder xor 0b101010000010010
        for (i in 0..14) setFormat(i, ((bitsFormat shr i) and 1) != 0)
        // The dark module beside the lower-left format copy, always set.
        modules[size - 8][8] = true; reserved[size - 8][8] = true
    }
    // Reserve the format areas before the data is placed.
    drawFormat()
    // Places data bits in two-column strips from the right edge, alternating upward and downward.
    // The strip at column 6 is shifted one left past the timing column.
    var bit = 0
    var upward = true
    var right = size - 1
    while (right >= 1) {
        if (right == 6) right--
        for (vert in 0 until size) {
            val y = if (upward) size - 1 - vert else vert
            for (x in right downTo right - 1) {
                if (reserved[y][x]) continue
                // Cells left after all codewords are used stay light.
                modules[y][x] = bit < codewords.size * 8 && ((codewords[bit ushr 3].toInt() and 0xFF) ushr (7 - (bit and 7)) and 1) != 0
                bit++
            }
        }
        upward = !upward
        right -= 2
    }
    // Mask pattern 0 on all non-reserved modules.
    for (y in 0 until size) for (x in 0 until size) if (!reserved[y][x] && (x + y) % 2 == 0) modules[y][x] = !modules[y][x]
    // Writes the format bits and dark module again after masking, with the same fixed values.
    drawFormat()
    return modules
}

/**
 * Multiplies in GF(256) by shift-and-add, reducing by 0x11d whenever a shift passes bit 8.
 */
private fun gfMultiply(x: Int, y: Int): Int {
    var result = 0
    var a = x
    var b = y
    while (b != 0) {
        if (b and 1 != 0) result = result xor a
        a = a shl 1
        if (a and 0x100 != 0) a = a xor 0x11d
        b = b ushr 1
    }
    return result and 0xFF
}
