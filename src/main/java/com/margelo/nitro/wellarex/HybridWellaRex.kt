package com.margelo.nitro.wellarex

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.PermissionAwareActivity
import com.margelo.nitro.NitroModules
import com.margelo.nitro.core.Promise
import com.wellarex.KillSwitchStore
import com.wellarex.QuickConnectStore
import com.wellarex.XrayStateBus
import com.wellarex.XrayVpnService
import libolcrtc.OlcrtcEngine
import libxray.XrayEngine

/**
 * The WellaRex module that JS calls: the VPN service, its settings and the engines.
 */
class HybridWellaRex : HybridWellaRexSpec() {

  companion object {
    private const val PREFS = "nitro_xray_core"
    private const val KEY_CONNECTION_INFO = "connection_info"
    private const val OLCRTC_SOCKS_PORT = 10808
    private const val VPN_REQUEST_CODE = 0x5650
    private const val NOTIFICATION_REQUEST_CODE = 0x4E54
  }

  private val reactContext: ReactApplicationContext
    get() = NitroModules.applicationContext ?: throw IllegalStateException("No React context")

  private val context: Context
    get() = reactContext.applicationContext

  private fun <T> settle(block: () -> T): Promise<T> =
      try {
        Promise.resolved(block())
      } catch (e: Exception) {
        Promise.rejected(e)
      }

  override val olcrtcSocksPort: Double
    get() = OLCRTC_SOCKS_PORT.toDouble()

  override val version: String
    get() = XrayEngine.version()

  override val isEngineRunning: Boolean
    get() = XrayVpnService.isEngineRunning()

  override val isVpnConnected: Boolean
    get() = XrayVpnService.isRunning()

  override fun getConnectionInfo(): String =
      context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONNECTION_INFO, "") ?: ""

  override fun setConnectionInfo(json: String) {
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CONNECTION_INFO, json).apply()
  }

  override val isKillSwitchEnabled: Boolean
    get() = KillSwitchStore.get(context)

  override val isOlcrtcRunning: Boolean
    get() = OlcrtcEngine.isRunning()

  override val isQuickConnectReady: Boolean
    get() = QuickConnectStore.isReady(context)

  override fun setQuickConnectEnabled(enabled: Boolean) {
    QuickConnectStore.setEnabled(context, enabled)
  }

  override fun startXray(configJson: String): Promise<Unit> = settle {
    QuickConnectStore.saveConfig(context, configJson)
    ContextCompat.startForegroundService(context, XrayVpnService.connectIntent(context, configJson))
    Unit
  }

  override fun stopXray(): Promise<Unit> = settle {
    context.startService(XrayVpnService.stopIntent(context))
    Unit
  }

  override fun startOlcrtc(configJson: String): Promise<Unit> = settle {
    OlcrtcEngine.start(configJson, OLCRTC_SOCKS_PORT)
  }

  override fun stopOlcrtc(): Promise<Unit> = settle { OlcrtcEngine.stop() }

  override fun getStats(outboundTag: String): Promise<TrafficStats> = settle {
    TrafficStats(XrayEngine.uplink(outboundTag).toDouble(), XrayEngine.downlink(outboundTag).toDouble())
  }

  override fun setKillSwitch(enabled: Boolean): Promise<Unit> = settle {
    KillSwitchStore.set(context, enabled)
  }

  override fun requestVpnPermission(): Promise<Unit> {
    val consent = VpnService.prepare(context) ?: return Promise.resolved(Unit)
    val activity = reactContext.currentActivity
        ?: return Promise.rejected(IllegalStateException("No current Activity to ask for VPN consent"))
    val promise = Promise<Unit>()
    reactContext.addActivityEventListener(object : BaseActivityEventListener() {
      override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != VPN_REQUEST_CODE) return
        reactContext.removeActivityEventListener(this)
        if (resultCode == Activity.RESULT_OK) {
          promise.resolve(Unit)
        } else {
          promise.reject(SecurityException("VPN permission denied"))
        }
      }
    })
    activity.startActivityForResult(consent, VPN_REQUEST_CODE)
    return promise
  }

  override fun hasVpnPermission(): Promise<Boolean> = settle { VpnService.prepare(context) == null }

  override fun requestNotificationPermission(): Promise<Boolean> {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED) {
      return settle { NotificationManagerCompat.from(context).areNotificationsEnabled() }
    }
    val activity = reactContext.currentActivity as? PermissionAwareActivity
        ?: return Promise.resolved(false)
    val promise = Promise<Boolean>()
    activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_REQUEST_CODE) { _, _, results ->
      promise.resolve(results.firstOrNull() == PackageManager.PERMISSION_GRANTED)
      true
    }
    return promise
  }

  override fun clearStoredConfig(): Promise<Unit> = settle { QuickConnectStore.clear(context) }

  override fun setVpnName(name: String) {
    XrayVpnService.vpnName = name
  }

  override fun setNotificationConfig(config: NotificationConfig) {
    XrayVpnService.notificationConfig = config
  }

  override fun onStateChange(callback: (state: String, message: String) -> Unit) {
    XrayStateBus.listener = callback
  }
}
