package com.lorlera.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.SystemClock
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.wellarex.QuickConnectStore
import com.wellarex.XrayStateBus
import com.wellarex.XrayVpnService
import com.lorlera.MainActivity
import com.lorlera.R

/**
 * Home-screen toggle: a single tap connects or disconnects the VPN.
 *
 * A tap records the direction of the action it started in [pendingConnecting]/[pendingSince],
 * so the widget can show a transitional label until the service reports a settled state
 * through [XrayStateBus] or [PENDING_TTL_MS] has passed; a tap that opens the app starts none.
 *
 * When the VPN permission is already granted and [QuickConnectStore] has a ready profile, the
 * toggle starts [XrayVpnService] directly; otherwise it opens the app.
 */
class VpnWidgetProvider : AppWidgetProvider() {

  companion object {
    private const val TAG = "VpnWidget"
    private const val PENDING_TTL_MS = 20_000L

    // Direction and start time of the action started by the last tap.
    @Volatile private var pendingConnecting = false
    /**
     * Zero means no pending window; any tap sets a nonzero boot-relative time.
     */
    @Volatile private var pendingSince = 0L

    fun actionToggle(context: Context): String = context.packageName + ".WIDGET_TOGGLE"

    /**
     * Repaints every placed widget by broadcasting an explicit APPWIDGET_UPDATE, which re-runs
     * [onUpdate] → [render] for the fresh state.
     */
    @JvmStatic
    fun refresh(context: Context) {
      val manager = AppWidgetManager.getInstance(context) ?: return
      val ids = manager.getAppWidgetIds(ComponentName(context, VpnWidgetProvider::class.java))
      if (ids.isEmpty()) return
      val intent = Intent(context, VpnWidgetProvider::class.java)
          .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
          .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
      context.sendBroadcast(intent)
    }
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (id in appWidgetIds) render(context, appWidgetManager, id)
  }

  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      actionToggle(context) -> {
        buzz(context)
        // From the current state the next action is obvious: ON → turning off,
        // OFF → establishing a connection.
        pendingConnecting = !XrayVpnService.isRunning()
        pendingSince = SystemClock.elapsedRealtime()
        handleToggle(context)
        // Repaints at once so the transitional label shows before the service reports anything.
        refresh(context)
      }
      XrayStateBus.stateAction(context) -> {
        // Reaching a settled state ends the widget's own pending window.
        when (intent.getStringExtra("state")) {
          "disconnected", "connected", "blocked", "error" -> pendingSince = 0L
          else -> {}
        }
        refresh(context)
      }
      else -> super.onReceive(context, intent)
    }
  }

  private fun buzz(context: Context) {
    try {
      val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        context.getSystemService(VibratorManager::class.java)?.defaultVibrator
      } else {
        @Suppress("DEPRECATION") context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
      }
      // With no usable vibrator the buzz is skipped silently and the toggle still runs.
      if (vibrator == null || !vibrator.hasVibrator()) return
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        vibrator.vibrate(
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK),
            VibrationAttributes.createForUsage(VibrationAttributes.USAGE_HARDWARE_FEEDBACK))
      } else {
        @Suppress("DEPRECATION") vibrator.vibrate(20)
      }
    } catch (t: Throwable) {
      // A vibrator failure must never break the tap — the toggle matters, the buzz doesn't.
      Log.w(TAG, "Vibration unavailable", t)
    }
  }

  private fun handleToggle(context: Context) {
    if (XrayVpnService.isRunning()) {
      context.startService(XrayVpnService.stopIntent(context))
      return
    }
    // From here it is a connect: prepare() null means the VPN permission is already granted.
    // A pending consent dialog can only be shown by an Activity, so escape to the app for it.
    if (VpnService.prepare(context) != null) {
      openApp(context)
      return
    }
    if (!QuickConnectStore.isReady(context)) {
      // Nothing ready for a quick connect — let the app handle it.
      openApp(context)
      return
    }
    try {
      ContextCompat.startForegroundService(context, XrayVpnService.quickConnectIntent(context))
    } catch (t: Throwable) {
      // Starting the foreground service may be refused; degrade to opening the app.
      Log.w(TAG, "Quick connect from widget failed, opening the app", t)
      openApp(context)
    }
  }

  private fun openApp(context: Context) {
    // No service action was started, so no state report will end the pending window.
    pendingSince = 0L
    // NEW_TASK is required because this starts an Activity from a receiver context.
    val launch = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(launch)
  }

  private fun render(context: Context, manager: AppWidgetManager, widgetId: Int) {
    val running = XrayVpnService.isRunning()
    val engineRunning = XrayVpnService.isEngineRunning()

    // The pending window lasts while the tapped action has not settled yet: a connect until the
    // engine runs, a disconnect until the service stops, and never longer than PENDING_TTL_MS.
    val pendingActive = pendingSince != 0L &&
        SystemClock.elapsedRealtime() - pendingSince < PENDING_TTL_MS
    // The window closes early once the action is visible. For example, with a connect tapped at
    // t=0 and the engine running at t=3 s, pending ends at 3 s. If the engine never starts,
    // pending still ends at t=20 s.
    val pending = pendingActive && if (pendingConnecting) !engineRunning else running

    // Service running without a live engine is shown as blocked.
    val blocked = running && !engineRunning

    // Order matters: the pending labels take priority over blocked and connected, and blocked
    // takes priority over connected.
    val stateText = when {
      pending && pendingConnecting -> context.getString(R.string.widget_state_connecting)
      pending -> context.getString(R.string.widget_state_disconnecting)
      blocked -> context.getString(R.string.widget_state_blocked)
      running -> context.getString(R.string.widget_state_connected)
      else -> context.getString(R.string.widget_state_disconnected)
    }
    // Lit while the service runs or while a connection is coming up; unlit otherwise.
    val iconRes = if (running || (pending && pendingConnecting)) {
      R.drawable.widget_power_on
    } else {
      R.drawable.widget_power_off
    }

    val views = RemoteViews(context.packageName, R.layout.widget_vpn)
    views.setTextViewText(R.id.widget_title, context.getString(R.string.app_name))
    views.setTextViewText(R.id.widget_state, stateText)
    views.setImageViewResource(R.id.widget_icon, iconRes)
    // The click handler is set on every render because updateAppWidget replaces the whole view
    // set.
    views.setOnClickPendingIntent(R.id.widget_root, togglePendingIntent(context))
    manager.updateAppWidget(widgetId, views)
  }

  private fun togglePendingIntent(context: Context): PendingIntent {
    val intent = Intent(context, VpnWidgetProvider::class.java).setAction(actionToggle(context))
    return PendingIntent.getBroadcast(
        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
  }
}
