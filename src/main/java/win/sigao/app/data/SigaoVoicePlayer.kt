package win.sigao.app.data

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Single-slot player: one active [MediaPlayer] at a time.
 */
object SigaoVoicePlayer {
    private var activePlayer: MediaPlayer? = null
    private var activePath: String? = null

    /**
     * Null unless this exact path is playing, so a paused track reports no progress. For example,
     * 15_000 of 60_000 ms gives 0.25.
     */
    fun currentProgressFraction(audioFilePath: String): Float? {
        val player = activePlayer ?: return null
        if (activePath != audioFilePath || !player.isPlaying) return null
        val duration = player.duration
        if (duration <= 0) return null
        return (player.currentPosition.toFloat() / duration).coerceIn(0f, 1f)
    }

    /**
     * @param startFraction 0f..1f seek before play; ignored at or below 0.02f.
     * @return true when this path is now playing (started or resumed).
     */
    fun playOrToggle(
        audioFilePath: String,
        startFraction: Float = 0f,
        onCompleted: () -> Unit,
    ): Boolean {
        // Same path only pauses or resumes; startFraction is ignored here.
        if (activePath == audioFilePath && activePlayer != null) {
            val player = activePlayer!!
            return if (player.isPlaying) {
                player.pause()
                false
            } else {
                player.start()
                true
            }
        }
        // Frees any other path's player first so only one slot is ever held.
        stop()
        val player = MediaPlayer()
        return try {
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            player.setDataSource(audioFilePath)
            player.prepare()
            // At 0.02 or below playback starts from zero. For example, 0.5 of 40_000 ms seeks to
            // 20_000.
            if (startFraction > 0.02f && player.duration > 0) {
                player.seekTo((player.duration * startFraction).toInt())
            }
            // Completion rewinds to the start and leaves the player in the slot, so the next toggle
            // plays again. Only stop() releases it.
            player.setOnCompletionListener {
                player.seekTo(0)
                onCompleted.invoke()
            }
            player.start()
            // The slot is set only after start succeeds, so a file that fails to open never
            // occupies it.
            activePlayer = player
            activePath = audioFilePath
            true
        } catch (e: Exception) {
            player.release()
            stop()
            false
        }
    }

    fun seekToFraction(audioFilePath: String, fraction: Float) {
        val player = activePlayer ?: return
        if (activePath != audioFilePath) return
        val duration = player.duration
        if (duration <= 0) return
        // The fraction is clamped and a failing seek is ignored.
        runCatching { player.seekTo((duration * fraction.coerceIn(0f, 1f)).toInt()) }
    }

    fun stop() {
        // The slot is cleared first, and stop and release are wrapped separately so release runs
        // even when stop throws.
        val player = activePlayer
        activePlayer = null
        activePath = null
        player?.runCatching {
            if (isPlaying) stop()
        }
        player?.runCatching { release() }
    }
}
