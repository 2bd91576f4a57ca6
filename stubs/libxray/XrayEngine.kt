// Stand-in for the Xray engine, a native library on devices: it checks the config and counts the
// bytes that it reads from the tunnel as uplink of the config's first outbound. It proxies nothing,
// so downlink stays 0.
package libxray

import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

object XrayEngine {
    @Volatile private var running = false
    private val uplink = ConcurrentHashMap<String, Long>()

    fun version(): String = "stand-in 1.0"

    fun isRunning(): Boolean = running

    fun start(configJson: String, tun: FileDescriptor) {
        val outbounds = try {
            JSONObject(configJson).optJSONArray("outbounds")
        } catch (e: JSONException) {
            throw IllegalArgumentException("Config is not JSON: ${e.message}")
        }
        if (outbounds == null || outbounds.length() == 0) {
            throw IllegalArgumentException("Config has no outbounds")
        }
        val tag = outbounds.getJSONObject(0).optString("tag")
        uplink.clear()
        running = true
        thread(isDaemon = true) {
            val input = FileInputStream(tun)
            val buffer = ByteArray(16 * 1024)
            try {
                while (running) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    uplink.merge(tag, read.toLong(), Long::plus)
                }
            } catch (e: IOException) {
                // The tunnel was closed.
            }
        }
    }

    fun stop() {
        running = false
    }

    fun uplink(outboundTag: String): Long = uplink[outboundTag] ?: 0L

    fun downlink(outboundTag: String): Long = 0L
}
