// A stand-in for React Native's host types: the real host loads Android-ABI native libraries
// (SoLoader, Hermes) that the JVM can't load. It creates the packages' native modules and keeps
// the name of the component that it was asked to load.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Context
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

interface ReactApplication {
  val reactHost: ReactHost
}

class ReactHost(context: Context, private val packages: List<ReactPackage>) {
  private val reactContext = ReactApplicationContext(context)
  private val nativeModules = mutableMapOf<String, NativeModule>()

  var mainComponentName: String? = null
    private set

  fun loadApp(componentName: String) {
    mainComponentName = componentName
    if (nativeModules.isEmpty()) {
      packages.flatMap { it.createNativeModules(reactContext) }.associateByTo(nativeModules) { it.getName() }
    }
  }

  fun getNativeModule(name: String): NativeModule? = nativeModules[name]
}

open class ReactActivityDelegate(private val activity: Activity, private val mainComponentName: String) {
  fun onCreate() {
    (activity.application as ReactApplication).reactHost.loadApp(mainComponentName)
  }
}

/** This app has no autolinked packages. */
class PackageList(application: Application) {
  val packages = ArrayList<ReactPackage>()
}

object ReactNativeApplicationEntryPoint {
  /** Stands for loading React Native's native libraries, which have no part on the JVM. */
  fun loadReactNative(context: Context) {}
}
