/*
 * Records 16 kHz mono 16-bit audio from the microphone into a WAV file in the app cache, and
 * exposes this to JavaScript as WavRecorder. startRecording opens an AudioRecord and a writer
 * thread that streams raw samples to a temporary .pcm file while isRecording stays true.
 * stopRecording clears the flag, waits for the writer, and releases the recorder. When its loop
 * ends, the writer turns the .pcm file into the .wav file. The JS calls and the writer share the
 * flag, the recorder, the output path and the write error.
 */
package com.norterel

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.FileOutputStream

class WavRecorderModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    
    private var audioRecord: AudioRecord? = null
    /**
     * Volatile because the writer thread polls this flag to end its loop, while the JS calls set
     * it from another thread.
     */
    @Volatile private var isRecording = false
    private var recordingThread: Thread? = null
    /**
     * Set only by the writer thread when it throws; stopRecording rethrows it so that the promise
     * is rejected.
     */
    private var writeError: Exception? = null
    private var outputPath: String = ""
    
    private val SAMPLE_RATE = 16000
    private val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
    private val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    
    override fun getName(): String {
        return "WavRecorder"
    }
    
    @ReactMethod
    fun startRecording(promise: Promise) {
        try {
            // A start while recording first ends that recording, whose writer keeps to its own file.
            if (isRecording) {
                isRecording = false
                recordingThread?.join()
                audioRecord?.release()
            }
            // Smallest buffer the device accepts for this format; the writer also reads chunks of
            // this size.
            val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
            
            // The millisecond timestamp keeps recording names apart; the temporary raw file is
            // this path plus ".pcm".
            outputPath = "${reactContext.cacheDir}/recording_${System.currentTimeMillis()}.wav"
            
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufferSize
            )
            
            // Set before the writer starts, so its loop does not exit at once.
            isRecording = true
            audioRecord?.startRecording()
            
            writeError = null
            recordingThread = Thread {
                try { writeAudioToFile(bufferSize) } catch (e: Exception) { writeError = e }
            }
            recordingThread?.start()
            
            promise.resolve(outputPath)
        } catch (e: Exception) {
            // Undoes a partial start so that a later call begins fresh.
            isRecording = false
            audioRecord?.release()
            audioRecord = null
            promise.reject("START_ERROR", e.message)
        }
    }
    
    @ReactMethod
    fun stopRecording(promise: Promise) {
        try {
            isRecording = false
            
            // The writer finishes the WAV after its loop ends; this waits at most 2000 ms before the
            // recorder is released, then resolves the path unless the writer failed.
            recordingThread?.join(2000)
            recordingThread = null
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
            
            // A writer failure reaches JavaScript as STOP_ERROR, not as a path.
            writeError?.let { throw it }
            promise.resolve(outputPath)
        } catch (e: Exception) {
            promise.reject("STOP_ERROR", e.message)
        }
    }
    
    private fun writeAudioToFile(bufferSize: Int) {
        val tempFile = File(outputPath + ".pcm")
        val data = ByteArray(bufferSize)
        
        FileOutputStream(tempFile).use { os ->
            while (isRecording) {
                // A null recorder counts as 0 bytes read, so the loop keeps polling until the flag
                // clears.
                val bytesRead = audioRecord?.read(data, 0, bufferSize) ?: 0
                if (bytesRead > 0) {
                    os.write(data, 0, bytesRead)
                }
            }
        }
        
        // Convert PCM to WAV
        val pcmData = tempFile.readBytes()
        tempFile.delete()
        // The whole recording is held in memory once while the WAV file is written.
        writeWavFile(outputPath, pcmData)
    }
    
    private fun writeWavFile(path: String, pcmData: ByteArray) {
        // The RIFF size counts all bytes after its own 8-byte prefix: 36 header bytes plus the
        // data, so 32000 sample bytes give 32036.
        val totalDataLen = pcmData.size + 36
        // 16000 samples per second × 2 bytes gives 32000 bytes per second of audio.
        val byteRate = SAMPLE_RATE * 16 / 8 // 16-bit mono
        
        FileOutputStream(path).use { os ->
            // RIFF header
            os.write("RIFF".toByteArray())
            os.write(intToBytes(totalDataLen))
            os.write("WAVE".toByteArray())
            
            // fmt chunk
            os.write("fmt ".toByteArray())
            os.write(intToBytes(16)) // chunk size
            os.write(shortToBytes(1)) // PCM
            os.write(shortToBytes(1)) // mono
            os.write(intToBytes(SAMPLE_RATE))
            os.write(intToBytes(byteRate))
            os.write(shortToBytes(2)) // block align
            os.write(shortToBytes(16)) // bits per sample
            
            // data chunk
            os.write("data".toByteArray())
            os.write(intToBytes(pcmData.size))
            os.write(pcmData)
        }
    }
    
    /**
     * Little-endian, as the WAV layout uses: 16000 (0x3E80) becomes 0x80 0x3E 0x00 0x00.
     */
    private fun intToBytes(value: Int): ByteArray {
        return byteArrayOf(
            (value and 0xFF).toByte(),
            ((value shr 8) and 0xFF).toByte(),
            ((value shr 16) and 0xFF).toByte(),
            ((value shr 24) and 0xFF).toByte()
        )
    }
    
    /**
     * Keeps only the low two bytes, little-endian: 16 becomes 0x10 0x00.
     */
    private fun shortToBytes(value: Int): ByteArray {
        return byteArrayOf(
            (value and 0xFF).toByte(),
            ((value shr 8) and 0xFF).toByte()
        )
    }
}
