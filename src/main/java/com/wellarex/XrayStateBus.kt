package com.wellarex

import android.content.Context
import android.content.Intent

/**
 * Sends each VPN state (`connecting`, `connected`, `disconnected`, `blocked`, `error`) to the app's
 * receivers and to the listener that JS registers.
 */
object XrayStateBus {
    @Volatile var listener: ((state: String, message: String) -> Unit)? = null

    fun stateAction(context: Context): String = context.packageName + ".XRAY_STATE"

    fun emit(context: Context, state: String, message: String = "") {
        context.sendBroadcast(
            Intent(stateAction(context))
                .setPackage(context.packageName)
                .putExtra("state", state)
                .putExtra("message", message)
        )
        listener?.invoke(state, message)
    }
}
