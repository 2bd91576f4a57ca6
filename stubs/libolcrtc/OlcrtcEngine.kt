// Stand-in for the olcrtc engine, a native library on devices that serves a local SOCKS port: it
// checks the config and keeps its running state; it serves nothing.
package libolcrtc

import org.json.JSONException
import org.json.JSONObject

object OlcrtcEngine {
    @Volatile private var running = false

    fun isRunning(): Boolean = running

    fun start(configJson: String, socksPort: Int) {
        try {
            JSONObject(configJson)
        } catch (e: JSONException) {
            throw IllegalArgumentException("Config is not JSON: ${e.message}")
        }
        running = true
    }

    fun stop() {
        running = false
    }
}
