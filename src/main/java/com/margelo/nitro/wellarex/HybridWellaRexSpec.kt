/*
 * Abstract contract that a Kotlin implementation of WellaRex fills in. It has read-only status
 * properties, synchronous setters, and Promise-returning actions for starting and stopping Xray
 * and olcrtc, permissions, stats and the kill switch. HybridObject calls createCxxPart, which
 * builds a CxxPart whose native initHybrid creates the C++ side. A subclass reports state changes
 * through the callback it receives in onStateChange, as a state string plus a message.
 */
package com.margelo.nitro.wellarex

import com.facebook.jni.HybridData
import com.margelo.nitro.core.HybridObject
import com.margelo.nitro.core.Promise

/**
 * A Kotlin class representing the WellaRex HybridObject.
 * Implement this abstract class to create Kotlin-based instances of WellaRex.
 */
@Suppress(
  "KotlinJniMissingFunction", "PropertyName", "RedundantUnitReturnType", "unused",
  "RedundantVisibilityModifier",  "UnusedImport", "JavaDefaultMethodsNotOverriddenByDelegation"
)
abstract class HybridWellaRexSpec: HybridObject() {
  protected open class CxxPart(javaPart: HybridWellaRexSpec): HybridObject.CxxPart(javaPart) {
    override external fun initHybrid(): HybridData
  }

  companion object {
    protected const val TAG = "HybridWellaRexSpec"
  }

  /**
   * Held as Double, so a port such as 1080 appears as 1080.0.
   */
  abstract val olcrtcSocksPort: Double
  abstract val version: String
  abstract val isEngineRunning: Boolean
  abstract val isVpnConnected: Boolean
  abstract fun getConnectionInfo(): String
  abstract fun setConnectionInfo(json: String): Unit
  abstract val isKillSwitchEnabled: Boolean
  abstract val isOlcrtcRunning: Boolean
  abstract val isQuickConnectReady: Boolean
  abstract fun setQuickConnectEnabled(enabled: Boolean): Unit
  abstract fun startXray(configJson: String): Promise<Unit>
  abstract fun stopXray(): Promise<Unit>
  abstract fun startOlcrtc(configJson: String): Promise<Unit>
  abstract fun stopOlcrtc(): Promise<Unit>
  abstract fun getStats(outboundTag: String): Promise<TrafficStats>
  abstract fun setKillSwitch(enabled: Boolean): Promise<Unit>
  abstract fun requestVpnPermission(): Promise<Unit>
  abstract fun hasVpnPermission(): Promise<Boolean>
  abstract fun requestNotificationPermission(): Promise<Boolean>
  abstract fun clearStoredConfig(): Promise<Unit>
  abstract fun setVpnName(name: String): Unit
  abstract fun setNotificationConfig(config: NotificationConfig): Unit
  abstract fun onStateChange(callback: (state: String, message: String) -> Unit): Unit

  /**
   * Func_void_std__string_std__string is itself a (String, String) -> Unit, so the callback is
   * passed on unchanged. Whether it runs Kotlin or native code depends on which wrapper class it
   * is.
   */
  private fun onStateChange_cxx(callback: Func_void_std__string_std__string) {
    this.onStateChange(callback)
  }

  // Default implementation of `HybridObject.toString()`
  override fun toString(): String {
    return "[HybridObject " + "WellaRex" + "]"
  }

  override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }
}
