/*
 * Acts as a callback for two unrelated jobs picked by kind. Kind 0 copies three animated floats
 * onto a graphics layer, and any other kind handles a camera-permission result. The three Any
 * fields are cast differently in each branch, so the constructor arguments must match the kind, or
 * the first call throws ClassCastException.
 */
package app.render

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import win.sigao.app.data.SigaoMediaCipher

class MediaCaptureAction(
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            // Graphics layer driven by three animated values
            0 -> {
                val layer = value as GraphicsLayerScope
                // One animatable drives both axes, so the layer always scales evenly.
                val scale = primary as Animatable<Float, *>
                layer.scaleX = scale.value
                layer.scaleY = scale.value
                layer.alpha = (secondary as Animatable<Float, *>).value
                val lift = (tertiary as Animatable<Float, *>).value
                // lift is multiplied by the layer density, so 8 at density 2.5 moves the layer 20
                // px.
                layer.translationY = layer.density * lift
            }
            // Camera permission result: start a capture into a fresh URI
            else -> {
                val hasPermission = value as Boolean
                // A denied permission does nothing.
                if (hasPermission) {
                    val context = primary as Context
                    val captureTarget = secondary as ActivityResultLauncher<Uri>
                    val privateUri = tertiary as MutableState<Uri?>
                    val capture = SigaoMediaCipher.createCameraCaptureUri(context)
                    // A null pair skips the launch without any signal. Only the pair's second
                    // element is used.
                    if (capture != null) {
                        val uri = capture.second
                        // The URI is set in shared state before launch, so it is already in place
                        // when the capture result returns.
                        privateUri.value = uri
                        captureTarget.launch(uri)
                    }
                }
            }
        }
        return Unit
    }
}
