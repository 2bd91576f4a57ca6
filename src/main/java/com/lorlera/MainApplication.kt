/*
 * Builds the app's React host lazily on first use, combining the autolinked packages with the
 * widget package and loading the JS bundle from the path HotUpdater returns; onCreate initialises
 * React Native.
 */
package com.lorlera

import android.app.Application

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost
import com.hotupdater.HotUpdater
import com.lorlera.widget.VpnWidgetPackage

class MainApplication : Application(), ReactApplication {

  override val reactHost: ReactHost by lazy {
    val packages =
        PackageList(this).packages.apply {
          // Added by hand alongside the autolinked package list.
          add(VpnWidgetPackage())
        }
    DefaultReactHost.getDefaultReactHost(
        applicationContext,
        packages,
        jsBundleFilePath = HotUpdater.getJSBundleFile(applicationContext),
    )
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
