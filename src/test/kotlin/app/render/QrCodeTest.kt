/*
 * Compares buildQrMatrix module by module with the matrix that ZXing's encoder builds for the same
 * text at a given version, level L and mask 0. Both are rendered as grids of '#' and '.', so a
 * mismatch shows as a readable picture diff rather than one differing bit.
 */
package app.render

import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder
import org.junit.Assert.assertEquals
import org.junit.Test

class QrCodeTest {
    /** Rows of '#' (dark) and '.' (light). */
    private fun rows(size: Int, dark: (Int, Int) -> Boolean) =
        (0 until size).joinToString("\n") { y -> (0 until size).joinToString("") { x -> if (dark(x, y)) "#" else "." } }

    // ZXing, told the same version, level L and mask 0, encodes the share link independently.
    @Test
    fun matrixMatchesAnIndependentEncoder() {
        // Each pair tells ZXing which version to use. buildQrMatrix chooses its own, so a wrong
        // version shows up as grids of different sizes.
        for ((text, version) in listOf("https://messenger.example/m/@ana" to 3, "https://messenger.example/m/@" + "b".repeat(40) to 4)) {
            val ours = buildQrMatrix(text)
            val hints = mapOf(EncodeHintType.QR_VERSION to version, EncodeHintType.QR_MASK_PATTERN to 0)
            val reference = Encoder.encode(text, ErrorCorrectionLevel.L, hints).matrix
            // Our matrix is indexed row first ([y][x]), while ZXing's get takes x, then y.
            assertEquals(rows(reference.width) { x, y -> reference.get(x, y).toInt() == 1 }, rows(ours.size) { x, y -> ours[y][x] })
        }
    }
}
