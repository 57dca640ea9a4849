/*
 * Decodes an optional byte array into a Bitmap inside a coroutine and writes the result, or null,
 * to the value of the scope given to create. Short or missing input skips decoding. Otherwise the
 * bytes go through F_2.F with ImageBytesDecoder, and the body may suspend and resume with label 1.
 */
package app.render

import O.q0_2
import V2.F_2
import V2.N_2
import android.graphics.Bitmap

class BitmapDecoder(val imageBytes: ByteArray?, continuation: D2.d_2?) : F2.j_2(2, continuation), M2.e_2 {
    var label = 0
    /**
     * Holds the scope given to create. It is written again before suspending so the resumed call
     * can still reach it.
     */
    var state: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = (p1 as q0_2)
        val continuation = (p2 as D2.d_2)
        return (create(scope, continuation) as BitmapDecoder).invokeSuspend(z2.p_2.a)
    }

    public override fun create(p1: Any?, p2: D2.d_2): D2.d_2 {
        val copy = BitmapDecoder(this.imageBytes, p2)
        copy.state = p1
        return copy
    }

    public override fun invokeSuspend(input: Any?): Any? {
        val suspended = E2.a_2.COROUTINE_SUSPENDED
        var result = input
        val scope: q0_2
        var bitmap: Bitmap?
        if (this.label != 0) {
            if (this.label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            scope = (this.state as q0_2)
            X.b_2.c0(result)
            bitmap = result as Bitmap?
        } else {
            X.b_2.c0(result)
            scope = (this.state as q0_2)
            bitmap = null
            val bytes = this.imageBytes
            // Too few bytes to hold an image: publish null without decoding
            if (bytes != null && bytes.size >= 16) {
                val dispatcher = N_2.a
                this.state = scope
                this.label = 1
                result = F_2.F(dispatcher, ImageBytesDecoder(bytes, null), this)
                if (result === suspended) {
                    return suspended
                }
                bitmap = result as Bitmap?
            }
        }
        // Both paths end here. A 10-byte array or null gives null, and otherwise the value is
        // whatever Bitmap? the call returned.
        scope.value = bitmap
        return z2.p_2.a
    }
}
