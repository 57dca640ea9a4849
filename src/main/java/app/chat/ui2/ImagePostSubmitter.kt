/*
 * Runs a one-shot coroutine body that loads the image at imageUri and then decides whether to
 * post. invoke builds a fresh copy through create and starts it. invokeSuspend keeps its progress
 * in label, so a resumed call skips the load and goes straight to the checks.
 */
package app.chat.ui2

import android.content.Context
import android.net.Uri

/**
 * Loads the picked image's bytes off the main thread, then checks the inputs
 * and either posts or raises the error flag.
 */
class ImagePostSubmitter(
    val caption: String,
    val onPost: M2.g_2,
    val context: Context,
    val imageUri: Uri,
    val imageBytesState: O.e0_2,
    val errorState: O.e0_2,
    val stats: O.e0_2,
    val linkState: O.e0_2,
    continuation: D2.d_2?,
) : F2.j_2(2, continuation), M2.e_2 {
    var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = (p1 as V2.D_2)
        val continuation = (p2 as D2.d_2)
        return (create(scope, continuation) as ImagePostSubmitter).invokeSuspend(z2.p_2.a)
    }

    public override fun create(p1: Any?, p2: D2.d_2): D2.d_2 {
        return ImagePostSubmitter(this.caption, this.onPost, this.context, this.imageUri, this.imageBytesState, this.errorState, this.stats, this.linkState, p2)
    }

    public override fun invokeSuspend(input: Any?): Any? {
        val suspended = E2.a_2.COROUTINE_SUSPENDED
        var it = input
        if (this.label != 0) {
            if (this.label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            X.b_2.c0(it)
        } else {
            X.b_2.c0(it)
            // label is set before the call, so a later resume enters the branch that only reads
            // the result.
            this.label = 1
            it = V2.F_2.F(c3.d_2.c, ImageBytesLoader2(this.context, this.imageUri, null), this)
            if (it === suspended) {
                return suspended
            }
        }
        val loaded = (it as z2.i?)
        if (loaded != null) {
            val bytes = loaded.a
            // The bytes are stored even when the checks below fail, so the picked image is kept
            // after an error.
            this.imageBytesState.value = bytes as ByteArray
            if (!ProfileScreenKt.readFlag(this.errorState)) {
                // Posting needs the text Q0 makes from stats to have at least 2 characters and
                // caption to have at least 3. A caption of "hi" raises the error flag instead. A
                // null load result posts nothing and leaves errorState unchanged.
                if (U2.f_2.Q0(this.stats.value as String).toString().length >= 2) {
                    if (this.caption.length >= 3) {
                        this.onPost.d(this.stats.value as String, this.caption, this.linkState.value as String, bytes)
                    } else this.errorState.value = true
                } else this.errorState.value = true
            } else this.errorState.value = true
        }
        return z2.p_2.a
    }
}
