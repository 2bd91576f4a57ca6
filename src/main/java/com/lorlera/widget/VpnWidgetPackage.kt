package com.lorlera.widget

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

/**
 * Gives JS the [VpnWidgetModule].
 */
class VpnWidgetPackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
      if (name == VpnWidgetModule.NAME) VpnWidgetModule(reactContext) else null

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider {
    mapOf(
        VpnWidgetModule.NAME to
            ReactModuleInfo(VpnWidgetModule.NAME, VpnWidgetModule::class.java.name, false, false, false, false))
  }
}
