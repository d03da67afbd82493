package com.norterel

import com.facebook.react.bridge.Promise
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's example, not a test: launches the app and plays the JavaScript side, which takes
 * "WavRecorder" from the host and records a one-second 440 Hz tone from the shadow microphone.
 * Run it with `mvn -q test -Dtest=RecordExample`.
 */
@RunWith(RobolectricTestRunner::class)
class RecordExample {

  private var resolved: Any? = null
  private val printer = object : Promise {
    override fun resolve(value: Any?) = println("resolved: \"$value\"").also { resolved = value }
    override fun reject(code: String, message: String?) = println("rejected: $code $message")
  }

  @Test
  fun record() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val recorder = (activity.application as MainApplication).reactHost.getNativeModule("WavRecorder") as WavRecorderModule

    val tone = ByteBuffer.allocate(32000).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until 16000) tone.putShort((8000 * sin(2 * Math.PI * 440 * i / 16000)).toInt().toShort())
    feed(tone.array())
    println("tone: ${tone.capacity()} bytes")

    recorder.startRecording(printer)
    Thread.sleep(500)
    recorder.stopRecording(printer)

    val wav = File(resolved as String)
    val header = ByteBuffer.wrap(wav.readBytes(), 0, 44).order(ByteOrder.LITTLE_ENDIAN)
    println("file: ${wav.length()} bytes")
    println("RIFF size ${header.getInt(4)}, format ${header.getShort(20)}, ${header.getShort(22)} channel, " +
      "${header.getInt(24)} Hz, ${header.getInt(28)} bytes/s, block align ${header.getShort(32)}, " +
      "${header.getShort(34)} bits, data size ${header.getInt(40)}")
  }
}
