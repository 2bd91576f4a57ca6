package com.lorlera.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViews
import android.widget.TextView
import com.facebook.react.bridge.BridgeReactContext
import com.lorlera.MainActivity
import com.lorlera.R
import com.wellarex.QuickConnectStore
import com.wellarex.ShadowTunnelBuilder
import com.wellarex.XrayStateBus
import com.wellarex.XrayVpnService
import java.io.File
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
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunnelBuilder::class])
class VpnWidgetProviderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun endPendingWindow() {
        // A tap in an earlier test leaves a pending window open; a settled state ends it.
        XrayStateBus.emit(app, "disconnected")
        ShadowLooper.idleMainLooper()
    }

    private fun text(widgetId: Int, viewId: Int): String {
        ShadowLooper.idleMainLooper()
        return widgets.getViewFor(widgetId).findViewById<TextView>(viewId)!!.text.toString()
    }

    private fun tap(widgetId: Int) {
        widgets.getViewFor(widgetId).findViewById<android.view.View>(R.id.widget_root)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun jsRefreshRepaintsPlacedWidgets() {
        val module = VpnWidgetPackage().getModule(VpnWidgetModule.NAME, BridgeReactContext(app)) as VpnWidgetModule

        module.refresh()
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE })

        val widget = widgets.createWidget(VpnWidgetProvider::class.java, R.layout.widget_vpn)
        AppWidgetManager.getInstance(app).updateAppWidget(widget,
            RemoteViews(app.packageName, R.layout.widget_vpn).apply { setTextViewText(R.id.widget_title, "") })
        assertEquals("", text(widget, R.id.widget_title))
        module.refresh()
        assertEquals("LorleRa", text(widget, R.id.widget_title))
        assertEquals("Disconnected", text(widget, R.id.widget_state))
    }

    @Test
    fun tapWithConsentAndAReadyProfileQuickConnects() {
        val widget = widgets.createWidget(VpnWidgetProvider::class.java, R.layout.widget_vpn)
        ShadowVpnService.setPrepareResult(null)
        QuickConnectStore.setEnabled(app, true)
        QuickConnectStore.saveConfig(app, """{"outbounds":[{"tag":"proxy"}]}""")

        tap(widget)
        assertEquals(XrayVpnService.quickConnectIntent(app).action, shadowOf(app).nextStartedService.action)
        assertEquals("Connecting…", text(widget, R.id.widget_state))
    }

    @Test
    fun tapWithoutConsentOrReadyProfileOpensTheApp() {
        val widget = widgets.createWidget(VpnWidgetProvider::class.java, R.layout.widget_vpn)
        tap(widget)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals("Disconnected", text(widget, R.id.widget_state))

        ShadowVpnService.setPrepareResult(null)
        QuickConnectStore.setEnabled(app, false)
        tap(widget)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun widgetFollowsTheServiceAndATapWhileConnectedDisconnects() {
        val widget = widgets.createWidget(VpnWidgetProvider::class.java, R.layout.widget_vpn)
        assertEquals("Disconnected", text(widget, R.id.widget_state))
        ShadowTunnelBuilder.tunnel = File.createTempFile("tun", null).apply { deleteOnExit() }
        val service = Robolectric.buildService(XrayVpnService::class.java,
            XrayVpnService.connectIntent(app, """{"outbounds":[{"tag":"proxy"}]}""")).create().startCommand(0, 1).get()
        assertEquals("Connected", text(widget, R.id.widget_state))

        tap(widget)
        val stop = shadowOf(app).nextStartedService
        assertEquals(XrayVpnService.stopIntent(app).action, stop.action)
        assertEquals("Disconnecting…", text(widget, R.id.widget_state))
        service.onStartCommand(stop, 0, 2)
        assertEquals("Disconnected", text(widget, R.id.widget_state))
    }
}
