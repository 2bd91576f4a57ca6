// Stand-in for the over-the-air JS bundle updater library: it answers the bundle that an update
// left in the app's files folder, else the one shipped in the app's assets.
package com.hotupdater

import android.content.Context
import java.io.File

object HotUpdater {
    @JvmStatic
    fun getJSBundleFile(context: Context): String {
        val update = File(context.filesDir, "index.android.bundle")
        return if (update.isFile) update.absolutePath else "assets://index.android.bundle"
    }
}
