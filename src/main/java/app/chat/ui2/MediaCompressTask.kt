package app.chat.ui2

import android.content.Context
import android.net.Uri
import win.sigao.app.data.SigaoMediaCipher

/**
 * Suspends while compressing to JPEG, giving the bytes and the width/height ratio; null results
 * must be handled by callers.
 */
suspend fun MediaCompressTask(context: Context, uri: Uri): Pair<ByteArray, Float>? =
    SigaoMediaCipher.compressUriToJpegBytes(context, uri)
