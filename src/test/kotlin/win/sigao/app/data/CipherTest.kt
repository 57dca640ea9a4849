/*
 * Checks the two ciphers by round trips and mismatches. A media blob must open only under the id
 * and 32-byte key it was sealed with, and a row string only under the same seed and label.
 */
package win.sigao.app.data

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CipherTest {
    @Test
    fun mediaBlobSealsAndOpensOnlyUnderItsOwnIdAndKey() {
        val photo = ByteArray(1000) { it.toByte() }
        val sealed = SigaoMediaCipher.encryptMediaForUpload("m1", photo)
        assertArrayEquals(photo, SigaoMediaCipher.decryptDownloadedMedia("m1", sealed.mediaKey32, sealed.encryptedBytes))

        // Changing one byte of the sealed bytes must make opening throw.
        val tampered = sealed.encryptedBytes.copyOf().also { it[40] = (it[40] + 1).toByte() }
        assertThrows(Exception::class.java) { SigaoMediaCipher.decryptDownloadedMedia("m1", sealed.mediaKey32, tampered) }
        assertThrows(Exception::class.java) { SigaoMediaCipher.decryptDownloadedMedia("m2", sealed.mediaKey32, sealed.encryptedBytes) }
        // A 16-byte key is rejected with IllegalArgumentException, not a general crypto failure.
        assertThrows(IllegalArgumentException::class.java) { SigaoMediaCipher.decryptDownloadedMedia("m1", ByteArray(16), sealed.encryptedBytes) }
    }

    @Test
    fun rowCipherRoundTripsUnderTheSameSeedAndLabel() {
        val seed = ByteArray(32) { 7 }
        val sealed = SigaoRowCipher(seed).encryptString("hello", "conv:t1")
        assertEquals("hello", SigaoRowCipher(seed).decryptString(sealed, "conv:t1"))
        // Unlike the media cipher, a mismatch here reads back as null instead of throwing. Both a
        // different label and a different seed give null.
        assertNull(SigaoRowCipher(seed).decryptString(sealed, "conv:t2"))
        assertNull(SigaoRowCipher(ByteArray(32) { 8 }).decryptString(sealed, "conv:t1"))
    }
}
