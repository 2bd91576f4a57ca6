package com.facebook.react

import android.app.Application

import com.facebook.react.shell.MainReactPackage
import com.wellarex.WellaRexPackage

/**
 * React Native's core package and the autolinked packages. On a Gradle build React Native's plugin
 * generates this class; here it is written once.
 */
class PackageList(private val application: Application) {
  val packages: MutableList<ReactPackage>
    get() = mutableListOf(MainReactPackage(), WellaRexPackage())
}
