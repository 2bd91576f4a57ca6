/*
 * Persists the kill-switch flag in private SharedPreferences. set writes asynchronously through
 * apply, and get returns false until a value is saved.
 */
package com.wellarex

import android.content.Context

object KillSwitchStore {
    private const val PREFS = "nitro_xray_core"
    private const val KEY_ENABLED = "kill_switch_enabled"

    fun set(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_ENABLED, enabled)
            .apply()
    }

    fun get(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_ENABLED, false)
}
