package com.wellarex

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import com.lorlera.R
import com.lorlera.widget.VpnWidgetProvider
import android.widget.TextView
import java.io.File
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunnelBuilder::class])
class XrayVpnServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<String>()

    @Before
    fun setUp() {
        ShadowTunnelBuilder.tunnel = File.createTempFile("tun", null).apply { deleteOnExit() }
        XrayStateBus.emit(app, "disconnected") // ends a pending window that a widget test left open
        ShadowLooper.idleMainLooper()
        XrayStateBus.listener = { state, message -> states += "$state: $message" }
    }

    @After
    fun tearDown() {
        XrayStateBus.listener = null
        run(XrayVpnService.stopIntent(app))
    }

    private fun run(intent: Intent): XrayVpnService =
        Robolectric.buildService(XrayVpnService::class.java, intent).create().startCommand(0, 1).get()

    @Test
    fun refusedConfigIsBlockedWithTheKillSwitchOnAndAnErrorWithItOff() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widget = widgets.createWidget(VpnWidgetProvider::class.java, R.layout.widget_vpn)
        KillSwitchStore.set(app, true)
        val blocked = run(XrayVpnService.connectIntent(app, "{}"))
        assertEquals("blocked: Config has no outbounds", states.last())
        assertTrue(XrayVpnService.isRunning())
        assertFalse(XrayVpnService.isEngineRunning())
        assertFalse(shadowOf(blocked).isStoppedBySelf)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("Connection failed: traffic is blocked by the kill switch", shown.extras.getString(Notification.EXTRA_TEXT))
        ShadowLooper.idleMainLooper()
        assertEquals("Blocked", widgets.getViewFor(widget).findViewById<TextView>(R.id.widget_state)!!.text)

        KillSwitchStore.set(app, false)
        val failed = run(XrayVpnService.connectIntent(app, "not json"))
        assertTrue(states.last().startsWith("error: Config is not JSON"))
        assertFalse(XrayVpnService.isRunning())
        assertTrue(shadowOf(failed).isStoppedBySelf)
    }
}
