// A stand-in for React Native's defaults: one architecture only, so the flag changes nothing.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled = true
}

class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String, fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)

object DefaultReactHost {
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost = ReactHost(context, packageList)
}
