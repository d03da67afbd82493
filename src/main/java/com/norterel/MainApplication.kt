/*
 * Loads React Native when the app process starts and gives it a React host that has the autolinked
 * packages plus the WavRecorder package, so JavaScript can call the native recorder.
 */
package com.norterel

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication : Application(), ReactApplication {

  /**
   * Lazy, so the host and its package list are built once, on first access.
   */
  override val reactHost: ReactHost by lazy {
    val packages = PackageList(this).packages
    // Add custom package
    packages.add(WavRecorderPackage())
    
    getDefaultReactHost(
      context = applicationContext,
      packageList = packages,
    )
  }

  override fun onCreate() {
    super.onCreate()
    
    ReactNativeApplicationEntryPoint.loadReactNative(this)
  }
}
