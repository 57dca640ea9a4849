/*
 * Handles image attachments: temporary camera files in the cache "captures" directory, downscaling
 * to JPEG, and AES-GCM sealing with a fresh random 32-byte key for each upload. Upload builds an
 * envelope of a 12-byte nonce followed by ciphertext and a 16-byte tag, and download reverses it.
 * Both directions bind the envelope to its mediaId through the associated data. Compression
 * deletes a local capture file afterward, whether or not it succeeded.
 */
package win.sigao.app.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM per-fájl kulcsok blobokhoz + ideiglenes kamera fájlok tisztítása.
 */
object SigaoMediaCipher {
    private val rng = SecureRandom()

    /**
     * Deletes the file behind a URI only if it maps into the captures directory. FileProvider URIs
     * are mapped there by their last segment, and file URIs are deleted only when their canonical
     * path starts with that directory's canonical path. Other URIs and any thrown error are
     * ignored.
     */
    fun cleanupCaptureUriIfLocal(context: Context, uri: Uri) {
        runCatching {
            val authority = context.packageName + ".fileprovider"
            when {
                uri.authority == authority -> {
                    // Taking the text after the last slash reduces the name to a single path
                    // element inside captures.
                    val name = uri.lastPathSegment?.substringAfterLast('/') ?: return
                    val f = File(File(context.cacheDir, "captures"), name)
                    if (f.exists()) f.delete()
                }
                uri.scheme == "file" -> {
                    val path = uri.path ?: return
                    val canonicalRoot = File(context.cacheDir, "captures").canonicalPath
                    val f = File(path)
                    if (f.exists()) {
                        val canon = f.canonicalPath
                        if (canon.startsWith(canonicalRoot)) {
                            f.delete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Tömörítés egyetlen JPEG bytearrayba.
     * Az aspectRatio a dekódolt kép szélesség/magasság aránya, 0.55 és 1.75 közé szorítva.
     */
    fun compressUriToJpegBytes(context: Context, uri: Uri, maxSide: Int = 1280, quality: Int = 82): Pair<ByteArray, Float>? {
        // Any failure, including out-of-memory while decoding, becomes null, and the finally block
        // still removes a local capture file.
        return try {
            decodeAndCompress(context, uri, maxSide, quality)
        } catch (_: Throwable) {
            null
        } finally {
            cleanupCaptureUriIfLocal(context, uri)
        }
    }

    private fun decodeAndCompress(context: Context, uri: Uri, maxSide: Int, quality: Int): Pair<ByteArray, Float>? {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        if (bytes.isEmpty()) return null
        // dekodolás max_side-ra
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        return if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            // Doubles the sample size until both sides fit within maxSide. For example, 4000x3000
            // with maxSide 1280 goes 1, 2, 4 and decodes at 1000x750.
            var sample = 1
            while (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide) {
                sample *= 2
            }
            val decodeAgain = BitmapFactory.Options().apply { inSampleSize = sample }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeAgain)
                ?: return Pair(bytes, 0.8f)
            // Height is floored at 1 to avoid dividing by zero. A 1000x750 image gives 1.333,
            // which is inside the clamp.
            val aspectRatio = (bitmap.width.toFloat() / bitmap.height.coerceAtLeast(1)).coerceIn(0.55f, 1.75f)
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            bitmap.recycle()
            Pair(out.toByteArray(), aspectRatio)
        } else {
            // Ismeretlen méret: továbbadjuk az eredeti byte-okat.
            Pair(bytes, 0.8f)
        }
    }

    /**
     * Kamera capture céljára: visszaad egy frissen létrehozott File referenciát
     * és a hozzá tartozó FileProvider Uri-t.
     */
    fun createCameraCaptureUri(context: Context): Pair<File, Uri>? {
        // Any failure, such as a provider that does not accept this file's path, gives null.
        return runCatching {
            val dir = File(context.cacheDir, "captures")
            dir.mkdirs()
            // The name uses the current time in milliseconds, and only the reference is made here;
            // the file itself is not created.
            val file = File(dir, "cam_" + System.currentTimeMillis() + ".jpg")
            val authority = context.packageName + ".fileprovider"
            val uri = FileProvider.getUriForFile(context, authority, file)
            file to uri
        }.getOrNull()
    }

    fun decryptDownloadedMedia(mediaId: String, mediaKey32: ByteArray, encryptedBytes: ByteArray): ByteArray {
        // 28 bytes is the smallest envelope: a 12-byte nonce plus the 16-byte tag of empty
        // content.
        if (mediaKey32.size != 32 || encryptedBytes.size < 28) {
            throw IllegalArgumentException("Invalid E2EE media key or envelope size")
        }
        val nonce = encryptedBytes.copyOfRange(0, 12)
        val body = encryptedBytes.copyOfRange(12, encryptedBytes.size)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(mediaKey32, "AES"),
            GCMParameterSpec(128, nonce)
        )
        cipher.updateAAD(("SIGAO-E2EE-MEDIA-V1:${mediaId}").toByteArray(Charsets.UTF_8))
        // doFinal throws if the key, the mediaId or the bytes differ from what was sealed, because
        // the tag check fails.
        return cipher.doFinal(body)
    }

    /** AES-GCM véletlen 32 bájtos kulccsal: a boríték nonce ‖ titkosított adat. */
    fun encryptMediaForUpload(mediaId: String, rawBytes: ByteArray): SealedMediaUploadPackage {
        // The key is returned inside the package, because without it the envelope cannot be opened
        // later.
        val mediaKey = ByteArray(32).also { rng.nextBytes(it) }
        val nonce = ByteArray(12).also { rng.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(mediaKey, "AES"), GCMParameterSpec(128, nonce))
        cipher.updateAAD(("SIGAO-E2EE-MEDIA-V1:${mediaId}").toByteArray(Charsets.UTF_8))
        val ct = cipher.doFinal(rawBytes)
        val combined = ByteArray(12 + ct.size)
        System.arraycopy(nonce, 0, combined, 0, 12)
        System.arraycopy(ct, 0, combined, 12, ct.size)
        return SealedMediaUploadPackage(mediaId, mediaKey, combined)
    }

    /**
     * Deletes every file in captures and ignores errors; a non-empty subdirectory is not removed.
     */
    fun purgeStaleCaptureFiles(context: Context) {
        runCatching {
            val dir = File(context.cacheDir, "captures")
            if (dir.exists()) dir.listFiles()?.forEach { it.delete() }
        }
    }
}
