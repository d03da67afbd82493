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
    val mic = ByteArrayInputStream(pcm)
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
      override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean) =
        mic.read(data, offset, size).coerceAtLeast(0)
    })
    val started = Result().also { recorder.startRecording(it) }
    val path = started.value as String
    assertTrue(path, path.matches(Regex("${activity.cacheDir}/recording_\\d+\\.wav")))
    while (mic.available() > 0) Thread.sleep(10)
    val stopped = Result().also { recorder.stopRecording(it) }
    assertEquals(path, stopped.value)

    val wav = File(path).readBytes()
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
      .put("RIFF".toByteArray()).putInt(pcm.size + 36).put("WAVEfmt ".toByteArray())
      .putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
      .put("data".toByteArray()).putInt(pcm.size)
    assertArrayEquals(header.array() + pcm, wav)
    assertFalse(File("$path.pcm").exists())
  }

  @Test
  fun stopWithNothingRecordingResolvesEmpty() {
    val stopped = Result().also { recorder.stopRecording(it) }
    assertEquals("", stopped.value)
  }
}
