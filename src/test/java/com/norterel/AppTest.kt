/*
 * Drives the WavRecorder module as JavaScript would: each test launches MainActivity, takes the
 * module from the app's React host, points the shadow microphone at fixed bytes with feed, and
 * compares the written file with wav(). The microphone source is global and must be set before
 * startRecording, and tests wait for it to drain before stopping.
 */
package com.norterel

import com.facebook.react.bridge.Promise
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class AppTest {

  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val host = (activity.application as MainApplication).reactHost
  private val recorder = host.getNativeModule("WavRecorder") as WavRecorderModule

  /**
   * Keeps the last answer; a rejection stores only its code, so tests compare it with a code
   * string.
   */
  private class Result : Promise {
    var value: Any? = null
    override fun resolve(value: Any?) { this.value = value }
    override fun reject(code: String, message: String?) { value = code }
  }

  @Test
  fun launchLoadsAuthAppWithTheWavRecorder() {
    assertEquals("AuthApp", activity.getString(R.string.app_name))
    assertEquals("AuthApp", activity.title)
    assertEquals("AuthApp", host.mainComponentName)
  }

  @Test
  fun recordingWritesTheCapturedBytesAsWav() {
    val pcm = ByteArray(5000) { it.toByte() }
    val mic = feed(pcm)
    val started = Result().also { recorder.startRecording(it) }
    val path = started.value as String
    assertTrue(path, path.matches(Regex("${activity.cacheDir}/recording_\\d+\\.wav")))
    // Once the stream is empty, every fed byte has been handed out, and later reads give zero
    // bytes.
    while (mic.available() > 0) Thread.sleep(10)
    val stopped = Result().also { recorder.stopRecording(it) }
    assertEquals(path, stopped.value)

    assertArrayEquals(wav(pcm), File(path).readBytes())
    assertFalse(File("$path.pcm").exists())
  }

  @Test
  fun secondStartFinishesTheFirstRecordingInItsOwnFile() {
    val pcm = ByteArray(3000) { it.toByte() }
    val mic = feed(pcm)
    val first = Result().also { recorder.startRecording(it) }.value as String
    while (mic.available() > 0) Thread.sleep(10)
    // Keeps the two starts apart in time, so their two paths can differ.
    Thread.sleep(2)
    val second = Result().also { recorder.startRecording(it) }.value as String
    recorder.stopRecording(Result())
    assertArrayEquals(wav(pcm), File(first).readBytes())
    // The microphone is already drained, so the second file is a bare header whose data size is 0
    // and RIFF size 36.
    assertArrayEquals(wav(ByteArray(0)), File(second).readBytes())
  }

  @Test
  fun failedWriteRejectsTheStop() {
    val path = Result().also { recorder.startRecording(it) }.value as String
    // A directory at the output path makes the WAV write fail, which stop must report as
    // STOP_ERROR.
    File(path).mkdir()
    val stopped = Result().also { recorder.stopRecording(it) }
    assertEquals("STOP_ERROR", stopped.value)
  }

  @Test
  fun stopWithNothingRecordingResolvesEmpty() {
    val stopped = Result().also { recorder.stopRecording(it) }
    assertEquals("", stopped.value)
  }

  /**
   * Header for 16000 Hz mono 16-bit PCM: byte rate 16000 × 2 = 32000, block align 2, RIFF size
   * data + 36 (5000 → 5036).
   */
  private fun wav(pcm: ByteArray) = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
    .put("RIFF".toByteArray()).putInt(pcm.size + 36).put("WAVEfmt ".toByteArray())
    .putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
    .put("data".toByteArray()).putInt(pcm.size).array() + pcm
}

/** Makes the shadow microphone hand out [pcm], then zero bytes; the stream shows what is left. */
internal fun feed(pcm: ByteArray) = ByteArrayInputStream(pcm).also { mic ->
  ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
    // At the end of the stream read gives -1, so it is raised to 0 and the recorder sees silence.
    override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean) =
      mic.read(data, offset, size).coerceAtLeast(0)
  })
}
