package com.lorlera.widget

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Lets the JS layer ask for an immediate repaint of every placed VPN widget.
 */
class VpnWidgetModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = NAME

  @ReactMethod
  fun refresh() {
    VpnWidgetProvider.refresh(reactApplicationContext)
  }

  companion object {
    /**
     * JS looks the module up by this name.
     */
    const val NAME = "VpnWidget"
  }
}
