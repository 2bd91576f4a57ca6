package com.margelo.nitro.wellarex

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.content.Intent
import com.facebook.react.bridge.BridgeReactContext
import com.margelo.nitro.NitroModules
import com.margelo.nitro.core.Promise
import com.wellarex.ShadowTunnelBuilder
import com.wellarex.XrayStateBus
import com.wellarex.XrayVpnService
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
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunnelBuilder::class])
class HybridWellaRexTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val reactContext = BridgeReactContext(app)
    private val module = HybridWellaRex()
    private val config = """{"outbounds":[{"tag":"proxy"},{"tag":"direct"}]}"""
    private val tunnel = File.createTempFile("tun", null).apply { deleteOnExit() }

    @Before
    fun setUp() {
        NitroModules.applicationContext = reactContext
        ShadowTunnelBuilder.tunnel = tunnel
    }

    @After
    fun tearDown() {
        XrayStateBus.listener = null
        XrayVpnService.notificationConfig = null
        Robolectric.buildService(XrayVpnService::class.java, XrayVpnService.stopIntent(app)).create().startCommand(0, 1)
    }

    /** The promise's value, or its error's message. */
    private fun <T> outcome(promise: Promise<T>): Any? {
        var result: Any? = "pending"
        promise.then { result = it }.catch { result = it.message }
        return result
    }

    /** Runs the service with the intent that the module started, as the system does. */
    private fun runStartedService(): XrayVpnService =
        Robolectric.buildService(XrayVpnService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()

    @Test
    fun connectsCountsTrafficAndDisconnectsWithStatesReachingTheCallback() {
        val states = mutableListOf<String>()
        module.onStateChange { state, _ -> states += state }
        tunnel.writeBytes(ByteArray(1500))

        assertEquals(Unit, outcome(module.startXray(config)))
        val service = runStartedService()
        assertEquals(listOf("connecting", "connected"), states)
        assertTrue(module.isVpnConnected && module.isEngineRunning)
        val deadline = System.currentTimeMillis() + 5_000
        while ((outcome(module.getStats("proxy")) as TrafficStats).uplink < 1500 &&
            System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(TrafficStats(1500.0, 0.0), outcome(module.getStats("proxy")))
        assertEquals(TrafficStats(0.0, 0.0), outcome(module.getStats("direct")))

        module.stopXray()
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        assertEquals("disconnected", states.last())
        assertFalse(module.isVpnConnected || module.isEngineRunning)
    }

    @Test
    fun quickConnectIsReadyOnceEnabledWithAStoredConfigUntilCleared() {
        module.setQuickConnectEnabled(true)
        assertFalse(module.isQuickConnectReady)
        module.startXray(config)
        assertTrue(module.isQuickConnectReady)
        module.clearStoredConfig()
        assertFalse(module.isQuickConnectReady)
    }

    @Test
    fun olcrtcStartsStopsAndRefusesABadConfig() {
        assertEquals(Unit, outcome(module.startOlcrtc("""{"room":"a"}""")))
        assertTrue(module.isOlcrtcRunning)
        module.stopOlcrtc()
        assertFalse(module.isOlcrtcRunning)
        assertTrue((outcome(module.startOlcrtc("not json")) as String).startsWith("Config is not JSON"))
        assertFalse(module.isOlcrtcRunning)
    }

    @Test
    fun vpnConsentIsAskedThroughTheCurrentActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        reactContext.onHostResume(activity)
        assertEquals(false, outcome(module.hasVpnPermission()))

        val refused = module.requestVpnPermission()
        val request = shadowOf(activity).nextStartedActivityForResult
        reactContext.onActivityResult(activity, request.requestCode, Activity.RESULT_CANCELED, null)
        assertEquals("VPN permission denied", outcome(refused))

        val given = module.requestVpnPermission()
        assertEquals("pending", outcome(given))
        reactContext.onActivityResult(activity, shadowOf(activity).nextStartedActivityForResult.requestCode,
            Activity.RESULT_OK, Intent())
        assertEquals(Unit, outcome(given))

        ShadowVpnService.setPrepareResult(null)
        assertEquals(true, outcome(module.hasVpnPermission()))
        assertEquals(Unit, outcome(module.requestVpnPermission()))
    }

    @Test
    fun theRunningServiceShowsTheNotificationTextsThatJsSet() {
        module.setNotificationConfig(NotificationConfig(null, "Traffic is protected", "Stop", null, "Tunnel"))
        module.startXray(config)
        val shown = shadowOf(runStartedService()).lastForegroundNotification
        assertEquals("LorleRa", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Traffic is protected", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Stop", shown.actions[0].title)
    }
}
