// A stand-in for React Native's bridge types: what a native module is built from and answers with.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, message: String?)
}

interface NativeModule {
  fun getName(): String
}

class ReactApplicationContext(base: Context) : ContextWrapper(base)

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule

annotation class ReactMethod
