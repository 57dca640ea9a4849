/*
 * Records microphone audio to an AAC file in an MPEG-4 container under the cache directory, and
 * collects amplitude samples for a waveform. startRecording installs a new MediaRecorder, and the
 * caller then polls pollNormalizedAmplitude while recording. The session ends with
 * stopAndFinalize, which returns the file, its duration and 28 bars, or with stopAndDiscard, which
 * deletes the file.
 */
package win.sigao.app.data

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

/**
 * Handles local microphone recording via [MediaRecorder].
 */
class SigaoVoiceRecorder(private val context: Context) {

    private var recorder: MediaRecorder? = null
    private var activeOutputFile: File? = null
    private var startedAtMs: Long = 0L
    private val sampledAmplitudes = mutableListOf<Float>()

    val isRecording: Boolean get() = recorder != null

    /** Polls the peak amplitude, normalized to 0.18..1, and keeps it for the waveform. */
    fun pollNormalizedAmplitude(): Float {
        val raw = runCatching { recorder?.maxAmplitude ?: 0 }.getOrDefault(0)
        // For example, a raw peak of 9,000 gives 0.5, and anything at or above 18,000 gives 1.
        // With no active recorder the raw value is 0, so a 0.18 sample is still appended.
        val normalized = (raw / 18_000f).coerceIn(0.18f, 1f)
        sampledAmplitudes.add(normalized)
        return normalized
    }

    fun startRecording(): Boolean {
        // Releases and deletes any unfinished earlier recording first, so starting twice does not
        // leave an orphaned recorder or file.
        stopAndDiscard()
        return try {
            val outputDir = File(context.cacheDir, "captures").apply { mkdirs() }
            val file = File(outputDir, "vn_${System.currentTimeMillis()}.m4a")
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
            recorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioEncodingBitRate(64_000)
                setAudioSamplingRate(44_100)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            this.recorder = recorder
            this.activeOutputFile = file
            this.startedAtMs = System.currentTimeMillis()
            // Samples polled before this start are dropped here, only once the recorder is
            // running.
            sampledAmplitudes.clear()
            true
        } catch (e: Exception) {
            stopAndDiscard()
            false
        }
    }

    fun stopAndDiscard() {
        val current = recorder
        val file = activeOutputFile
        recorder = null
        activeOutputFile = null
        runCatching {
            current?.stop()
        }
        runCatching {
            current?.release()
        }
        file?.delete()
    }

    fun stopAndFinalize(): RecordedVoiceNoteFile? {
        val current = recorder ?: return null
        val file = activeOutputFile
        // The duration is floored to whole seconds and is at least 1: 2.9 s reports 2, and 0.4 s
        // reports 1.
        val durationSeconds = ((System.currentTimeMillis() - startedAtMs) / 1000L)
            .toInt()
            .coerceAtLeast(1)
        recorder = null
        activeOutputFile = null
        return try {
            current.stop()
            current.release()
            // A missing or empty file gives null even when stop succeeded.
            if (file == null || !file.exists() || file.length() == 0L) {
                null
            } else {
                RecordedVoiceNoteFile(
                    file = file,
                    durationSeconds = durationSeconds,
                    amplitudes28 = resampleTo28Bars(sampledAmplitudes),
                )
            }
        } catch (e: Exception) {
            runCatching { current.release() }
            file?.delete()
            null
        }
    }

    companion object {
        /**
         * Takes samples at evenly spaced positions. With 10 samples, bar 27 reads index 9, and
         * bars 13 and 14 both read index 4. A single sample fills all 28 bars.
         */
        fun resampleTo28Bars(rawSamples: List<Float>): List<Float> {
            if (rawSamples.isEmpty()) return SigaoSocialProSeedCatalog.defaultVoiceWaveform
            val bars = 28
            return List(bars) { index ->
                val sourceIndex = ((index / (bars - 1).toFloat()) * (rawSamples.size - 1))
                    .toInt()
                    .coerceIn(0, rawSamples.lastIndex)
                rawSamples[sourceIndex].coerceIn(0.18f, 1f)
            }
        }
    }
}
