/*
 * Pairs one lyric text line with a millisecond timestamp.
 */
package win.sigao.app.data

data class SyncedLyricLine(
    val timestampMs: Long,
    val text: String,
)
