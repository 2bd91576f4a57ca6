package com.wellarex

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor

import androidx.core.app.NotificationCompat

import com.margelo.nitro.wellarex.NotificationConfig
import libxray.XrayEngine
import java.net.InetAddress

/**
 * The VPN tunnel: brings it up, runs the Xray engine over it and reports each state through
 * [XrayStateBus]. With the kill switch on, a config that the engine refuses leaves the tunnel up
 * (state `blocked`) so that no traffic leaves outside it.
 */
class XrayVpnService : VpnService() {

    companion object {
        private const val ACTION_CONNECT = "com.wellarex.CONNECT"
        private const val ACTION_QUICK_CONNECT = "com.wellarex.QUICK_CONNECT"
        private const val ACTION_STOP = "com.wellarex.STOP"
        private const val EXTRA_CONFIG = "config"
        private const val CHANNEL_ID = "xray_vpn"
        private const val NOTIFICATION_ID = 1

        @Volatile private var running = false

        @Volatile var vpnName: String? = null

        @Volatile var notificationConfig: NotificationConfig? = null

        fun isRunning(): Boolean = running

        fun isEngineRunning(): Boolean = XrayEngine.isRunning()

        fun connectIntent(context: Context, configJson: String): Intent =
            Intent(context, XrayVpnService::class.java)
                .setAction(ACTION_CONNECT)
                .putExtra(EXTRA_CONFIG, configJson)

        fun quickConnectIntent(context: Context): Intent =
            Intent(context, XrayVpnService::class.java).setAction(ACTION_QUICK_CONNECT)

        fun stopIntent(context: Context): Intent =
            Intent(context, XrayVpnService::class.java).setAction(ACTION_STOP)
    }

    private var tunnel: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_STOP -> shutdown("disconnected", "")
            ACTION_QUICK_CONNECT -> connect(QuickConnectStore.getConfig(this))
            ACTION_CONNECT -> connect(intent.getStringExtra(EXTRA_CONFIG))
        }
        return START_NOT_STICKY
    }

    private fun connect(configJson: String?) {
        running = true
        startForeground(NOTIFICATION_ID, notification(blocked = false))
        XrayStateBus.emit(this, "connecting")
        if (configJson == null) {
            shutdown("error", "No stored config")
            return
        }
        XrayEngine.stop()
        tunnel?.close()
        val tun = Builder()
            .setSession(vpnName ?: appName())
            .addAddress(InetAddress.getByName("10.10.10.2"), 32)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
            .addDnsServer(InetAddress.getByName("1.1.1.1"))
            .establish()
        tunnel = tun
        if (tun == null) {
            shutdown("error", "The VPN tunnel could not be established")
            return
        }
        try {
            XrayEngine.start(configJson, tun.fileDescriptor)
        } catch (e: Exception) {
            val message = e.message ?: e.toString()
            if (KillSwitchStore.get(this)) {
                getSystemService(NotificationManager::class.java)
                    ?.notify(NOTIFICATION_ID, notification(blocked = true))
                XrayStateBus.emit(this, "blocked", message)
            } else {
                shutdown("error", message)
            }
            return
        }
        XrayStateBus.emit(this, "connected")
    }

    private fun shutdown(state: String, message: String) {
        XrayEngine.stop()
        tunnel?.close()
        tunnel = null
        running = false
        XrayStateBus.emit(this, state, message)
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun appName(): String = applicationInfo.loadLabel(packageManager).toString()

    private fun notification(blocked: Boolean): Notification {
        val config = notificationConfig
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, config?.channelName ?: "VPN", NotificationManager.IMPORTANCE_LOW))
        }
        val disconnect = PendingIntent.getService(
            this, 0, stopIntent(this), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val text = if (blocked) {
            config?.blockedText ?: "Connection failed: traffic is blocked by the kill switch"
        } else {
            config?.text ?: "VPN is active"
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(config?.title ?: appName())
            .setContentText(text)
            .setOngoing(true)
            .addAction(0, config?.disconnectLabel ?: "Disconnect", disconnect)
            .build()
    }
}
