/*
 * Bundles a recorded voice note file with its duration in whole seconds and its amplitude list.
 */
package win.sigao.app.data

import java.io.File

data class RecordedVoiceNoteFile(
    val file: File,
    val durationSeconds: Int,
    val amplitudes28: List<Float>,
)
