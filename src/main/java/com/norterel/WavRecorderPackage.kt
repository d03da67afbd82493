/*
 * Hands React Native one native module, a WavRecorderModule built on the application context the
 * host passes in.
 */
package com.norterel

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class WavRecorderPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(WavRecorderModule(reactContext))
}
